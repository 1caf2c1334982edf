/*
 * Takes a sign-in state, sent as a boolean "state" extra with the sign action, and stores it
 * through AlexaAccountManager. If the top fragment is the accounts page and still has a view, it
 * also asks that page to refresh. Intents are handled one at a time on the IntentService worker
 * thread.
 */
package com.evrebex.exports.preferred;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.evrebex.base.TvFragmentUtil;
import com.evrebex.settings.account.AlexaAccountManager;
import com.evrebex.settings.menu.item.GridGoogleAccounts;

public class AlexaStateService extends IntentService {
    public static final String TAG = "AlexaStateService";

    public static final String ALEXA_SIGN_STATE_ACTION = "com.evrebex.tv.alexaservice.SIGN";

    public AlexaStateService() {
        super("AlexaStateService");
    }

    public AlexaStateService(String name) {
        super(name);
    }

    private void changeAlexaState(boolean state) {
        AlexaAccountManager.setAlexaLoginState(state);
        Fragment topFragment = TvFragmentUtil.topFragment();
        // The page's view is gone once it is destroyed; it reads the stored state when shown again.
        final View view = topFragment == null ? null : topFragment.getView();
        if (topFragment instanceof GridGoogleAccounts.AccountSubFragment && view != null) {
            Log.d(TAG, "changeAlexaState: TopFragment is Accounts");
            // The refresh is posted to the view because onHandleIntent runs on a worker thread,
            // and view work belongs on the thread that owns the view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ((GridGoogleAccounts.AccountSubFragment) topFragment).refreshAccount();
                }
            });
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent can arrive when the service is restarted. A null action would make the
        // string switch throw, so both cases are dropped here.
        if (intent == null || intent.getAction() == null) {
            Log.d(TAG, "onHandleIntent: Get null intent, ignore");
            return;
        }
        Log.d(TAG, "onHandleIntent: Get action: " + intent.getAction());

        switch (intent.getAction()) {
            case ALEXA_SIGN_STATE_ACTION:
                // A missing extra reads as false, so the sign action on its own stores a
                // signed-out state.
                boolean state = intent.getBooleanExtra("state", false);
                Log.d(TAG, "onHandleIntent: Get Alexa Sign State " + state);
                changeAlexaState(state);

            default:
                break;
        }
    }
}
