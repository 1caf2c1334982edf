/*
 * A full-screen system-window dialog built from one inflated layout and configured through
 * chainable with/set methods that return the same instance. Title, message, icon, three buttons,
 * an edit field and a custom container are looked up once in init, and the setters only toggle
 * visibility and content on those views. On show the window is forced to full-screen
 * TYPE_SYSTEM_DIALOG, the panel slides up and fades in, and the dialog joins a static list so
 * dismissAllDialog can close every one still shown; dismiss takes it back out.
 */
package com.evrebex.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.settings.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 炫酷动画dialog
 */
public class CustomDialog extends Dialog implements DialogInterface {
    /**
     * Dialogs that have been shown and not yet dismissed: show() adds, dismiss() removes,
     * dismissAllDialog() empties. Being static, it keeps each listed dialog, and its context,
     * reachable until then.
     */
    private static List<CustomDialog> sCustomDialog = new ArrayList<>();
    /**
     * These default colours are applied only by toDefault().
     */
    private static final String defTextColor = "#FFFFFFFF";
    private static final String defDialogColor = "#FFE74C3C";
    private static final String defMsgColor = "#FFFFFFFF";
    private static final String defDividerColor = "#11000000";
    // views
    private RelativeLayout mRelativeLayoutView;
    private LinearLayout mLinearLayoutView;
    private LinearLayout mLinearLayoutTopView;
    private LinearLayout mLinearLayoutMsgView;
    private FrameLayout mFrameLayoutCustomView;
    private TextView mTitle;
    private ImageView mIcon;
    private View mDivider;
    private TextView mMessage;
    private EditText mFirstContentEdit;
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;

