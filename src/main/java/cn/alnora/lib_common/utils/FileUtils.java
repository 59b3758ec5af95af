/*
 * Formats byte counts, extracts file extensions and saves bitmaps as PNG images to the device
 * gallery. saveBitmap picks the path by API level. From API 30 it writes through MediaStore with a
 * pending entry. Below that it writes a file under external storage and also inserts the bitmap
 * into MediaStore. Save errors are caught and printed or discarded, so callers get no signal of
 * failure.
 */
package cn.alnora.lib_common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import cn.alnora.lib_common.app.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
 /**
  * Each unit is 1024 of the one below. For example, 1536 gives 1536 / 1024 = 1.5, so "1.5KB", and
  * 1048576 gives "1.0MB". The default locale sets the decimal mark, so some locales print "1,5KB".
  * Negative sizes return a message string instead of throwing.
  */
 public static  String formatFileSize(long size) {
        if (size < 0)
            return "shouldn't be less than zero!";
        else if (size < 1024)
            return String.format(Locale.getDefault(), "%.1fB", (double) size);
        else if (size < 1048576)
            return String.format(Locale.getDefault(), "%.1fKB", (double) size / 1024);
        else if (size < 1073741824)
            return String.format(Locale.getDefault(), "%.1fMB", (double) size / 1048576);
        else
            return String.format(Locale.getDefault(), "%.1fGB", (double) size / 1073741824);
    }


    public static String getFileExtension(String fullName) {
        String fileExtension = "";
        int dotIndex = fullName.lastIndexOf('.');
        // dotIndex > 0 skips names whose only dot is the first character. So ".nomedia" and
        // "readme" give an empty string, while "a.tar.gz" gives "gz". A null name throws
        // NullPointerException.
        if (dotIndex > 0) {
            /** Extracting file extension */
            fileExtension = fullName.substring(dotIndex + 1);
        }
        System.out.println("File extension is : " + fileExtension);
        return fileExtension;
    }
    public static void saveBitmap(Bitmap bitmap){
        if (Build.VERSION.SDK_INT >= 30) {
            saveBitmapToMediaStore(BaseApplication.getInstance(), bitmap);
        } else {
            saveBitmapToFile(bitmap);
            // Below API 30 the image ends up in two places: the PNG file written just above, and a
            // separate MediaStore entry from insertImage with an empty title and description.
            MediaStore.Images.Media.insertImage(BaseApplication.getInstance().getContentResolver(), bitmap, "", "");
        }

    }
    private static String saveBitmapToFile(Bitmap bitmap) {
        // The millisecond timestamp keeps names distinct between calls. An existing file with the
        // same name is deleted first, so the new bitmap replaces it.
        String fileName = "ugoal_"+System.currentTimeMillis()+".png";
        /**避免appfilepath文件不存在目录*/
        String appfilepath;
        if (Build.VERSION.SDK_INT >= 30) {
            appfilepath = BaseApplication.getInstance().getFilesDir() + File.separator;
            saveBitmapToMediaStore(BaseApplication.getInstance(), bitmap);
        }else {
            appfilepath =Environment.getExternalStorageDirectory() + File.separator
                    +"ugoal" ;
        }

        File appDirectory = new File(appfilepath);
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        File file = new File(appfilepath, fileName);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned even when the write failed, since exceptions are only printed.
        return file.getAbsolutePath();
    }
    private static void saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        Long currentTime =  System.currentTimeMillis();
        // 格式化文件名
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String fileName = "ugoal_"+dateFormat.format(new Date(currentTime))+".png";

        // 设置保存参数到ContentValues中
        ContentValues contentValues = new ContentValues();
        // RELATIVE_PATH puts the image in Pictures/ugoal. The entry starts pending, hidden from
        // other apps until IS_PENDING is cleared. DATE_EXPIRES one day ahead lets the system
        // remove the entry if it is never finished.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES +File.separator+"ugoal");
        // 设置文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // 保存时间
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, currentTime / 1000);
        // 修改时间
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000);
        // 过期时间
        contentValues.put(MediaStore.MediaColumns.DATE_EXPIRES,
                (currentTime + DateUtils.DAY_IN_MILLIS) / 1000);
        // 是否处于等待状态
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);


        // 执行insert操作
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
            // If insert returned null, openOutputStream throws and the catch below runs with a
            // null uri, so nothing is deleted. A false from compress becomes an IOException so it
            // reaches the same cleanup.
            try (OutputStream fos = resolver.openOutputStream(uri)) {
                // 指定格式为PNG透明、不压缩
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("Failed to compress");
                }
            }

            contentValues.clear();
            // 将是否处于等待状态去除
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            // update操作
            resolver.update(uri, contentValues, null, null);
        } catch (Exception e){
            // 失败的话，delete掉保存不完整的数据
            if (uri != null) {
                resolver.delete(uri, null);
            }
        }


    }



}
