/*
 * Builds the accounts page of the settings grid. Opening it creates an AccountSubFragment whose
 * menu children are rebuilt from the platform AccountManager list, plus one extra row when
 * AlexaAccountManager reports a login. Each row is an Account item whose confirm dialog removes
 * that account, or logs out for the Alexa row, then sets the row to HIDE and invalidates the menu.
 * The page and the rows share the static TitleExistingAccount.sExistingStatus. It is recomputed
 * after every rebuild, removal or logout: HIDE when no account of either kind remains, DISABLE
 * otherwise.
 */
package com.evrebex.settings.menu.item;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.evrebex.base.MenuInfo;
import com.evrebex.settings.R;
import com.evrebex.settings.account.AlexaAccountManager;
import com.evrebex.settings.dialog.CustomDialog;
import com.evrebex.settings.fragment.MenuInfoFragment;
import com.evrebex.settings.menu.base.MainPageMenuItem;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.util.ToastUtil;
import com.evrebex.tv.function.enums.EnumStatus;

import java.io.IOException;
import java.util.List;

public class GridGoogleAccounts extends MainPageMenuItem {
    @Override
    protected boolean showSubMenu() {
        // Stays false when the menu info has no children, so no page is built; otherwise the
        // result of pushShow decides.
        boolean show = false;
        if (mMenuInfo == null || mMenuInfo.getChildes() == null || mMenuInfo.getChildes().isEmpty()) {
            show = false;
        } else {
            final Bundle bundle = new Bundle();
            // The sub page title reuses the grid title, since getSubPageTitleRes returns
            // getTitleRes.
            bundle.putInt("title", getSubPageTitleRes());

            AccountSubFragment fragment = new AccountSubFragment();
            fragment.setMenuInfo(mMenuInfo);
            fragment.setBundle(bundle);

            // reload menuInfo
            fragment.reloadMenuInfo(getContext());

            // The reload above must run before pushShow so the page opens on the current account
            // list rather than on the rows left from an earlier visit.
            show = fragment.pushShow();
        }
        return show;
    }

    public static class AccountSubFragment extends MenuInfoFragment {

