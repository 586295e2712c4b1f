// Stand-in for Qiniu's UploadManager (cloud upload): sends the bytes on a background thread to the backend stand-in
// as PUT https://files.example/<key> with "Authorization: UpToken <token>", and answers on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public final class UploadManager {

    private static final String HOST = "https://files.example/";
    private static final int CHUNK = 64 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void put(final byte[] data, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread() {
            @Override
            public void run() {
                upload(data, key, token, completionHandler, options);
            }
        }.start();
    }

    /**
     * Reads the whole file into memory and sends it in one request. Qiniu's SDK can upload large
     * files in resumable blocks instead.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread() {
            @Override
            public void run() {
                byte[] data;
                try {
                    data = Files.readAllBytes(new File(filePath).toPath());
                } catch (IOException e) {
                    answer(completionHandler, key, new ResponseInfo(ResponseInfo.InvalidFile, e.toString()), null);
                    return;
                }
                upload(data, key, token, completionHandler, options);
            }
        }.start();
    }

    /**
     * Makes a single attempt with no retries. Qiniu's SDK retries failed uploads and can switch to
     * another upload host.
     */
    private void upload(byte[] data, final String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HOST + key).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Authorization", "UpToken " + token);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            for (int sent = 0; sent < data.length; ) {
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    answer(completionHandler, key, new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null);
                    return;
                }
                int n = Math.min(CHUNK, data.length - sent);
                out.write(data, sent, n);
                sent += n;
                if (options != null && options.progressHandler != null) {
                    final UpProgressHandler progressHandler = options.progressHandler;
                    final double percent = (double) sent / data.length;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressHandler.progress(key, percent);
                        }
                    });
                }
            }
            out.close();
            int status = connection.getResponseCode();
            JSONObject json = null;
            try {
                json = new JSONObject(read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
            } catch (JSONException e) {
                // 回复不是 JSON（流式上传时读不到 401 的回复体），下面用状态行
            }
            if (status == 200 && json != null) {
                answer(completionHandler, key, new ResponseInfo(status, null), json);
            } else {
                String error = json != null ? json.optString("error") : status + " " + connection.getResponseMessage();
                answer(completionHandler, key, new ResponseInfo(status, error), null);
            }
        } catch (IOException e) {
            answer(completionHandler, key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private void answer(final UpCompletionHandler completionHandler, final String key, final ResponseInfo info, final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, response);
            }
        });
    }
}
