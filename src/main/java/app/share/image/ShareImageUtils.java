/*
 * Static helpers that turn share images into JPEG bytes or files and read files back into bytes;
 * each returns null for null input. Saved files go into the "share" directory, which
 * StreamToFileWriter resolves for the application held by ShareManager, and each file is named
 * after the current time in milliseconds.
 */
package app.share.image;

import android.graphics.Bitmap;

import cn.alnora.appboot.commonsdk.utils.StreamToFileWriter;

import share.boot.ShareManager;

import java.io.File;

public class ShareImageUtils {

    public static final String shareDirName = "share";

    /**
     * 压缩bitmap 转jpeg数据
     */
    public static byte[] toJpegBytes(Bitmap shareBitmap) {
        if (shareBitmap == null) {
            return null;
        }
        // Quality 100 is the top of the 0 to 100 JPEG scale, so the image is compressed as little
        // as possible.
        return StreamToFileWriter.bitmapToBytes(shareBitmap, Bitmap.CompressFormat.JPEG, 100, false);
    }

    /**
     * bitmap保存到文件
     */
    public static File saveBitmapToFile(Bitmap shareBitmap) {
        if (shareBitmap == null) {
            return null;
        }
        String dir = StreamToFileWriter.getDirPath(ShareManager.getInstance().getApplication(), shareDirName);
        // Gives a path such as dir/<millis>.jpg.
        String path = dir + File.separator + timestampFileName();
        return StreamToFileWriter.saveBitmap(new File(path), shareBitmap, Bitmap.CompressFormat.JPEG, 100, false);
    }

    private static String timestampString() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static String timestampFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * 读文件到字节数组
     */
    public static byte[] readFileBytes(File imageFile) {
        if (imageFile == null) {
            return null;
        }
        return StreamToFileWriter.readBytes(imageFile);
    }

    /**
     * 字节数组保存到文件
     */
    public static File saveBytesToFile(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String dir = StreamToFileWriter.getDirPath(ShareManager.getInstance().getApplication(), shareDirName);
        // Unlike saveBitmapToFile, this file name has no extension.
        String path = dir + File.separator + timestampString();
        return StreamToFileWriter.writeBytes(bytes, new File(path));
    }
}
