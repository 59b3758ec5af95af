/*
 * Static helpers that move data between bitmaps, byte arrays and files; saveBitmap chains
 * bitmapToBytes into writeBytes, and getDirPath picks a cache folder for such files.
 */
package cn.alnora.appboot.commonsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmaps, byte arrays and files: each write returns null when it fails.
 */
public class StreamToFileWriter {

    /**
     * recycle frees the bitmap once it is compressed.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * The folder name under the app's external cache (its cache when there is none), made if
     * missing.
     */
    public static String getDirPath(Context context, String name) {
        // The external cache is null when shared storage is unavailable, so the internal cache is
        // used then.
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        // The mkdirs result is not checked; it is false for a folder that already exists, and the
        // path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        // With recycle set, the bitmap is freed even if the write then fails.
        return writeBytes(bitmapToBytes(bitmap, format, quality, recycle), file);
    }

    public static byte[] readBytes(File file) {
        // Reads in 8192-byte chunks; a missing file throws FileNotFoundException, which is an
        // IOException, so it also returns null.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static File writeBytes(byte[] bytes, File file) {
        // An existing file is truncated and overwritten; try-with-resources closes the stream
        // whether or not the write succeeds.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
