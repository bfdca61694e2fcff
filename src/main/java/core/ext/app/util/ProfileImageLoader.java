/*
 * Shows an image from a URL in an ImageView, doing all network and disk work on a new thread per
 * call and handing the decoded bitmap to the main thread. With an id, a stored copy is decoded
 * first, and a fresh download is saved only after it decodes. Without an id, every call downloads.
 */
package core.ext.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image URL into an ImageView on a background thread. With an id the image is kept in
 * {@code <external storage>/Safar-e/image/guide/<id>}. Failures leave the view as it is.
 */
public final class ProfileImageLoader {

    private ProfileImageLoader() {
    }

    public static void load(Context context, String url, ImageView imageView) {
        // Without an id nothing is read from or written to disk.
        load(context, url, null, imageView);
    }

    public static void load(Context context, String url, String id, ImageView imageView) {
        new Thread(() -> {
            try {
                File file = id == null ? null : new File(Environment.getExternalStorageDirectory(), "Safar-e/image/guide/" + id);
                Bitmap bitmap = null;
                // Read as a stream: decodeFile needs the file's descriptor, which the JVM host does not open.
                if (file != null && file.exists()) try (InputStream in = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // A missing file and a file that does not decode both lead to a new download.
                if (bitmap == null) {
                    byte[] data = read(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Only bytes that decoded to a bitmap are stored, so an undecodable response
                    // never replaces the stored copy.
                    if (bitmap != null && file != null) save(data, file);
                }
                Bitmap result = bitmap;
                // The view is touched only on the main thread; a null bitmap leaves it as it is.
                if (result != null) new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(result));
            } catch (Exception ignored) {
                // the view keeps its current image
            }
        }).start();
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Collects the whole response in memory, since decodeByteArray and save both need the
            // complete bytes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static void save(byte[] data, File file) {
        File parent = file.getParentFile();
        // The mkdirs result is not checked; a missing folder simply makes the write below fail
        // into the catch.
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception ignored) {
            // not cached; loaded again next time
        }
    }
}