        /**
         * Rebuilds the account rows in place. It drops every child that carries a menu item,
         * recomputes the shared title status, adds one row per platform account, then adds the
         * Alexa row, each inserted at index 1. Inserting at index 1 needs at least one child left
         * at index 0 after the removal, or List.add throws IndexOutOfBoundsException.
         */
        private void reloadMenuInfo(final Context context) {
            // remove all menuInfo
            for (int i = mMenuInfo.getChildes().size() - 1; i >= 0; i--) {
                // Walking from the end keeps the indices not yet visited valid while entries are
                // removed; children with no menu item are kept.
                final MenuInfo menuInfo = mMenuInfo.getChildes().get(i);
                if (menuInfo.getMenuItem() != null) {
                    mMenuInfo.getChildes().remove(menuInfo);
                }
            }

            final AccountManager accountManager = AccountManager.get(context);
            final android.accounts.Account[] accounts = accountManager.getAccounts();

            // With no platform account and no Alexa login the existing-accounts title is set to
            // HIDE; any account of either kind sets it to DISABLE.
            if (accounts.length == 0 && !AlexaAccountManager.getAlexaLoginState()) {
                TitleExistingAccount.sExistingStatus = EnumStatus.HIDE;
            } else {
                TitleExistingAccount.sExistingStatus = EnumStatus.DISABLE;
            }

            // add common accounts
            for (int i = accounts.length - 1; i >= 0; i--) {
                // Copied into a final local so the anonymous Account below can index the array
                // after the loop has moved on.
                final int accountIndex = i;

                final MenuInfo accountMenuInfo = new MenuInfo();
                accountMenuInfo.setParent(mMenuInfo);
                accountMenuInfo.setShowAttri(1);
                accountMenuInfo.setMenuId("Account");

                final Account googleAccount = new Account() {
                    public String getAccount() {
                        return accounts[accountIndex].name;
                    }

                    @Override
                    public void setAccount() {
                        mAccount = accounts[accountIndex];
                    }
                };
                // Stores the platform Account in mAccount, which the removal dialog later passes
                // to AccountManager.removeAccount.
                googleAccount.setAccount();

                accountMenuInfo.setMenuItem(googleAccount);
                final List<MenuInfo> accountChildes = mMenuInfo.getChildes();
                // Going backwards while always inserting at 1 keeps the platform order: for
                // accounts A, B, C the list goes [h, C], then [h, B, C], then [h, A, B, C], where
                // h is the child kept at index 0.
                accountChildes.add(1, accountMenuInfo);
            }

            // add alexa account.
            if (AlexaAccountManager.getAlexaLoginState()) {
                // Added after the loop and also at index 1, so this row ends up above every
                // platform account row.
                final MenuInfo accountMenuInfo = new MenuInfo();
                accountMenuInfo.setParent(mMenuInfo);
                accountMenuInfo.setShowAttri(1);
                accountMenuInfo.setMenuId("Account");

                final Account alexaAccount = new Account() {
                    // Its own dialog field, because this subclass overrides onAction and never
                    // touches the base mRemoveDialog.
                    CustomDialog mDialog;

                    public String getAccount() {
                        return "Alexa";
                    }

                    @Override
                    protected int getIconRes() {
                        return R.drawable.accounts_page_icon_alexa_logo;
                    }

                    @Override
                    protected boolean onAction() {
                        // Created on the first press and reused; the isShowing check keeps a
                        // repeated press from showing it twice.
                        if (mDialog == null) {
                            mDialog = CustomDialog.getInstance(getContext());
                        }
                        if (!mDialog.isShowing()) {
                            mDialog.withTitle(getAccount())
                                    .withMessage("Are you sure to logout Alexa?")
                                    .setButton1(R.string.cancel, null)
                                    .requestButton1()
                                    .setButton2(R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlexaAccountManager.logout(getContext());
                                            // Set to HIDE right after logout is called, without a
                                            // result check, whereas platform rows wait for the
                                            // removal result.
                                            mEnumStatus = EnumStatus.HIDE;
                                            final AccountManager accountManager = AccountManager.get(getContext());
                                            final android.accounts.Account[] accounts = accountManager.getAccounts();
                                            // Same rule as in reloadMenuInfo, checked after logout
                                            // so the title status reflects whether any account is
                                            // left.
                                            if (accounts.length == 0 && !AlexaAccountManager.getAlexaLoginState()) {
                                                TitleExistingAccount.sExistingStatus = EnumStatus.HIDE;
                                            } else {
                                                TitleExistingAccount.sExistingStatus = EnumStatus.DISABLE;
                                            }
                                            // Redraws the rows so this one picks up HIDE and the
                                            // title its new status.
                                            invalidateMenuItems();
                                            mDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        return true;
                    }

                    // Left empty because this row has no platform Account, so mAccount stays null.
                    @Override
                    public void setAccount() {

                    }
                };
                alexaAccount.setAccount();


                accountMenuInfo.setMenuItem(alexaAccount);
                final List<MenuInfo> accountChildes = mMenuInfo.getChildes();
                accountChildes.add(1, accountMenuInfo);
            }
        }

        /**
         * Rebuilds the children, then the layout, then calls onResume; the layout is rebuilt only
         * after the rows have changed, so it reflects the new list.
         */
        public void refreshAccount() {
            reloadMenuInfo(getContext());
            reInitMenuLayout();
            onResume();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.accounts;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_accounts_focus;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }

    /**
     * Base row for one account. The title text comes from getAccount, the icon defaults to the
     * platform-account logo, and a press asks for confirmation before removing mAccount.
     */
    public abstract static class Account extends TitleSummaryMenuItem {
        android.accounts.Account mAccount;
        /**
         * Switched to HIDE only after a removal succeeds, or for the Alexa row once logout is asked.
         */
        EnumStatus mEnumStatus = EnumStatus.ENABLE;
        private CustomDialog mRemoveDialog;

        public abstract void setAccount();

        public abstract String getAccount();

        @Override
        protected String getSummary() {
            return "";
        }

        @Override
        protected int getIconRes() {
            return R.drawable.accounts_page_icon_google_logo;
        }

        @Override
        protected int getTitleRes() {
            // No title resource; onViewCreated sets the title text from getAccount instead.
            return 0;
        }

        @Override
        public EnumStatus getStatus() {
            return mEnumStatus;
        }

        @Override
        protected boolean onAction() {
            if (mRemoveDialog == null) {
                mRemoveDialog = CustomDialog.getInstance(getContext());
            }
            if (!mRemoveDialog.isShowing()) {
                mRemoveDialog.withTitle(getAccount())
                        .withMessage(R.string.account_dialog_content)
                        .setButton1(R.string.cancel, null)
                        .requestButton1()
                        .setButton2(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final AccountManager accountManager = AccountManager.get(getContext());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    // getContext() is cast to Activity, so the row must live in an
                                    // Activity context or this throws ClassCastException. With a
                                    // null handler AccountManager runs the callback on the main
                                    // thread, where refreshLayout redraws the menu. From API 22
                                    // this form yields a Bundle; older releases use the form that
                                    // yields a Boolean, and each form has its own result handler.
                                    accountManager.removeAccount(mAccount,
                                            (Activity) getContext(),
                                            new AccountManagerCallback<Bundle>() {
                                                @Override
                                                public void run(AccountManagerFuture<Bundle> future) {
                                                    handleBundleResult(future);
                                                    refreshLayout(accountManager);
                                                }
                                            }, null
                                    );
                                } else {
                                    accountManager.removeAccount(mAccount,
                                            new AccountManagerCallback<Boolean>() {
                                                @Override
                                                public void run(AccountManagerFuture<Boolean> future) {
                                                    handleBooleanResult(future);
                                                    refreshLayout(accountManager);
                                                }
                                            }, null
                                    );
                                }
                                // Dismissed at once; the removal runs asynchronously and its
                                // result arrives later in the callback.
                                mRemoveDialog.dismiss();
                            }
                        })
                        .show();
            }
            return true;
        }

