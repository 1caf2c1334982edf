/*
 * Customer-service entry that, when clicked, sends a VIEW intent carrying a fixed feedback URI to
 * one specific app package and reports whether the start succeeded.
 */
package com.evrebex.settings.menu.item;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;

public class CustomerPandaConnectCustomerService extends TitleSummaryMenuItem {

    private static final String MGTV_FEEDBACK_URI = "mgtv://feedback/secondary?tag=CONTACT";

    private static final String MGTV_ASSISTANT_NAME = "com.mgtv.surveyor";

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_connect_customer_service_focus;
    }

    @Override
    protected String getSummary() {
        return null;
    }

    @Override
    protected int getTitleRes() {
        return R.string.connect_customer_service;
    }

    @Override
    protected boolean onAction() {
        // setPackage restricts the intent so only that package can answer. If it has no matching
        // activity, startActivity throws ActivityNotFoundException, which shows a long toast and
        // returns false.
        boolean success = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(MGTV_ASSISTANT_NAME);
            intent.setData(Uri.parse(MGTV_FEEDBACK_URI));
            // NEW_TASK lets the start work from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(),"No activity for " + MGTV_FEEDBACK_URI + " found", Toast.LENGTH_LONG).show();
            success = false;
        }
        return success;
    }
}
