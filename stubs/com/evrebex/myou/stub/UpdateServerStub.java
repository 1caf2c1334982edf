/*
 * Stand-in for the OS update server that com.evrebex.myou.androidos.update.MengYouOSUpdateAgent
 * asks (GET /api/v1/update/), which is not part of this project. It runs on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1 with a free port, offers one local file and serves it.
 */
package com.evrebex.myou.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Local update server for tests and examples.
 * <p>
 * {@code GET /api/v1/update/?appKey=..&versionCode=..&platform=android_rom[&deviceMac=..][&deviceId=..][&extra=tv_url]}
 * answers:
 * <ul>
 * <li>400 {@code {"code":101,"message":"appKey error"}} when appKey is missing or empty;</li>
 * <li>400 {@code {"code":102,"message":"versionCode error"}} when versionCode is missing or empty;</li>
 * <li>400 {@code {"code":400,"message":"platform error"}} when platform is not android_rom;</li>
 * <li>200 {@code {"hasUpdate":true,"downloadUrl":..,"name":..,"fileMd5":..,"versionCode":..,
 * "updateDesc":..,"fileSize":..,"isSilentDownload":false,"isForceUpdate":false}} when the offered
 * version is newer than the requested one;</li>
 * <li>200 {@code {"hasUpdate":false,"versionCode":<offered>}} otherwise.</li>
 * </ul>
 * Size and MD5 are read from the file at each request, so changing the file after a check makes
 * the download fail its MD5 check. {@code GET /files/<file name>} returns the file's bytes.
 */
public class UpdateServerStub {

    private static final String HOST = "127.0.0.1";
    private static final String UPDATE_PATH = "/api/v1/update/";
    private static final String FILE_PATH = "/files/";
    private static final String PLATFORM = "android_rom";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File mFile;
    private final String mVersionCode;
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private volatile String mLastQuery;

    /**
     * @param file        the file offered as the update
     * @param versionCode the version the file holds
     */
    public UpdateServerStub(File file, String versionCode) {
        mFile = file;
        mVersionCode = versionCode;
    }

    /**
     * Starts listening on 127.0.0.1 with a free port.
     *
     * @return the port
     */
    public synchronized int start() throws IOException {
        if (mServer != null) {
            return getPort();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        mServer.createContext(UPDATE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleUpdate(exchange);
            }
        });
        mServer.createContext(FILE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleFile(exchange);
            }
        });
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "update-server-stub");
                thread.setDaemon(true);
                return thread;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
        return getPort();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    public synchronized int getPort() {
        return mServer == null ? -1 : mServer.getAddress().getPort();
    }

    /**
     * @return "127.0.0.1:port", the form MengYouConfig.setTvHost takes
     */
    public String getHost() {
        return HOST + ":" + getPort();
    }

    /**
     * @return the raw (still encoded) query string of the last update request, or null
     */
    public String getLastQuery() {
        return mLastQuery;
    }

    private void handleUpdate(HttpExchange exchange) throws IOException {
        try {
            if (!UPDATE_PATH.equals(exchange.getRequestURI().getPath())) {
                sendJson(exchange, 404, error(404, "not found"));
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                sendJson(exchange, 405, error(405, "method not allowed"));
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            mLastQuery = query;
            Map<String, String> params = parseQuery(query);
            String appKey = params.get("appKey");
            String versionCode = params.get("versionCode");
            if (appKey == null || appKey.isEmpty()) {
                sendJson(exchange, 400, error(101, "appKey error"));
                return;
            }
            if (versionCode == null || versionCode.isEmpty()) {
                sendJson(exchange, 400, error(102, "versionCode error"));
                return;
            }
            if (!PLATFORM.equals(params.get("platform"))) {
                sendJson(exchange, 400, error(400, "platform error"));
                return;
            }
            if (mFile == null || !mFile.isFile()) {
                sendJson(exchange, 500, error(500, "no update file"));
                return;
            }

            JsonObject body = new JsonObject();
            if (compareVersions(mVersionCode, versionCode) > 0) {
                body.addProperty("hasUpdate", true);
                body.addProperty("downloadUrl", "http://" + getHost() + FILE_PATH
                        + URLEncoder.encode(mFile.getName(), "UTF-8").replace("+", "%20"));
                body.addProperty("name", mFile.getName());
                body.addProperty("fileMd5", md5(mFile));
                body.addProperty("versionCode", mVersionCode);
                body.addProperty("updateDesc", "update " + versionCode + " to " + mVersionCode);
                body.addProperty("fileSize", mFile.length());
                body.addProperty("isSilentDownload", false);
                body.addProperty("isForceUpdate", false);
            } else {
                body.addProperty("hasUpdate", false);
                body.addProperty("versionCode", mVersionCode);
            }
            sendJson(exchange, 200, body);
        } finally {
            exchange.close();
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(FILE_PATH.length());
            if (!"GET".equals(exchange.getRequestMethod()) || mFile == null || !mFile.isFile()
                    || !mFile.getName().equals(name)) {
                byte[] notFound = "not found".getBytes(UTF_8);
                exchange.sendResponseHeaders(404, notFound.length);
                exchange.getResponseBody().write(notFound);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, mFile.length());
            InputStream in = new FileInputStream(mFile);
            try {
                OutputStream out = exchange.getResponseBody();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private static void sendJson(HttpExchange exchange, int httpCode, JsonObject body)
            throws IOException {
        byte[] bytes = body.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> parseQuery(String query)
            throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /**
     * Compares dot-separated versions part by part: numerically where both parts are numbers,
     * as text otherwise; a missing part counts as "0".
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int result;
            if (sa.matches("\\d+") && sb.matches("\\d+")) {
                result = new BigInteger(sa).compareTo(new BigInteger(sb));
            } else {
                result = sa.compareTo(sb);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
