/*
 * Stand-in for the maker's download library com.evrebex.mortar, which is not in this project.
 * Only the members the OS update agent (com.evrebex.myou.androidos.update) calls are here:
 * a plain HttpURLConnection download to the target file on a worker thread, with the callbacks
 * posted to the main thread. It neither resumes nor sends Range requests.
 */
package com.evrebex.mortar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads one url to one file per task. Failure codes: 40 I/O or network error, 41 the same url
 * and file are already downloading, 42 stopped by {@link #shutdownAllTask()}, 43 the server did not
 * answer 2xx.
 */
public class Mortar {

    private static final int CODE_IO_ERROR = 40;
    private static final int CODE_ALREADY_DOWNLOADING = 41;
    private static final int CODE_CANCELLED = 42;
    private static final int CODE_HTTP_ERROR = 43;

    private static final int TIME_OUT_READ = 10000;
    private static final int TIME_OUT_CONNECT = 15000;
    private static final int BUFFER_SIZE = 8192;
    /** Progress is posted at most this often, plus once at the end. */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static Mortar sInstance;

    /** Running tasks by url and target path. */
    private static final Map<String, Task> sTasks = new HashMap<>();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mortar-download");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Mortar() {
    }

    public static synchronized Mortar getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Mortar();
        }
        return sInstance;
    }

    public boolean isDownloading(String url, File target) {
        synchronized (sTasks) {
            return sTasks.containsKey(key(url, target));
        }
    }

    /**
     * Starts downloading url into target (overwritten). A second call for the same url and file
     * while the first runs fails with code 41.
     */
    public void download(String url, File target, OnDownloadListener listener) {
        if (url == null || target == null) {
            postFailure(listener, CODE_IO_ERROR, "url or target file is null");
            return;
        }
        Task task;
        synchronized (sTasks) {
            String key = key(url, target);
            if (sTasks.containsKey(key)) {
                postFailure(listener, CODE_ALREADY_DOWNLOADING, "already downloading " + url);
                return;
            }
            task = new Task(key, url, target, listener);
            sTasks.put(key, task);
        }
        mExecutor.execute(task);
    }

    /**
     * Stops every running download; each reports code 42 and its partial file is deleted.
     */
    public static void shutdownAllTask() {
        synchronized (sTasks) {
            for (Task task : sTasks.values()) {
                task.cancel();
            }
        }
    }

    private static String key(String url, File target) {
        return url + "|" + (target == null ? "" : target.getAbsolutePath());
    }

    private void postFailure(final OnDownloadListener listener, final int code, final String msg) {
        MortarLog.e("download failed, code=" + code + ", " + msg);
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, msg);
            }
        });
    }

    private class Task implements Runnable {
        private final String mKey;
        private final String mUrl;
        private final File mTarget;
        private final OnDownloadListener mListener;
        private volatile boolean mCancelled = false;
        private volatile HttpURLConnection mConnection;

        Task(String key, String url, File target, OnDownloadListener listener) {
            mKey = key;
            mUrl = url;
            mTarget = target;
            mListener = listener;
        }

        void cancel() {
            mCancelled = true;
            HttpURLConnection connection = mConnection;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            int code = 0;
            String msg = null;
            if (mListener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onStart();
                    }
                });
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                MortarLog.d("download " + mUrl + " -> " + mTarget);
                HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
                mConnection = connection;
                connection.setReadTimeout(TIME_OUT_READ);
                connection.setConnectTimeout(TIME_OUT_CONNECT);
                connection.setRequestMethod("GET");
                int httpCode = connection.getResponseCode();
                if (httpCode / 100 != 2) {
                    code = CODE_HTTP_ERROR;
                    msg = "http code " + httpCode;
                } else {
                    final long total = connection.getContentLengthLong();
                    in = connection.getInputStream();
                    out = new FileOutputStream(mTarget);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long current = 0;
                    long lastPost = 0;
                    int len;
                    while (!mCancelled && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                            lastPost = now;
                            postProgress(current, total);
                        }
                    }
                    if (!mCancelled) {
                        postProgress(current, total < 0 ? current : total);
                    }
                }
            } catch (IOException | RuntimeException e) {
                code = CODE_IO_ERROR;
                msg = String.valueOf(e.getMessage());
            } finally {
                close(in);
                close(out);
                HttpURLConnection connection = mConnection;
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (mCancelled) {
                code = CODE_CANCELLED;
                msg = "download cancelled";
            }
            synchronized (sTasks) {
                sTasks.remove(mKey);
            }
            if (code != 0) {
                if (mTarget.exists() && !mTarget.delete()) {
                    MortarLog.e("can not delete " + mTarget);
                }
                postFailure(mListener, code, msg);
            } else {
                MortarLog.d("download finished " + mTarget);
                if (mListener != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(mTarget);
                        }
                    });
                }
            }
        }

        private void postProgress(final long current, final long total) {
            if (mListener == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onProgress(current, total);
                }
            });
        }

        private void close(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    MortarLog.e("close failed : " + e.getMessage());
                }
            }
        }
    }
}
