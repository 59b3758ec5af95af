/*
 * Verifies a downloaded APK against the update entity held in the inherited update and file
 * fields. It checks the MD5 when the entity carries one, and otherwise compares the archive's
 * version name. The same verifyApk path runs before download, where any failure just returns
 * false, and before install, where a failing file is deleted and the exception rethrown. The MD5
 * is computed by streaming the file through MessageDigest and writing the digest as uppercase hex.
 */
package cn.alnora.lib_common.widgets.update_widget;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.lzh.framework.updatepluginlib.base.FileChecker;

import org.lzh.framework.updatepluginlib.util.ActivityManager;

public class ApkIntegrityChecker extends FileChecker {

    /**
     * 将字节数组转换为16进制字符串.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0; j < bytes.length; j++) {
            // Each byte becomes two hex digits. The signed byte is lifted into 0..255 and values
            // below 16 get a leading zero, so 0x0A gives "0A" and -1 (0xFF) gives "FF".
            int v = bytes[j];
            if (v < 0)
                v += 256;
            if (v < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(v));
        }
        return stringBuffer.toString().toUpperCase();
    }

    private void verifyApk() throws Exception {
        // An MD5 from the server takes precedence; the version-name check runs only when it is
        // empty.
        if (!TextUtils.isEmpty(update.getMd5())) {
            verifyMd5();
        } else {
            verifyVersion();
        }
    }

    /**
     * 版本检查.
     */
    private void verifyVersion() {
        PackageManager pm = ActivityManager.get().getApplicationContext().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        // Any mismatch throws, and both callers treat the exception as a failed check.
        if (!packageInfo.versionName.equalsIgnoreCase(update.getVersionName())) {
            throw new IllegalStateException(String.format(
                    "The version code not matched between apk and update entity. apk is %s but update is %s",
                    packageInfo.versionCode, update.getVersionCode()));
        }
    }

    /**
     * MD5检查.
     */
    private void verifyMd5() throws Exception {
        String apkMD5 = computeMd5(file);
        // Case is ignored, so a lowercase hex value from the server still matches the uppercase
        // digest built here.
        if (!update.getMd5().equalsIgnoreCase(apkMD5)) {
            throw new RuntimeException(String.format(
                    "The md5 not matched between apk and update entity. apk is %s but update is %s",
                    apkMD5, update.getMd5()));
        }
    }

    /**
     * 计算文件的MD5
     */
    private String computeMd5(File file) throws IOException {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks so the whole APK never sits in memory, and only the
            // len bytes actually read are fed to the digest.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return bytesToHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string instead of an exception, so the comparison in
            // verifyMd5 against the non-empty expected value fails.
            return "";
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    public boolean onCheckBeforeDownload() {
        try {
            verifyApk();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCheckBeforeInstall() throws Exception {
        try {
            verifyApk();
        } catch (Exception e) {
            // A file that fails verification before install is removed, and the error is rethrown
            // so the install does not go ahead.
            file.delete();
            throw e;
        }
    }
}
