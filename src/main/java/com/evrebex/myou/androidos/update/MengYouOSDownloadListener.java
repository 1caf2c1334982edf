package com.evrebex.myou.androidos.update;

import java.io.File;

/**
 * 下载时的回调
 */
public interface MengYouOSDownloadListener {

    /**
     * 开始下载。在回调函数中不可进行过多的耗时操作
     */
    void onStart();

    /**
     * 下载进度
     * 
     * @param current
     * @param total
     */
    void onProgress(long current, long total);

    /**
     * 失败的回调
     * 
     * @param code 失败的原因，参考{@link ReasonCode}
     * @param msg
     */
    void onFailure(int code, String msg);

    /**
     * 下载成功。这个函数正常情况被调用一次。在回调函数中不可进行过多的耗时操作
     * 
     * @param apkFile 下载成功的apk文件
     */
    void onSuccess(File apkFile);

}
