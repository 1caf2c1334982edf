/*
 * Receives a start request that names a package, an intent action and a list of categories, checks
 * that all three are present, and passes them to Utils.setPreferredActivity so that the package's
 * activity becomes the default handler for that action and those categories. As an IntentService,
 * it handles requests one at a time on a worker thread.
 */
package com.evrebex.exports.preferred;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.evrebex.tv.common.utils.CLog;

import java.util.ArrayList;

public class ActivityToPreferredService extends IntentService {
    public static final String TAG = "ActivityToPreferred";
    public static final String ACTION_SET_DEFAULT_APP = "cvte.action.SET_DEFAULT_APP";

    public static final String EXTRA_ACTION = "cvte.extra.ACTION";
    public static final String EXTRA_CATEGORIES = "cvte.extra.CATEGORIES";
    public static final String EXTRA_PACKAGE_NAME = "cvte.extra.PACKAGE_NAME";


    public ActivityToPreferredService() {
        super("ActivityToPreferredService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Requests with any other action, including a null action, are only logged and change
            // nothing.
            if (ACTION_SET_DEFAULT_APP.equals(action)) {
                String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
                String targetAction = intent.getStringExtra(EXTRA_ACTION);
                ArrayList<String> categories = intent.getStringArrayListExtra(EXTRA_CATEGORIES);
                // A missing value throws instead of returning, so the request fails on the worker
                // thread. An empty category list passes this check because only null is rejected.
                if (TextUtils.isEmpty(packageName)) {
                    throw new IllegalArgumentException(
                            EXTRA_PACKAGE_NAME + " not allow null");
                } else if (TextUtils.isEmpty(targetAction)) {
                    throw new IllegalArgumentException(
                            EXTRA_ACTION + " not allow null");
                } else if (categories == null) {
                    throw new IllegalArgumentException(
                            EXTRA_CATEGORIES + " not allow null");
                }

                CLog.d(TAG, "package = " + packageName + " action = " + targetAction + " categories = " + categories);
                Utils.setPreferredActivity(this, targetAction, categories, packageName);
            } else {
                CLog.e(TAG, "miss action");
            }
        }
    }

}