        @Override
        public void onItemStopped() {
            // Closes an open removal dialog so it does not stay on screen once the item stops.
            super.onItemStopped();
            if (mRemoveDialog != null && mRemoveDialog.isShowing()) {
                mRemoveDialog.dismiss();
            }
        }

        @Override
        public void onViewCreated() {
            super.onViewCreated();
            setText(R.id.title, getAccount());
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Same dismissal when the row view leaves the window, done before the superclass
            // handles the detach.
            if (mRemoveDialog != null && mRemoveDialog.isShowing()) {
                mRemoveDialog.dismiss();
            }
            super.onViewDetachedFromWindow(view);
        }

        /**
         * Result handling for the Boolean form. A false result or an exception shows a toast and
         * keeps the status.
         */
        private void handleBooleanResult(AccountManagerFuture<Boolean> future) {
            try {
                final boolean isRemove = future.getResult();
                if (!isRemove) {
                    ToastUtil.showShort(getContext(), getContext().getResources().getString(R.string.remove_failed));
                } else {
                    mEnumStatus = EnumStatus.HIDE;
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), getContext().getResources().getString(R.string.remove_failed));
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), getContext().getResources().getString(R.string.remove_failed));
            } catch (AuthenticatorException e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), getContext().getResources().getString(R.string.remove_failed));
            }
        }

        /**
         * Reads KEY_BOOLEAN_RESULT from the result Bundle, where a missing key reads as false. Any
         * of the three exceptions is ignored and leaves isRemove false. Each of these cases ends
         * in the failure toast with the status unchanged; only a true result sets HIDE.
         */
        private void handleBundleResult(AccountManagerFuture<Bundle> future) {
            boolean isRemove = false;
            try {
                final Bundle bundle = future.getResult();
                // gets the result of the account removal
                isRemove = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
            } catch (OperationCanceledException e) {
            } catch (IOException e) {
            } catch (AuthenticatorException e) {
            }
            if (!isRemove) {
                ToastUtil.showShort(getContext(), getContext().getResources().getString(R.string.remove_failed));
            } else {
                mEnumStatus = EnumStatus.HIDE;
            }
        }

        /**
         * Re-reads the platform accounts after a removal and applies the same title-status rule as
         * reloadMenuInfo. It then invalidates so that the row, now HIDE on success, and the title
         * are redrawn.
         */
        private void refreshLayout(AccountManager accountManager) {
            final android.accounts.Account[] accounts = accountManager.getAccounts();
            if (accounts.length == 0 && !AlexaAccountManager.getAlexaLoginState()) {
                TitleExistingAccount.sExistingStatus = EnumStatus.HIDE;
            } else {
                TitleExistingAccount.sExistingStatus = EnumStatus.DISABLE;
            }
            invalidateMenuItems();
        }
    }
}
