/*
 * Menu item that starts adding an account of type "com.google" through AccountManager and
 * refreshes the account list when the item resumes with a new account. onViewCreated starts a
 * background HandlerThread whose handler runs the add-account callback. onAction checks the
 * network, records the current account count and starts the request. onItemResumed compares counts
 * to decide whether to refresh the parent fragment, and the worker thread is stopped when the view
 * is detached. Without an active connection, only a toast is shown.
 */
package com.evrebex.settings.menu.item;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Toast;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;

import java.io.IOException;

public class TextAddAccount extends TitleSummaryMenuItem {

    /**
     * Bound to mHandlerThread's looper; AccountManager posts the callback here, so the blocking
     * getResult runs off the UI thread.
     */
    private Handler mThreadHandler;
    private HandlerThread mHandlerThread;

    /**
     * Set when a request starts and cleared on the next resume, so the count check runs once per
     * request.
     */
    private boolean mAddAccount;
    /**
     * Account count taken before the request; a different non-zero count on resume is treated as
     * an added account.
     */
    private int mOldCount;
    private AccountManagerFuture<Bundle> mFuture;

    @Override
    protected int getIconRes() {
        return R.drawable.accounts_page_icon_add_focus;
    }

    @Override
    protected int getTitleRes() {
        return R.string.add_an_account;
    }

    @Override
    protected String getSummary() {
        return "";
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Must run before onAction, because the handler created here is passed to addAccount.
        mHandlerThread = new HandlerThread("future");
        mHandlerThread.start();
        mThreadHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // Stops the worker looper that onViewCreated started.
        mHandlerThread.quit();
    }

    @Override
    public boolean needResume() {
        return true;
    }

    @Override
    protected boolean onAction() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires an active, connected network; with none, the toast branch runs.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            mAddAccount = true;

            AccountManager accountManager = AccountManager.get(getContext());

            Account[] account = accountManager.getAccounts();

            mOldCount = account.length;

            // Passing an Activity lets AccountManager launch the authenticator's own screen, and
            // the cast requires the item's context to be an Activity.
            mFuture = accountManager.addAccount("com.google", null, null, null,
                    (Activity) getContext(), new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
                            Bundle result = null;
                            try {
                                // Blocks the worker thread until the request finishes; failures
                                // are only printed.
                                result = accountManagerFuture.getResult();
                                Intent intent = (Intent) result.get(AccountManager.KEY_INTENT);
                            } catch (OperationCanceledException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (AuthenticatorException e) {
                                e.printStackTrace();
                            }

                        }
                    }, mThreadHandler);

        } else {
            Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(R.string.value_no_network), Toast.LENGTH_SHORT); //GoogleSign没有网络
            toast.show();
        }
        // The action is reported as handled in both branches.
        return true;
    }


    @Override
    public void onItemResumed() {
        if (mAddAccount) {
            mAddAccount = false;
            AccountManager accountManager = AccountManager.get(getContext());

            Account[] account = accountManager.getAccounts();

            int currentCount = account.length;

            // Example: 1 account before and 2 after triggers a refresh; 0 after, or an unchanged
            // count, does nothing.
            if (account.length != 0 && currentCount != mOldCount) {
                // The parent must be GridGoogleAccounts.AccountSubFragment; any other parent
                // throws ClassCastException here.
                GridGoogleAccounts.AccountSubFragment subFragment = (GridGoogleAccounts.AccountSubFragment) getParent();
                subFragment.refreshAccount();
                // Cancelled only when a new account was detected; otherwise the future is left as
                // it is.
                mFuture.cancel(true);
            }
        }
    }
}
