/*
 * Integer status codes for an update check; UpdateInfoRequest uses TIMEOUT, CONNECTION_FAIL and
 * UNKNOWN as MengYouError codes.
 */
package com.evrebex.myou.androidos.update;

/**
 * @Description: 查询是否更新会出现几种状态，一种正常返回，有可更新的版本还是无可更新的版本，另一种是错误返回
 */
public class UpdateStatus {
    // 无可用更新
    public static final int NO = 1;
    public static final int NO_WIFI = 2;

    // 请求错误
    public static final int TIMEOUT = 3;
    public static final int NO_NETWORK = 4;

    // 有可用更新
    public static final int YES = 5;

    public static final int CONNECTION_FAIL = 12;
    public static final int UNKNOWN = 13;
}
