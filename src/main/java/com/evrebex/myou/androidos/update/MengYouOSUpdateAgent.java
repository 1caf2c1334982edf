/*
 * Checks the server for an update package and downloads it. update() first gates on network
 * availability and the Wi-Fi-only setting, then doCheckUpdate builds a query from the app key,
 * version, platform, optional MAC and device id, sends it to the host chosen by MengYouConfig and
 * maps the reply to an UpdateStatus on the listener. startDownload takes the Update from that
 * callback, checks the target and free space, hands the transfer to Mortar, remaps its failure
 * codes and verifies the MD5 before reporting success. The static sIsUpdateOnlyWifi flag applies
 * to every later update() call.
 */
package com.evrebex.myou.androidos.update;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.evrebex.mortar.Mortar;
import com.evrebex.mortar.MortarLog;
import com.evrebex.mortar.OnDownloadListener;
import com.evrebex.myou.androidos.MengYouConfig;
import com.evrebex.myou.androidos.update.model.MengYouError;
import com.evrebex.myou.androidos.update.model.Update;
import com.evrebex.util.DeviceUtil;
import com.evrebex.util.LogUtil;
import com.evrebex.util.MD5;
import com.evrebex.util.NetworkUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检查更新
 */
public class MengYouOSUpdateAgent {

	/** 是否仅在wifi环境下升级 */
	private static boolean sIsUpdateOnlyWifi = true;

	/** 应用 */
	private final static String KEY_APP_KEY = "appKey";
	/** 版本 */
	private final static String KEY_VERSION_CODE = "versionCode";
	/** 设备名 */
	private final static String KEY_PLATFORM = "platform";
	/** mac 地址 */
	private final static String KEY_DEVICE_MAC = "deviceMac";
	/** 设备id */
	private final static String KEY_DEVICE_ID = "deviceId";

	private static void doCheckUpdate(Context context, String versionCode,
			final MengYouOSUpdateListener listener, String macAddress) {
		// LinkedList keeps insertion order, so parameters appear in the query string in the order
		// added.
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair(KEY_APP_KEY, MengYouConfig
				.getAppKey(context)));
		list.add(new BasicNameValuePair(KEY_VERSION_CODE, String
				.valueOf(versionCode)));
		list.add(new BasicNameValuePair(KEY_PLATFORM, "android_rom"));
		// The MAC is sent only as six colon-separated hex pairs, e.g. "0a:1B:2c:3D:4e:5F"; a
		// dash-separated or empty value is dropped and no deviceMac parameter is sent.
		if (!TextUtils.isEmpty(macAddress)
				&& macAddress.matches("^([0-9a-fA-F]{2}[:]){5}([0-9a-fA-F]{2})$")) {
			list.add(new BasicNameValuePair(KEY_DEVICE_MAC, macAddress));
		}

		String deviceId = DeviceUtil.getDeviceId(context);
		if (!TextUtils.isEmpty(deviceId)) {
			list.add(new BasicNameValuePair(KEY_DEVICE_ID, deviceId));
		}

