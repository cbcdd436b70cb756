// Replacement for PRDownloader (com.mindorks.android:prdownloader; not served here): one download.
// start() GETs the URL with HttpURLConnection on a background thread into dirPath/fileName (through a
// ".temp" file) and calls the listeners on the main looper. No pause, resume or cancel.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "PRDownloader-stand-in");
        t.setDaemon(true);
        return t;
    });

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int readTimeout;
    private final int connectTimeout;
    private final String userAgent;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        userAgent = builder.userAgent;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * Stored but never called, as nothing here pauses; in PRDownloader it fires after
     * PRDownloader.pause(id).
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        // Ids simply count up from 1 here; PRDownloader derives the id from url, dirPath and
        // fileName, so the same download gets the same id.
        int id = NEXT_ID.getAndIncrement();
        WORKERS.execute(() -> run(listener));
        return id;
    }

    private void run(OnDownloadListener listener) {
        OnStartOrResumeListener started = onStartOrResumeListener;
        if (started != null) mainHandler.post(started::onStartOrResume);
        Error error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
            int code = connection.getResponseCode();
            if (code >= 400) {
                error = new Error();
                error.setServerError(true);
                error.setResponseCode(code);
                error.setServerErrorMessage(readAll(connection.getErrorStream()));
            } else {
                File dir = new File(dirPath);
                dir.mkdirs();
                File target = new File(dir, fileName);
                File temp = new File(dir, fileName + ".temp");
                // The temp file is always written from the first byte; PRDownloader may send a
                // Range header to continue an existing temp file.
                try (InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
                if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                    throw new IOException("Cannot move " + temp + " to " + target);
                }
            }
        } catch (IOException | RuntimeException e) {
            error = new Error();
            error.setConnectionError(true);
            error.setConnectionException(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        Error result = error;
        mainHandler.post(() -> {
            if (result == null) {
                listener.onDownloadComplete();
            } else {
                listener.onError(result);
            }
        });
    }

    private static String readAll(InputStream in) {
        if (in == null) return null;
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
