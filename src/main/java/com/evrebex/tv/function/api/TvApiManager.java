/*
 * Holds the process-wide connection to the TV service and hands out its sub-interfaces. The first
 * getInstance call builds the object, and its constructor passes mConnection to TvApiSDKManager.
 * When the service connects, the callback stores the manager and the input-source, channel and
 * signal interfaces in fields. Until then each field is null: getApi returns null, and getChannel,
 * getInputSource and getResolution return null without calling out. isDtv and isDvb read the
 * current input source and channel through those getters and test their categories against fixed
 * sets.
 */
package com.evrebex.tv.function.api;

import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnection;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;

public class TvApiManager {
    /**
     * 单例实例
     */
    private static TvApiManager instance;
    /**
     * tvapimanager
     */
    private ITvApiManager mApi;
    /**
     * TVApiTvChannelsAidl
     */
    private ITVApiTvChannelsAidl mChannelApi;
    /**
     * TVApiSystemInputSourceAidl
     */
    private ITVApiSystemInputSourceAidl mSourceApi;
    /**
     * TVApiSystemSignalAidl
     */
    private ITVApiSystemSignalAidl mSignalApi;
    /**
     *  服务连接监听接口
     */
    private TvServiceConnection mConnection = new TvServiceConnection() {
        // Stores the manager before asking for the three sub-interfaces, so getApi works even if
        // one of them throws. A RemoteException partway through leaves that field and the ones
        // after it null.
        @Override
        public void onServiceConnected(ITvApiManager api){
            try {
                mApi = api;
                mSourceApi = api.getTVApiSystemInputSource();
                mChannelApi = api.getTVApiTvChannels();
                mSignalApi = api.getTVApiSystemSignal();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Disconnection clears nothing, so the stored interfaces keep their last values after the
        // service goes away.
        @Override
        public void onServiceDisconnected(){
            //空
        }
    };

    /**
     * Private, so instances come only from getInstance. The connection request starts here, and
     * the fields fill in when the callback runs.
     */
    private TvApiManager() {
        TvApiSDKManager.getInstance().getTvApi(mConnection);
    }

    /**
     * 创建API获取接口
     * @return TvApiManager
     */
    public static TvApiManager getInstance(){
        // Creates the single instance on first use; later calls return the same object and do not
        // reconnect.
        if(instance == null){
            instance = new TvApiManager();
        }

        return instance;
    }

    /**
     * 是否是Dtv分类
     * @param category 输入源分类
     * @return true or false
     */
    private boolean isDtvCategory(EnumInputSourceCategory category) {
        // Six digital broadcast categories count as Dtv and any other category returns false; the
        // three categories in isDvbCategory are a subset of these.
        switch (category) {
            case INPUTSOURCE_DTMB:
            case INPUTSOURCE_DVBT:
            case INPUTSOURCE_DVBC:
            case INPUTSOURCE_DVBS:
            case INPUTSOURCE_ATSC:
            case INPUTSOURCE_ISDB:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是Dvb分类
     * @param category 输入源分类
     * @return true or false
     */
    private boolean isDvbCategory(EnumInputSourceCategory category) {
        switch (category) {
            case INPUTSOURCE_DVBT:
            case INPUTSOURCE_DVBC:
            case INPUTSOURCE_DVBS:
                return true;
            default:
                return false;
        }
    }

    /**
     * API获取接口
     * @return ITvApiManager
     */
    public ITvApiManager getApi() {
        return mApi;
    }

    /**
     * 获取频道实体
     * @return 频道实体
     */
    public EntityChannel getChannel() throws RemoteException {
        if (mChannelApi == null) {
            return null;
        } else {
            return mChannelApi.eventTVChannelsGetChannel();
        }
    }

    /**
     * 获取输入源实体
     * @return 输入源实体
     */
    public EntityInputSource getInputSource() throws RemoteException {
        if (mSourceApi == null) {
            return null;
        } else {
            return mSourceApi.eventSystemInputSourceGetInputSource();
        }
    }

    /**
     * 获取分辨率
     * @return 分辨率
     */
    public EntityResolution getResolution() throws RemoteException {
        if (mSignalApi == null) {
            return null;
        } else {
            return mSignalApi.eventSystemSignalGetResolution();
        }
    }

    /**
     * 判断当前输入源或频道是否是Dtv
     * @return true or false
     */
    public boolean isDtv() throws RemoteException {
        // Both the input source and the channel must be present with a category, or the answer is
        // false; only then may either one qualify. Example: a source of category INPUTSOURCE_DVBC
        // with a channel whose tvCategory is set returns true, whatever that channel category is.
        EntityInputSource is = getInputSource();
        if (is == null || is.category == null) {
            return false;
        }

        EntityChannel channel = getChannel();
        if (channel == null || channel.tvCategory == null) {
            return false;
        }

        return isDtvCategory(is.category) || isDtvCategory(channel.tvCategory);
    }

    /**
     * 判断当前输入源或频道是否是Dvb
     * @return true or false
     */
    public boolean isDvb() throws RemoteException {
        EntityInputSource is = getInputSource();
        if (is == null || is.category == null) {
            return false;
        }

        EntityChannel channel = getChannel();
        if (channel == null || channel.tvCategory == null) {
            return false;
        }
        return isDvbCategory(is.category) || isDvbCategory(channel.tvCategory);
    }
}
