/*
 * Fetches update information with an HTTP GET on a background thread and hands either a parsed
 * Update or a MengYouError to a listener on the main thread. send starts a fresh RequestTask. Its
 * doInBackground fills one of two fields from the response or from a caught exception.
 * onPostExecute then reads those fields and calls the listener. MonitorHelper.start runs before
 * each request, and MonitorHelper.end runs only on the error path.
 */
package com.evrebex.myou.androidos.update;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evrebex.mortar.monitor.MonitorHelper;
import com.evrebex.myou.androidos.update.model.MengYouError;
import com.evrebex.myou.androidos.update.model.Update;
import com.evrebex.util.IOUtil;
import com.evrebex.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * @Description: 获取更新信息
 */
public class UpdateInfoRequest {

    private static final String REQUEST_METHOD = "GET";

    /**
     * Both timeouts are in milliseconds: 10 s to read and 15 s to connect.
     */
    private static final int TIME_OUT_READ = 10000;
    private static final int TIME_OUT_CONNECT = 15000;

    /**
     * May be null, in which case onPostExecute drops the outcome silently.
     */
    private OnResponseListener mListener;

    public interface OnResponseListener {
        /**
         * 返回数据
         * @param update
         */
        void onResponse(Update update);

        /**
         * 返回错误
         * @param error
         */
        void onErrorResponse(MengYouError error);
    }

    public UpdateInfoRequest(OnResponseListener listener) {
        mListener = listener;
    }

    public void send(URL url) {
        // Each call creates a new task, because an AsyncTask instance can execute only once;
        // result fields therefore never carry over between requests.
        new RequestTask().execute(url);
    }


    private class RequestTask extends AsyncTask<URL, String, Object> {

        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes these writes
         * visible on the main thread.
         */
        private MengYouError mMengYouError;
        private Update mUpdate;

        @Override
        protected Object doInBackground(URL... params) {
            URL url = params[0];
            HttpURLConnection urlConnection = null;
            // Stays -1 if the request fails before a response code is read, so the final log shows
            // httpCode=-1 and empty content.
            int httpCode = -1;
            String responseText = "";
            InputStream in = null;
            try {
                LogUtil.d("request : \n " + url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(TIME_OUT_READ);
                urlConnection.setConnectTimeout(TIME_OUT_CONNECT);
                urlConnection.setRequestMethod(REQUEST_METHOD);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                httpCode = urlConnection.getResponseCode();
                LogUtil.i("contentType= " + urlConnection.getContentType());
                // Dividing by 100 selects the status class: 200 or 204 give case 2, 404 gives case
                // 4, and 302 or 500 fall to default with the raw code as the error code.
                switch (httpCode / 100) {
                    case 2:
                        //正常响应 2xx
                        in = new BufferedInputStream(urlConnection.getInputStream());
                        responseText = IOUtil.readStream(in);

                        Gson gson = new Gson();
                        mUpdate = gson.fromJson(responseText, Update.class);
                        break;
                    case 4:
                        //错误响应 4xx
                        in = new BufferedInputStream(urlConnection.getErrorStream());
                        responseText = IOUtil.readStream(in);

                        gson = new Gson();
                        mMengYouError = gson.fromJson(responseText, MengYouError.class);
                        break;
                    default:
                        mMengYouError = new MengYouError(httpCode, "not known error");
                        break;
                }
                if (mUpdate == null && mMengYouError == null) {
                    // An empty body parses to null and counts as unparseable.
                    mMengYouError = new MengYouError(UpdateStatus.CONNECTION_FAIL, "empty response");
                }
            } catch (SocketTimeoutException e) {
                //超时
                e.printStackTrace();
                mMengYouError = new MengYouError(UpdateStatus.TIMEOUT, "socket timeout");
            } catch (IOException e) {
                //和服务器连接失败
                e.printStackTrace();
                mMengYouError = new MengYouError(UpdateStatus.CONNECTION_FAIL, e.getMessage());
            } catch (JsonSyntaxException e) {
                //返回数据无法解析
                e.printStackTrace();
                mMengYouError = new MengYouError(UpdateStatus.CONNECTION_FAIL, e.getMessage());
            } catch (Throwable throwable) {
                //不预期错误
                throwable.printStackTrace();
                mMengYouError = new MengYouError(UpdateStatus.UNKNOWN, throwable.getMessage());
            } finally {
                LogUtil.d("response : \n httpCode=" + httpCode + ", content=" + responseText);
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The URL is returned so that onPostExecute can report its string to the monitor.
            return url;
        }

        @Override
        protected void onPreExecute() {
            MonitorHelper.start();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            //回调返回数据
            if (mListener == null) {
                return;
            }

            // A parsed update wins over an error.
            if (mUpdate != null) {
                mListener.onResponse(mUpdate);
            } else if (mMengYouError != null) {
                // Receives the request URL text, the error code and message, and the method.
                MonitorHelper.end(result != null ? result.toString() : "", mMengYouError.code, mMengYouError.message, REQUEST_METHOD);
                mListener.onErrorResponse(mMengYouError);
            }
        }
    }
}
