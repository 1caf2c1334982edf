/*
 * Runs a one-shot check of a Bluetooth remote control's battery. After MenuConfig reports ready,
 * run() polls the default adapter once a second until it is enabled or the retry budget is spent.
 * It then picks the first bonded device that BluetoothRcUtil accepts and opens a
 * LocalBluetoothGatt to it, reading the battery once services are discovered. A level at or below
 * the configured limit shows a bottom toast and ends the process five seconds later, while a
 * higher level ends it at once. Each exit taken here goes through stopService, which kills the
 * process rather than calling stopSelf.
 */
package com.evrebex.settings.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.settingslib.bluetooth.LocalBluetoothGatt;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.CLog;

import java.util.Set;

/**
 * 蓝牙遥控器电量检测
 */
public class RcBatteryService extends Service implements MenuConfig.IMenuCallback, Runnable {

    /**
     * Delay in milliseconds between adapter checks while Bluetooth is missing or off.
     */
    private static final int RETRY_DELAY = 1000;            //定时检测间隔

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the service, which is the main thread; GATT callbacks hop onto it before reading the battery
     * or showing the toast.
     */
    private Handler mHandler = new Handler();
    /**
     * Remaining adapter retries, loaded in onReady and decremented by run().
     */
    private int mRetryCount;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding interface is offered; binders get null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Nothing runs until MenuConfig calls back on this registration with onReady or onError.
        MenuConfig.getInstance().addMenuCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: the system does not recreate the service after its process dies.
        return START_NOT_STICKY;
    }

    @Override
    public void onError() {
        CLog.w("onError, stopSelf");
        stopService();
    }

    @Override
    public void onReady() {
        // The retry budget is read at ready time, not at creation.
        mRetryCount = PropertiesUtil.def_bluetooth_rc_low_battery_check_retry_count();
        // The first check runs on the handler rather than inline in the callback.
        mHandler.post(this);
    }

    @Override
    public void run() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(btAdapter != null && btAdapter.isEnabled()){
            // The adapter was just seen enabled, so a null here means no bonded device matched.
            final BluetoothDevice device = findRemoteControl();
            if(device == null){
                CLog.w("findRemoteControl false, stopSelf");
                stopService();
            }else{
                CLog.w("device is " + device.getName());
                startReadRcBattery(device);
            }
        }else{
            // With a count of 2, run() sees Bluetooth off, tests 2 > 0 and reschedules (count 1),
            // then passes 1 > 0 again (count 0), then fails 0 > 0 and ends the process, so there
            // are count plus one checks about a second apart.
            CLog.e("Bluetooth is null or not enabled! retry count down: " + mRetryCount);
            //若已开机且蓝牙一直处于关闭状态，则直接结束服务
            if(mRetryCount-- > 0){
                mHandler.postDelayed(this, RETRY_DELAY);
            }else{
                CLog.e("retry count limit, stop service.");
                stopService();
            }
        }

    }

    /**
     * 查找已匹配的遥控器
     * @return 遥控器设备
     */
    private BluetoothDevice findRemoteControl(){
        BluetoothDevice remoteControl = null;

        // Repeats the adapter checks, so it returns null on its own rather than relying on run()'s
        // test.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (btAdapter == null) {
            CLog.w("Bluetooth is null.");
            return null;
        }
        if (!btAdapter.isEnabled()) {
            CLog.w("Bluetooth is not enabled.");
            return null;
        }

        Set<BluetoothDevice> bondedDevices = btAdapter.getBondedDevices();
        // A null bonded set is treated as no match.
        if(bondedDevices != null){
            for(BluetoothDevice btDevice : bondedDevices){
                // Stops at the first match in the set's iteration order, so with several bonded
                // remotes only one is checked.
                if(BluetoothRcUtil.isKnownRemoteControl(btDevice)){
                    remoteControl = btDevice;
                    break;
                }
            }
        }
        if(remoteControl == null){
            CLog.w("Bluetooth remote control config is not found.");
        }

        return remoteControl;
    }

    /**
     * 开启蓝牙设备连接
     * @param device 遥控器设备
     */
    private void startReadRcBattery(final BluetoothDevice device){

        // The GATT object is not kept in a field; it is reached again only through the callback
        // arguments.
        new LocalBluetoothGatt(device, this, new LocalBluetoothGatt.IReadBattery() {

            @Override
            public void onServicesDiscovered(final LocalBluetoothGatt gatt) {
                // readBattery is posted to mHandler rather than called inside the discovery
                // callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.readBattery();
                    }
                });
            }

            @Override
            public void onReadBattery(LocalBluetoothGatt gatt, final int batteryLevel) {
                // The connection is released before the level is judged, on both branches.
                gatt.dispose();
                // The limit is inclusive: with a limit of 10, a level of 10 still warns, while 11
                // ends the process quietly.
                if(batteryLevel <= PropertiesUtil.def_bluetooth_rc_low_battery_limit()){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLowBattery(RcBatteryService.this, mHandler, device, batteryLevel);
                        }
                    });
                }else{
                    stopService();
                }
            }
        });
    }

    /**
     * 弹窗提示
     * @param context       上下文环境
     * @param batteryLevel  电池剩余电量
     */
    private void notifyLowBattery(Context context, Handler handler, BluetoothDevice device, int batteryLevel) {
        CLog.w(device.getName() + " batteryLevel: " + batteryLevel + "%");

        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the toast window hosts the view.
        View view = inflater.inflate(R.layout.layout_low_battery, null);
        // Anchored bottom-centre and lifted by the p132 dimension, in pixels.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int)context.getResources().getDimension(R.dimen.p132));
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();

        //5秒后关闭此服务
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 5000 ms after show, longer than a LENGTH_LONG toast stays up, so the toast
                // can finish before the process ends.
                stopService();
            }
        }, 5000);
    }

    /**
     * 结束此服务进程
     */
    private void stopService(){
        CLog.w("kill service CHECK_BATTERY");
        // Kills the whole process this service runs in, so any other component in it ends too; no
        // onDestroy runs and nothing after this call executes.
        Process.killProcess(Process.myPid());
    }
}
