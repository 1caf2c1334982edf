/*
 * Customer feedback entry whose behaviour is chosen per customer at runtime. When the view is
 * created, the customer attribute of the configuration element names a nested BaseFeedback
 * subclass. That class is loaded by reflection, instantiated and given the context, and onAction
 * then delegates to it. With no element, or a class that cannot be found or created, no handler is
 * set and onAction returns false.
 */
package com.evrebex.settings.menu.item;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.util.ActivityUtils;

import org.w3c.dom.Element;

/**
 * 定制客户反馈的自定义Item
 */
public class ExtraTextButtonEntryFeedBack extends TitleSummaryMenuItem {

    public static final String TAG = "ExtraEntryFeedBack";

    /**
     * Null until onViewCreated resolves a handler, and still null when that resolution fails.
     */
    private BaseFeedback mCustomerFeedback;

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_feedback_focus;
    }

    @Override
    protected int getTitleRes() {
        return R.string.customer_feedback;
    }

    @Override
    protected String getSummary() {
        return null;
    }

    @Override
    protected boolean onAction() {
        boolean res = false;
        // Null when onViewCreated has not run or found no matching class, so the entry reports
        // false instead of throwing.
        if (mCustomerFeedback != null) {
            res = mCustomerFeedback.onAction();
        }
        return res;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        Element element = mMenuInfo.getElement();
        if (element == null) {
            Log.d(TAG, "onViewCreated: customer is null");
        } else {
            String customer = element.getAttribute("customer");
            //利用反射机制根据客户拿到特定的类来执行自定义动作，子类必须覆盖onAction方法
            //命名规则 ExtraTextButtonEntryFeedBack.BaseFeedback内名字+Feedback命名子类
            //例如芒果TV就是MangguoFeedback
            try {
                // Nested classes are loaded by their binary name joined with $; for example,
                // customer Mangguo resolves to ExtraTextButtonEntryFeedBack$MangguoFeedback.
                // newInstance calls the no-argument constructor, so the target must be a static
                // nested class.
                mCustomerFeedback = (BaseFeedback) Class.forName(ExtraTextButtonEntryFeedBack.class.getName() + "$" + customer + "Feedback").newInstance();
                mCustomerFeedback.setContext(getContext());
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                Log.e(TAG, "onViewCreated: create Customer Feedback callback error", e);
            }
        }
    }

    /**
     * Base for per-customer handlers. Each subclass must be a static nested class of the outer
     * class, with a no-argument constructor and a name of the customer value plus Feedback, so
     * onViewCreated can find it.
     */
    public abstract static class BaseFeedback {
        Context mContext;

        public void setContext(Context context) {
            mContext = context;
        }

        abstract boolean onAction();
    }

    public static class MangguoFeedback extends BaseFeedback {

        public static final String TAG = "MangguoFeedback";
        private static final String MGTV_PACKAGE_NAME = "com.mgtv.mgui";
        private static final String MGTV_FEEDBACK_ACTIVITY = "com.mgtv.mui.feedbackui.activity.FeedbackActivity";
        private static final String MGTV_ASSISTANT_NAME = "com.mgtv.surveyor";

        /**
         * Tries an action-based intent in one package first. Only if that start fails does it fall
         * back to an explicit activity in a second package. Returns false with no context or when
         * both starts fail.
         */
        @Override
        boolean onAction() {
            Log.i(TAG, "startFeedBackActivity");
            boolean isOk = true;

            if (mContext == null) {
                isOk = false;
            } else {
                Intent base = new Intent();
                base.setAction("com.mgtv.mgui.action.FEEDBACK_UI");
                base.setPackage(MGTV_ASSISTANT_NAME);
                // NEW_TASK lets the activity start even when the stored context is not an
                // Activity.
                base.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                isOk = ActivityUtils.startByIntent(mContext, base);

                if (!isOk) {
                    Intent intent = new Intent();
                    intent.setPackage(MGTV_PACKAGE_NAME);
                    intent.setClassName(MGTV_PACKAGE_NAME, MGTV_FEEDBACK_ACTIVITY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    isOk = ActivityUtils.startByIntent(mContext, intent);
                }
            }

            return isOk;
        }
    }
}
