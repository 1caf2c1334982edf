/*
 * Mirrors the device's account list into AccountData entries and reports changes to one listener.
 * start stores the context and listener and registers an update listener with immediate delivery,
 * so the list fills at once and is rebuilt on every account change. Each rebuild clears mAccounts,
 * matches each account's type against the authenticator descriptions to resolve a label and icon,
 * then passes the same list object to onUpdate. removeAccount asks AccountManager to remove an
 * entry and reports the outcome through onRemove. finish clears the listener and list and
 * unregisters, so it belongs after start.
 */
package com.evrebex.settings.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.evrebex.tv.common.utils.CLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 账户管理器
 */
@Deprecated
public class TvAccountManager implements IAccountManage {
    private static final String TAG = "TvAccountManager";
    private static TvAccountManager instance;
    /**
     * Kept so finish can unregister the same listener instance that start added.
     */
    private OnAccountsUpdateListener onAccountsUpdateListener;
    /**
     * A live list: getAccounts and onUpdate hand out this object, which is cleared and refilled in
     * place, so holders see every rebuild. setAccounts replaces it, and later rebuilds refill the
     * replacement.
     */
    private ArrayList<AccountData> mAccounts = new ArrayList<>();
    private OnTvAccountListener onTvAccountListener;

    /**
     * Set only by start; removeAccount, finish and the AccountData constructor all use it, so they
     * need start to have run.
     */
    Context mContext;

    private TvAccountManager() {
    }

    /**
     * Null when no authenticator has this type; the account is then listed without type, label
     * and icon.
     */
    private static AuthenticatorDescription getAuthenticatorDescription(
            String type, AuthenticatorDescription[] dictionary) {
        // Linear scan where the first description with an equal type wins.
        for (AuthenticatorDescription desc : dictionary) {
            if (desc.type.equals(type)) {
                return desc;
            }
        }
        return null;
    }

    public static TvAccountManager getInstance() {
        if (instance == null) {
            synchronized (TvAccountManager.class) {
                if (instance == null) {
                    instance = new TvAccountManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void finish() {
        onTvAccountListener = null;
        mAccounts.clear();
        AccountManager.get(mContext).removeOnAccountsUpdatedListener(onAccountsUpdateListener);
    }

    /**
     * 获取所有账号信息
     */
    public ArrayList<AccountData> getAccounts() {
        return mAccounts;
    }

    @Override
    public void removeAccount(final AccountData account) {
        // With a null handler AccountManager runs the callback on the main thread, where the
        // future is already complete.
        AccountManager.get(mContext).removeAccount(account.getAccount(), new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                //是否移除成功
                boolean success = false;
                try {
                    if (future.getResult()) {
                        success = true;
                    }
                } catch (OperationCanceledException e) {
                    success = false;
                } catch (IOException e) {
                    success = false;
                } catch (AuthenticatorException e) {
                    success = false;
                }
                // After finish the listener is null and the result is dropped.
                if (TvAccountManager.this.onTvAccountListener != null) {
                    TvAccountManager.this.onTvAccountListener.onRemove(account, success);
                }
            }
        }, null);
    }

    public void setAccounts(ArrayList<AccountData> mAccounts) {
        this.mAccounts = mAccounts;
    }

    @Override
    public void start(Context mContext, OnTvAccountListener onTvAccountListener) {
        this.mContext = mContext;
        this.onTvAccountListener = onTvAccountListener;
        // 添加账号列表更新回调
        // 注册一个监听器，用来监听账号信息的变化。
        // 任何应用的账号信息变化，都会触发该监听器的onAccountsUpdated()回调。
        // 使用后一定要记得removeOnAccountsUpdatedListener()
        onAccountsUpdateListener = new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                // Cleared before rebuilding, because the array holds the current accounts of every
                // app, not a delta.
                mAccounts.clear();
                CLog.d(TAG, "onAccountsUpdateListener");
                AccountManager accountManager = AccountManager.get(TvAccountManager.this.mContext);
                AuthenticatorDescription[] dictionary = accountManager.getAuthenticatorTypes();

                for (Account acc : accounts) {
                    final AuthenticatorDescription desc = getAuthenticatorDescription(acc.type, dictionary);
                    AccountData accountData = new AccountData(acc.name, desc, acc);
                    mAccounts.add(accountData);
                }

                if (TvAccountManager.this.onTvAccountListener != null) {
                    TvAccountManager.this.onTvAccountListener.onUpdate(mAccounts);
                }
            }
        };
        AccountManager accountManager = AccountManager.get(mContext);
        // The true flag delivers the current accounts immediately, so the list is filled during
        // start.
        accountManager.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, true);
    }

    /**
     * An inner class because it reads the outer mContext for PackageManager and resources.
     */
    public class AccountData {

        private String mName;
        private String mType;
        private Drawable mIcon;
        private CharSequence mTypeLabel;
        private Account mAccount;

        public AccountData(String name, AuthenticatorDescription desc, Account account) {
            mName = name;
            mAccount = account;
            // With no matching authenticator, type, label and icon all stay null.
            if (desc != null) {
                mType = desc.type;

                // The type string is stored in a resource, so we need to convert it into something
                // human readable.
                String packageName = desc.packageName;
                PackageManager pm = mContext.getPackageManager();

                // Label id 0 gives an empty label; a non-zero id that cannot be resolved throws,
                // which leaves the rebuild loop, so the list stays partial and onUpdate is not
                // called.
                if (desc.labelId != 0) {
                    mTypeLabel = pm.getText(packageName, desc.labelId, null);
                    if (mTypeLabel == null) {
                        throw new IllegalArgumentException("LabelID provided, but label not found");
                    }
                } else {
                    mTypeLabel = "";
                }

                if (desc.iconId != 0) {
                    mIcon = pm.getDrawable(packageName, desc.iconId, null);
                    if (mIcon == null) {
                        throw new IllegalArgumentException("IconID provided, but drawable not found");
                    }
                } else {
                    // Falls back to the system default app icon when the authenticator declares
                    // none.
                    mIcon = mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                }
            }
            CLog.d(TAG, "Account:" + mName + "   type:" + mType);
        }

        /**
         * 获取用户对象
         */
        public Account getAccount() {
            return mAccount;
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public String getName() {
            return mName;
        }

        public String getType() {
            return mType;
        }

        public CharSequence getTypeLabel() {
            return mTypeLabel;
        }

        /**
         * 设置用户
         */
        public void setAccount(Account account) {
            this.mAccount = account;
        }

        @Override
        public String toString() {
            return mName;
        }

    }

    /**
     * onUpdate receives the shared live list; onRemove gets the entry that was passed in and
     * whether removal succeeded.
     */
    public interface OnTvAccountListener {
        void onUpdate(ArrayList<AccountData> accounts);

        void onRemove(AccountData account, boolean result);
    }
}
