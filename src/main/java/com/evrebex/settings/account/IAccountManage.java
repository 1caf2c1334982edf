/*
 * Contract for an account manager that is started with a context and listener, removes accounts
 * and is finished.
 */
package com.evrebex.settings.account;

import android.content.Context;

/**
 * 账户管理器接口
 */
public interface IAccountManage {
    void finish();

    void removeAccount(TvAccountManager.AccountData account);

    void start(Context mContext, TvAccountManager.OnTvAccountListener onTvAccountListener);
}
