package com.evrebex.myou.androidos.update;

import com.evrebex.myou.androidos.update.model.Update;

/**
 * 更新回调
 */
public interface OnUpdateListener {

	/**
	 * 执行升级结束 
	 * 5 成功(有更新包) 
	 * 1 没有更新包 
	 * 2 WIFI没有连接
	 * 4 网络没有连接
	 * 其他 服务器返回的错误码，此时 update 为 null
	 */
    void onUpdateReturned(int updateStatus, Update update);

}