		if (MengYouConfig.isTvConfig()) {
			// 固件包直接需要下载的 URL 地址
			list.add(new BasicNameValuePair("extra", "tv_url"));
		}
		// Produces key=value pairs joined by '&' and percent-encoded as UTF-8, e.g.
		// appKey=k&versionCode=12&platform=android_rom.
		String content = URLEncodedUtils.format(list, "utf-8");
		URL url = null;
		try {
			// Port -1 leaves the port out of the URL; the host is taken from the TV flag at this
			// moment.
			url = URIUtils.createURI(Constant.SERVER_SCHEMA,
					MengYouConfig.getHostName(), -1,
					Constant.SERVER_PATH_UPDATE, content, null).toURL();
		} catch (URISyntaxException e) {
			e.printStackTrace();
			// A URL that cannot be built is reported as CONNECTION_FAIL with a null update, and no
			// request is sent.
			if (listener != null) {
				listener.onUpdateReturned(UpdateStatus.CONNECTION_FAIL, null);
			}
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onUpdateReturned(UpdateStatus.CONNECTION_FAIL, null);
			}
			return;
		}

		new UpdateInfoRequest(
				new UpdateInfoRequest.OnResponseListener() {
					@Override
					public void onErrorResponse(MengYouError error) {
						// Server and transport errors pass their code straight through as the
						// update status, with a null update.
						LogUtil.e("onErrorResponse " + error.code + ":"
								+ error.message);
						if (listener != null) {
							listener.onUpdateReturned(error.code, null);
						}
					}

					@Override
					public void onResponse(Update update) {
						// hasUpdate alone selects YES or NO; the Update object is passed in both
						// cases.
						if (update.hasUpdate) {
							if (listener != null) {
								listener.onUpdateReturned(UpdateStatus.YES,
										update);
							}
						} else {
							if (listener != null) {
								listener.onUpdateReturned(UpdateStatus.NO,
										update);
							}
						}
					}
				}).send(url);
	}

	/**
	 * 判断指定文件是否在当前正在下载。一般配合{@link #startDownload(Context, Update, File, MengYouOSDownloadListener)}使用<br/>
	 * 例如断网重连后是否需要继续下载的情形下使用
	 * 
	 * @param context
	 * @param update
	 *            更新的信息。从{@link OnUpdateListener}中可以获取到
	 * @param targetFile
	 *            apk保存的文件
	 * @return 若true，则内部已在下载此文件。若false，则内部没有在下载此文件
	 */
	public static boolean isDownloading(Context context, Update update,
			File targetFile) {
		// Mortar tracks a download by the pair of download URL and target file.
		return Mortar.getInstance(context).isDownloading(update.downloadUrl,
				targetFile);
	}

	/**
	 * 暂停更新
	 */
	public static void pause() {
		Mortar.shutdownAllTask();
	}

	/**
	 * 设置是否打印日志
	 * 
	 * @param enable
	 */
	public static void setLog(boolean enable) {
		MortarLog.setEnable(enable);
		LogUtil.setLog(enable);
	}

	/**
	 * 设置是否仅在wifi环境下升级。默认仅在wifi环境更新
	 * 
	 * @param isOnlyWifi
	 */
	public static void setUpdateOnlyWifi(boolean isOnlyWifi) {
		sIsUpdateOnlyWifi = isOnlyWifi;
	}

	/**
	 * 下载指定的apk
	 * 
	 * @param context
	 * @param update
	 *            检查到的更新内容。从{@link OnUpdateListener#onUpdateReturned(int, Update)}
	 *            中可获取
	 * @param targetFile
	 *            apk保存的位置
	 * @param listener
	 *            下载的回调
	 */
	public static void startDownload(Context context, final Update update,
			File targetFile, final MengYouOSDownloadListener listener) {
		// Every pre-check below reports code -1 with a message and returns before Mortar is
		// touched.
		if (update == null) {
			if (listener != null) {
				listener.onFailure(-1, "Update is null");
			}
			return;
		}

		if (targetFile == null) {
			if (listener != null) {
				listener.onFailure(-1, "File is null");
			}
			return;
		}

		// The parent directory must already exist; it is not created here.
		if (!targetFile.getParentFile().exists()) {
			if (listener != null) {
				listener.onFailure(-1, "File directory not exists");
			}
			return;
		}

		StatFs fs = new StatFs(targetFile.getParent());
		long availableSize;
		// API 18 and later expose long getters; the older path casts to long before multiplying,
		// since e.g. 4096 bytes × 1,000,000 blocks = 4,096,000,000 would overflow int.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableSize = fs.getBlockSizeLong()
					* fs.getAvailableBlocksLong();
		} else {
			availableSize = (long) fs.getBlockSize() * fs.getAvailableBlocks();
		}

		// Free space exactly equal to fileSize is accepted.
		if (availableSize < update.fileSize) {
			if (listener != null) {
				listener.onFailure(-1, "Available space not enough !");
			}
			return;
		}

		Mortar.getInstance(context).download(update.downloadUrl, targetFile,
				new OnDownloadListener() {

					@Override
					public void onFailure(int code, String msg) {
						if (listener != null) {
							// Mortar code 41 becomes ReasonCode.ALREADY_DOWNLOADING (1); any other
							// Mortar code passes through unchanged, so callers may see it
							// alongside -1 and ReasonCode values.
							switch (code) {
							case 41: // 已在下载中
								listener.onFailure(ReasonCode.ALREADY_DOWNLOADING, msg);
								break;

							default:
								listener.onFailure(code, msg);
								break;
							}
							
						}
					}

					@Override
					public void onProgress(long current, long total) {
						if (listener != null) {
							listener.onProgress(current, total);
						}
					}

					@Override
					public void onStart() {
						if (listener != null) {
							listener.onStart();
						}
					}

					@Override
					public void onSuccess(File apkFile) {
						// Success is reported only when the file's MD5 equals update.fileMd5;
						// otherwise MD5_NOT_MATCH is reported and the file is left on disk.
						if (MD5.checkMD5(update.fileMd5, apkFile)) {
							if (listener != null) {
								listener.onSuccess(apkFile);
							}
						} else {// 文件比对失败
							if (listener != null) {
								listener.onFailure(ReasonCode.MD5_NOT_MATCH,
										"MD5 not match");
							}
						}
					}
				});

	}

	/**
	 * 检查更新。基本等同于
	 * {@link MengYouOSUpdateAgent#update(Context, String, MengYouOSUpdateListener, String)}
	 * ,直接读取手机中mac地址提交至服务端
	 * 
	 * @param context
	 * @param versionCode
	 *            当前应用的版本号
	 * @param listener
	 *            检查更新的回调
	 */
	public static void update(Context context, String versionCode,
			MengYouOSUpdateListener listener) {
		// If the MAC read here fails the format check in doCheckUpdate, the request still goes out
		// without it.
		String mac = DeviceUtil.getDeviceMac(context);
		update(context, versionCode, listener, mac);
	}

	/**
	 * 检查更新<br/>
	 * 调用检查更新后，调用{@link MengYouOSUpdateAgent#startDownload(Context, Update, File, MengYouOSDownloadListener)}
	 * 下载最新版本
	 * 
	 * @param context
	 * @param versionCode
	 *            当前应用的版本号
	 * @param listener
	 *            检查更新的回调
	 * @param macAddress
	 *            用于检查更新的mac地址
	 */
	public static void update(Context context, String versionCode,
			MengYouOSUpdateListener listener, String macAddress) {
		// Network availability is checked first, so NO_NETWORK takes precedence over NO_WIFI; both
		// return before any request is built.
		if (!NetworkUtil.isNetWorkAvailable(context)) {

			if (listener != null) {
				listener.onUpdateReturned(UpdateStatus.NO_NETWORK,
						null);
			}
			LogUtil.e("Network is not available");

		} else {
			// Without Wi-Fi, the check proceeds only when setUpdateOnlyWifi(false) has been
			// called.
			if (!NetworkUtil.isConnectedWifi(context) && sIsUpdateOnlyWifi) {
				LogUtil.e("Wifi is not connected");
				if (listener != null) {
					listener.onUpdateReturned(UpdateStatus.NO_WIFI, null);
				}
			} else {
				doCheckUpdate(context, versionCode, listener, macAddress);
			}
		}
	}

}