    private View mDialogView;
    /**
     * Gates dismissal when a click reaches the root layout; both isCancelable methods write it.
     */
    private boolean isCancelable = true;
    /**
     * Slide time in ms; the fade runs one and a half times as long.
     */
    private int mDuration = 300;//动画执行时间
    /**
     * Fallback for any button given a null listener, so the button just dismisses.
     */
    View.OnClickListener defaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public static void dismissAllDialog() {
        // Iterates over a copy because dismiss() removes from sCustomDialog, which would make a
        // direct loop throw ConcurrentModificationException.
        for (CustomDialog dialog : new ArrayList<>(sCustomDialog)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Also drops entries that were not showing.
        sCustomDialog.clear();
    }

    public static CustomDialog getInstance(Context context) {
        // Not a singleton: each call builds a new dialog with the dialog_untran theme, the same as
        // the one-argument constructor.
        return new CustomDialog(context, R.style.dialog_untran);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public CustomDialog(Context context) {
        super(context, R.style.dialog_untran);
        init(context);
    }

    private void init(final Context context) {
        //父视图
        mDialogView = View.inflate(context, R.layout.custome_dialog, null);
        mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
        mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
        mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel);
        mLinearLayoutMsgView = (LinearLayout) mDialogView.findViewById(R.id.contentPanel);
        mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.customPanel);

        mFirstContentEdit = (EditText) mDialogView.findViewById(R.id.dialog_common_content_edittext_first);

        mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage = (TextView) mDialogView.findViewById(R.id.message);
        mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider = mDialogView.findViewById(R.id.titleDivider);
        mButton1 = (Button) mDialogView.findViewById(R.id.button1);
        mButton2 = (Button) mDialogView.findViewById(R.id.button2);
        mButton3 = (Button) mDialogView.findViewById(R.id.button3);
        mButton1.setTextColor(getContext().getResources().getColor(R.color.white));
        mButton2.setTextColor(getContext().getResources().getColor(R.color.white));
        mButton3.setTextColor(getContext().getResources().getColor(R.color.white));
        // The content view is set at construction, so every setter can run before show().
        setContentView(mDialogView);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Panel visibility and the entrance animation wait for onShow, so each show
                // replays the animation.
                mLinearLayoutView.setVisibility(View.VISIBLE);
                start(mRelativeLayoutView);
            }
        });
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the root layout dismiss only while isCancelable is true.
                if(isCancelable){
                    dismiss();
                }
            }
        });
    }

    /**
     * 执行动画
     *
     * @param view
     */
    private void start(View view) {
        // Slides the view up from 300 px below while fading it in; with the default 300 ms the
        // slide takes 300 ms and the fade 450 ms (300 * 3 / 2, integer math).
        AnimatorSet set = new AnimatorSet();
        // Pivot is placed at the centre of the last measured size.
        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
        ObjectAnimator anim1 = ObjectAnimator
                .ofFloat(view, "translationY", 300, 0).setDuration(mDuration);
        ObjectAnimator anim2 = ObjectAnimator
                .ofFloat(view, "alpha", 0f, 1f).setDuration(mDuration * 3 / 2);
        set.playTogether(
                anim1,
                anim2
        );
        set.start();
    }

    /**
     * Hides v when s is null and shows it otherwise. The int overloads pass a boxed resource id,
     * which is never null, so they always show the panel.
     */
    private void toggleView(View v, Object s) {
        if (s == null) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal through this method leaves the registry, including those from
        // dismissAllDialog and defaultListener.
        super.dismiss();
        if (sCustomDialog.contains(this))
            sCustomDialog.remove(this);
    }

    /**
     * The container that setCustomView fills; callers may also add views to it directly.
     */
    public ViewGroup getCustomViewContainer() {
        return mFrameLayoutCustomView;
    }

    public CharSequence getEditText() {
        // Returns the field's live Editable, so later edits show through.
        return mFirstContentEdit.getText();
    }

    /**
     * 通过设置本方法参数，决定是否可取消
     *
     * @param isCancelable true 或者false
     */
    public CustomDialog isCancelable(boolean isCancelable) {
        // Sets both the root-click gate and the platform back-key cancel behaviour.
        this.isCancelable = isCancelable;
        setCancelable(isCancelable);
        return this;
    }

    public CustomDialog isCancelableOnTouchOutside(boolean isCancelable) {
        // Writes the same isCancelable field as isCancelable(), so whichever of the two is called
        // last decides root-click dismissal.
        this.isCancelable = isCancelable;
        this.setCanceledOnTouchOutside(isCancelable);
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设定可以获得焦点的Button button1
     */
    public CustomDialog requestButton1() {
        mButton1.requestFocus();
        return this;
    }

    public CustomDialog setButton1(final int textId,
                                   final View.OnClickListener listener) {
        // Setting a button also shows it; a null listener falls back to dismissing.
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(textId);
        if (listener == null) {
            mButton1.setOnClickListener(defaultListener);
        } else {
            mButton1.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setButton1(final CharSequence msg,
                                   final View.OnClickListener listener) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(msg);

        if (listener == null) {
            mButton1.setOnClickListener(defaultListener);
        } else {
            mButton1.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setButton2(final int textId,
                                   final View.OnClickListener listener) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(textId);
        // Each call replaces the button's previous listener.
        if (listener == null) {
            mButton2.setOnClickListener(defaultListener);
        } else {
            mButton2.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setButton2(final CharSequence msg,
                                   final View.OnClickListener listener) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(msg);
        if (listener == null) {
            mButton2.setOnClickListener(defaultListener);
        } else {
            mButton2.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setButton3(final CharSequence msg,
                                   final View.OnClickListener listener) {
        mButton3.setVisibility(View.VISIBLE);
        mButton3.setText(msg);
        if (listener == null) {
            mButton3.setOnClickListener(defaultListener);
        } else {
            mButton3.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设定焦点
     *
     * @param buttonNum 按几就是第几个Button得到焦点
     */
    public CustomDialog setButtonFocused(int buttonNum) {
        // Numbers other than 1 to 3 are ignored.
        switch (buttonNum) {
            case 1:
                if (mButton1 != null) {
                    mButton1.requestFocus();
                }
                break;
            case 2:
                if (mButton2 != null) {
                    // Only button 2 is made focusable in touch mode, so it can take focus even
                    // while the device is in touch mode.
                    mButton2.setFocusableInTouchMode(true);
                    mButton2.requestFocus();
                }
                break;
            case 3:
                if (mButton3 != null) {
                    mButton3.requestFocus();
                }
                break;
        }
        return this;
    }

    /**
     * Inflated without a parent, it replaces any current child, so right after this call the
     * container holds just this view.
     */
    public CustomDialog setCustomView(final int resId, final Context context) {
        View customView = View.inflate(context, resId, null);
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(customView);
        return this;
    }

    /**
     * Same replace rule; the view must not already have a parent, or addView throws
     * IllegalStateException.
     */
    public CustomDialog setCustomView(final View view, Context context) {
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(view);
        return this;
    }

    /**
     * The casts assume parentPanel sits in a RelativeLayout and customPanel in a LinearLayout; any
     * other parent type in custome_dialog makes them throw ClassCastException.
     */
    public CustomDialog setWidthWrapContent() {
        RelativeLayout.LayoutParams layoutViewParams = (RelativeLayout.LayoutParams) mLinearLayoutView.getLayoutParams();
        layoutViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLinearLayoutView.setLayoutParams(layoutViewParams);

        LinearLayout.LayoutParams customViewParams = (LinearLayout.LayoutParams) mFrameLayoutCustomView.getLayoutParams();
        customViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        customViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFrameLayoutCustomView.setLayoutParams(customViewParams);
        return this;
    }

    @Override
    public void show() {
        // Attributes are set before super.show, so the window is added as a full-screen, centred
        // TYPE_SYSTEM_DIALOG.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        super.show();
        // The guard keeps one entry per dialog when show() is called again.
        if (!sCustomDialog.contains(this)) {
            sCustomDialog.add(this);
        }
    }

    /**
     * Resets title, divider, message and panel colours; buttons and icon are left as they are.
     */
    public void toDefault() {
        mTitle.setTextColor(Color.parseColor(defTextColor));
        mDivider.setBackgroundColor(Color.parseColor(defDividerColor));
        mMessage.setTextColor(Color.parseColor(defMsgColor));
        mLinearLayoutView.setBackgroundColor(Color.parseColor(defDialogColor));
    }

    /**
     * 设置Dialog背景
     */
    public CustomDialog withBackGround(@DrawableRes int resid) {
        mLinearLayoutView.setBackgroundResource(resid);
        return this;
    }

    /**
     * 设置Button背景， 目前限制设置按钮的背景一样的样式
     *
     * @param resid 背景资源ID
     */
    public CustomDialog withButtonDrawable(int resid) {
        // One drawable resource is applied to all three buttons.
        mButton1.setBackgroundResource(resid);
        mButton2.setBackgroundResource(resid);
        mButton3.setBackgroundResource(resid);
        return this;
    }

    /**
     * 设置EditText的hint
     *
     * @param str tip
     */
    public CustomDialog withContentEditHint(String str) {
        // Clears any typed text so the hint is visible.
        mFirstContentEdit.setText("");
        mFirstContentEdit.setHint(str);
        return this;
    }

    /**
     * 限制输入的长度
     * @param length 长度
     */
    public CustomDialog withContentEditLength(int length){
        // Replaces all existing input filters with a single length cap; with 8, input stops after
        // eight characters.
        mFirstContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public CustomDialog withContentEditRequestFocus() {
        mFirstContentEdit.requestFocus();
        return this;
    }

    public CustomDialog withContentEditType(int inputType) {
        // Setting a type also reveals the field.
        mFirstContentEdit.setVisibility(View.VISIBLE);
        mFirstContentEdit.setInputType(inputType);
        return this;
    }

    public CustomDialog withContentEditVisible() {
        mFirstContentEdit.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置Title下面的分隔线颜色
     */
    public CustomDialog withDividerColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    public CustomDialog withDuration(int duration) {
        // Read when the entrance animation starts, so it applies from the next show.
        this.mDuration = duration;
        return this;
    }

    /**
     * 顶部图标
     */
    public CustomDialog withIcon(int resId) {
        mIcon.setImageResource(resId);
        return this;
    }

    /**
     * 顶部图标
     */
    public CustomDialog withIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        return this;
    }

    public CustomDialog withMessage(int textId) {
        // Both the message panel and the text view become visible here.
        toggleView(mLinearLayoutMsgView, textId);
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText(textId);
        return this;
    }

    /**
     * A null message hides the message panel, though the text view itself is still set visible.
     */
    public CustomDialog withMessage(CharSequence msg) {
        toggleView(mLinearLayoutMsgView, msg);
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText(msg);
        return this;
    }

    public CustomDialog withMessageColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }

    /**
     * 顶部 int
     */
    public CustomDialog withTitle(int textId) {
        toggleView(mLinearLayoutTopView, textId);
        mTitle.setText(textId);
        return this;
    }

    /**
     * 顶部 CharSequence
     */
    public CustomDialog withTitle(CharSequence title) {
        // A null title hides the top panel.
        toggleView(mLinearLayoutTopView, title);
        mTitle.setText(title);
        return this;
    }

    public CustomDialog withTitleColor(String colorString) {
        // Same parseColor rule as withDividerColor.
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }
}
