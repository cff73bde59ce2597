/*
 * Starts an upload as soon as it is constructed. onStartTransfer is queued to the main thread,
 * then a new thread sends a single-part multipart/form-data POST with the file's bytes and reads
 * the reply. Every listener call goes through a Handler on the main looper, so the listener runs
 * on the UI thread. A 2xx reply ends in onCompleteTransfer with the body; any other status and any
 * IOException end in onErrorTransfer.
 */
package draroria.yalta.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as the multipart/form-data field serverKey to url off the UI thread; the
 * listener is called on the UI thread.
 */
public class FileTransfer {

    /**
     * Separates the single part from the rest of the body; the closing form of the boundary has
     * two trailing dashes.
     */
    private static final String BOUNDARY = "----YaltaFileTransferBoundary";
    private static final String LINE_END = "\r\n";

    private final OnCompleteFileTransferListener listener;
    /**
     * Bound to the main looper rather than the constructing thread's looper, so callbacks reach
     * the UI thread even when the object is built on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnCompleteFileTransferListener {
        void onStartTransfer();

        void onCompleteTransfer(String serverResponse);

        void onErrorTransfer(String error);
    }

    public FileTransfer(Context context, OnCompleteFileTransferListener listener, final String filePath, final String serverKey, final String url) {
        this.listener = listener;

        // Posted rather than called directly so it runs on the UI thread. It is queued before the
        // worker starts, and the completion or error goes through the same handler queue, so
        // onStartTransfer is delivered first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileTransfer.this.listener.onStartTransfer();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(filePath, serverKey, url);
            }
        }).start();
    }

    private void upload(String filePath, String serverKey, String url) {
        HttpURLConnection connection = null;
        try {
            File file = new File(filePath);
            connection = (HttpURLConnection) new URL(VolleySingleton.rewrite(url)).openConnection();
            // With output enabled and the method set to POST, the request carries the multipart
            // body written below.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // Part header: the boundary line, a Content-Disposition naming the form field and the
            // file's own name, then the content type and a blank line before the raw bytes.
            out.writeBytes("--" + BOUNDARY + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"" + serverKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
            FileInputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // Closing delimiter after CRLF, for example
            // "\r\n------YaltaFileTransferBoundary--\r\n", which ends the single part.
            out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            // Waits for the reply. For a non-2xx status the body is not read; only the code and
            // message are reported, for example "HTTP 404 Not Found".
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream responseStream = connection.getInputStream();
                try {
                    copy(responseStream, body);
                } finally {
                    responseStream.close();
                }
                // The reply body is decoded as UTF-8 and handed to the listener unchanged.
                complete(body.toString("UTF-8"));
            } else {
                error("HTTP " + status + " " + connection.getResponseMessage());
            }
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null", so the listener
            // never receives null.
            error(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // Runs on every path, including errors, so the connection is released after each
                // attempt.
                connection.disconnect();
            }
        }
    }

    /**
     * Shared by the upload and the reply read; each pass writes only the bytes actually read,
     * until read returns -1.
     */
    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Hops to the main thread so the listener can touch views.
     */
    private void complete(final String serverResponse) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleteTransfer(serverResponse);
            }
        });
    }

    /**
     * Posted through the same handler as the start and completion callbacks, so errors also reach
     * the listener on the UI thread.
     */
    private void error(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onErrorTransfer(message);
            }
        });
    }
}
