/*
 * Does blocking GETs with HttpURLConnection and keeps the whole body in memory. The app data fetch
 * and image loading both use it. Each image load starts its own thread and sets the result on the
 * UI thread.
 */
package dev.dev7.dvpn.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestWrapper {
    // A GET that gives the body; any failure, an HTTP error status among them, throws.
    public static byte[] Get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 s. The read timeout applies to each read, not to the whole body, so a
        // slow but steady response can take longer.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream inputStream = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is copied in 8192-byte chunks until read returns -1.
            byte[] buffer = new byte[8192];
            for (int read; (read = inputStream.read(buffer)) != -1; )
                body.write(buffer, 0, read);
            return body.toByteArray();
        } finally {
            // disconnect runs even when reading throws, so a failed request doesn't hold on to the
            // connection.
            connection.disconnect();
        }
    }

    // Loads off the UI thread and sets the image on it; a failure leaves what was shown.
    public static void LoadImageFromURL(Activity activity, String url, ImageView imageView) {
        new Thread(() -> {
            try {
                byte[] image = Get(url);
                // decodeByteArray returns null for bytes that aren't an image, and then the view
                // is left alone.
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                if (bitmap != null)
                    activity.runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception ignored) {
            }
        }).start();
    }
}
