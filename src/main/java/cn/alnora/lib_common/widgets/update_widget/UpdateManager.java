/*
 * Runs the app's update flow through the update plugin's global UpdateConfig. startCheck installs
 * a GET request with client headers, a JSON parser, the day-limited checker, APK verification,
 * notification progress and custom dialogs, then UpdateBuilder runs the check. The parser stores
 * version name, content and forced flag in static fields that the update dialog reads afterwards.
 * Dialogs and their views are static and shared between the update dialog, the download listener
 * and the install dialog. Results reach callers through UpdateCallback and an MMKV HasNewVersion
 * flag.
 */
package cn.alnora.lib_common.widgets.update_widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.shell.R;

import cn.alnora.lib_common.app.AppUrls;
import cn.alnora.lib_common.app.BaseApplication;
import cn.alnora.lib_common.beans.CheckUpdateBean;
import cn.alnora.lib_common.utils.DeviceUtils;
import cn.alnora.lib_common.utils.DialogUtils;
import cn.alnora.lib_common.utils.LogUtils;
import cn.alnora.lib_common.utils.MmkvHelper;
import cn.alnora.lib_common.utils.ToastUtils;
import cn.alnora.lib_common.widgets.common_dialog.CommonDialog;

import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.InstallNotifier;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * <p>Description: 自定义APP升级弹框展示
 * </p>
 */


public class UpdateManager {

    /**
     * Version code put on an Update when the response is empty or the server reports a non-zero
     * code, so a failed request produces an entity rather than an exception.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UpdateErrorCode {
        int ERROR_CODE = 18;
    }

    private static final String TAG = "UpdateManager";


    /**
     * Rebuilt from the current base URL on every check.
     */
    public static String checkVersionUrl;

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * Values from the last parsed response, read later by the update dialog. They keep their
     * previous values when a response has no data.
     */
    private static String versionName;
    private static String updateContent = "";
    private static boolean forced;
    /**
     * The dialogs and the views below are static so the check notifier, download listener and
     * install notifier can all reach the dialog currently on screen.
     */
    private static CommonDialog updateDialog;
    private static CommonDialog installDialog;

    private static TextView contentTextView;
    private static TextView versionTextView;
    private static ImageView closeImage;


    private static Button installButton;
    private static ProgressBar progressBar;

    private static InstallNotifier createInstallDialogCreator() {
        return new InstallNotifier() {
            @Override
            public Dialog create(Activity activity) {
                // The forced-update dialog shown while downloading gives way to this one.
                if (installDialog != null && installDialog.getOwnerActivity() == activity) {
                    installDialog.dismiss();
                }
                // createInstallDialog also refreshes the static progressBar and installButton. The
                // next lines set them to the finished state: a full bar and a fully opaque button
                // labelled 安装, whose click hands off to the plugin through sendToInstall.
                installDialog = createInstallDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendToInstall();
                    }
                });
                progressBar.setProgress(100);
                installButton.setAlpha(1f);
                installButton.setText("安装");
                return installDialog;
            }
        };
    }

    private static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // Identifying headers sent with every version check: platform, installed version name,
        // distribution channel and Android id.
        headers.put("xf-platform", "android");
        headers.put("xf-app-version", DeviceUtils.getVersionName());
        headers.put("xf-app-channel", BaseApplication.Companion.getChannel());
        headers.put("xf-app-deviceId", DeviceUtils.getAndroidId());
        return headers;
    }


    private static UpdateParser createResponseParser() {
        return new UpdateParser() {
            @Override
            public Update parse(String response) throws Exception {
                // An empty body and a non-zero code both return an entity whose only content is
                // ERROR_CODE as version code, rather than throwing.
                if (TextUtils.isEmpty(response)) {
                    Update update = new Update();
                    update.setVersionCode(UpdateErrorCode.ERROR_CODE);
                    return update;
                }
                Gson gson = new Gson();
                CheckUpdateBean checkUpdateBean = gson.fromJson(response, CheckUpdateBean.class);
                if (!checkUpdateBean.getCode().equalsIgnoreCase("0")) {
                    LogUtils.error(TAG, "  parse  " + "检查更新接口数据请求失败");
                    Update update = new Update();
                    update.setVersionCode(UpdateErrorCode.ERROR_CODE);
                    return update;
                }
                Update update = new Update();
                // When data is absent, an empty Update is returned and the static fields keep
                // their old values.
                if (checkUpdateBean.getData() != null) {
                    update.setUpdateUrl(checkUpdateBean.getData().getDownloadUrl());
                    update.setVersionName(checkUpdateBean.getData().getVersionName());
                    versionName = checkUpdateBean.getData().getVersionName();
                    update.setVersionCode(checkUpdateBean.getData().getVersionCode());
                    update.setUpdateContent(checkUpdateBean.getData().getUpdateContent());
                    updateContent = checkUpdateBean.getData().getUpdateContent();
                    // forced is kept statically too, because the dialog factory uses it to lock
                    // the dialog and to pick the download path.
                    forced = checkUpdateBean.getData().isForced();
                    update.setForced(forced);
                    update.setIgnore(checkUpdateBean.getData().isIgnore());
                }
                return update;
            }
        };
    }

    public static void check() {
        // Runs a check with no caller callback, so results reach only the log and the
        // HasNewVersion flag.
        checkUpdate(null);
    }

    public static void checkUpdate(UpdateCallback callback) {
        // The config is global, so each call replaces the previous callback, listeners and dialogs
        // before the check starts.
        startCheck(callback);
        UpdateBuilder.create().check();
    }

    private static void startCheck(UpdateCallback callback) {
        checkVersionUrl = AppUrls.INSTANCE.getBaseUrl() + "api/ugoal/check_version";
        UpdateConfig.getConfig()
                .setCheckEntity(buildRequest(checkVersionUrl))
                .setUpdateParser(createResponseParser())
                .setInstallNotifier(createInstallDialogCreator())
                .setDownloadNotifier(new NotificationDownloadFactory())
                .setCheckCallback(createCallback(callback))
                .setFileChecker(new ApkIntegrityChecker())
                .setDownloadCallback(createDownloadListener())
                .setUpdateChecker(new CustomUpdateChecker())
                .setUpdateStrategy(new CustomUpdateStrategy())
                .setCheckNotifier(createUpdateDialogFactory());
    }

    private static CheckEntity buildRequest(String checkVersionUrl) {
        CheckEntity request = new CheckEntity();
        request.setMethod(METHOD_GET);
        request.setUrl(checkVersionUrl);
        request.setHeaders(buildHeaders());
        return request;
    }

    private static CommonDialog createInstallDialog(Activity activity,
                                                    View.OnClickListener onClickListener) {
        installDialog = DialogUtils.showInstallDialog(activity, onClickListener, null);
        // The owner activity is recorded so later code can tell whether this dialog belongs to the
        // activity at hand.
        installDialog.setOwnerActivity(activity);
        // These views are cached statically because the download listener and install notifier
        // write to them.
        progressBar = (ProgressBar) installDialog.getView(R.id.pb_install_dialog);
        installButton = (Button) installDialog.getView(R.id.btn_install_now);
        return installDialog;
    }

    private static DownloadCallback createDownloadListener() {
       return new DownloadCallback() {
            @Override
            public void onDownloadError(Throwable error) {
                ToastUtils.showError("下载错误，请重试！");
                LogUtils.error(TAG, "onDownloadError   " + error.getMessage());
            }

            @Override
            public void onDownloadStart() {
                ToastUtils.showInfo("开始下载...");
            }

            @Override
            public void onDownloadComplete(File file) {
                LogUtils.error(TAG, "onDownloadComplete  file.getAbsolutePath() = " + file.getAbsolutePath());
            }

            @Override
            public void onDownloadProgress(long progressCurrent, long max) {
                // Computed in long arithmetic before narrowing; for example, 300 of 1200 bytes
                // gives 25. During a download the bar exists only once the forced path has built
                // an install dialog.
                int progress = (int) ((progressCurrent * 100) / max);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        };
    }

    private static CheckCallback createCallback(UpdateCallback callback) {
        return new CheckCallback() {
            @Override
            public void noUpdate() {
                LogUtils.error(TAG, "  hasUpdate " + "暂无需要更新内容");

                if (callback != null) {
                    callback.onNoUpdate();
                }

                // noUpdate clears HasNewVersion and hasUpdate below sets it, so the flag follows
                // the latest check that reached either outcome.
                MmkvHelper.putBoolean("HasNewVersion",false);

            }

            @Override
            public void onCheckIgnore(Update updateEntity) {
                LogUtils.error(TAG, "   onCheckIgnore ");
            }

            @Override
            public void onCheckError(Throwable throwable) {
                LogUtils.error(TAG, "  onCheckError  " + throwable.getMessage());
                // Errors are passed on to the caller, while ignore, cancel and start are only
                // logged.
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onUserCancel() {
                LogUtils.error(TAG, "用户取消");
            }

            @Override
            public void onCheckStart() {
                LogUtils.error(TAG, "  onCheckStart ");
            }

            @Override
            public void hasUpdate(Update updateEntity) {
                LogUtils.debug(TAG, "  hasUpdate " + "有需要更新");
                // Both views are assigned together by the update dialog factory, so this writes
                // only once such a dialog has been built.
                if (versionTextView != null) {
                    contentTextView.setText(updateEntity.getUpdateContent());
                }
                if (callback != null) {
                    callback.onHasUpdate();
                }

                MmkvHelper.putBoolean("HasNewVersion",true);

            }
        };
    }

    private static CheckNotifier createUpdateDialogFactory() {
        return new CheckNotifier() {
            @Override
            public Dialog create(Activity activity) {
                // Confirming asks for storage permissions through PermissionX, which needs
                // activity to be a FragmentActivity.
                updateDialog = DialogUtils.showUpdateDialog(activity, updateContent,
                        view -> PermissionX.init((FragmentActivity) activity)
                                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onForwardToSettings((deniedForever, permissions) -> {
                                    // Permissions denied permanently lead to a dialog sending the
                                    // user to system settings.
                                    deniedForever.showForwardToSettingsDialog(permissions, "应用需要该权限，请前往开启", "确定", "取消");
                                })
                                .request((isAllGranted, permissions, grantResults) -> {
                                    if (isAllGranted) {
                                        // Only when every permission is granted does the download
                                        // start, the prompt close, and, for a forced update, the
                                        // install dialog appear in its downloading state.
                                        sendDownloadRequest();
                                        //关闭提示弹窗
                                        if (updateDialog != null && updateDialog.isShowing()) {
                                            updateDialog.dismiss();
                                        }

                                        //是否强制更新
                                        if (forced) {

                                            // An install dialog is reused only if it belongs to
                                            // this activity. A new one built here gets a null
                                            // click listener and stays dimmed until the install
                                            // notifier replaces it.
                                            if (installDialog == null || installDialog.getOwnerActivity() != activity) {
                                                UpdateManager.createInstallDialog(activity, null);
                                            }
                                            installButton.setAlpha(0.5f);
                                            installButton.setText("下载中...");
                                            installDialog.show();
                                        }
                                    } else {
                                        ToastUtils.showInfo("应用需要该权限，拒绝将影响使用，请前往开启");
                                    }
                                }), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel tells the plugin the user declined before closing, while the
                        // close icon below only dismisses.
                        sendUserCancel();
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                    }
                });


                contentTextView = (TextView) updateDialog.getView(R.id.tv_content_update_hint_dialog);
                versionTextView = (TextView) updateDialog.getView(R.id.tv_version_update_hint_dialog);
                closeImage = (ImageView) updateDialog.getView(R.id.iv_close_update_dialog);
                closeImage.setOnClickListener(v -> {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                });

                // Both texts come from the static fields the parser filled for this check.
                contentTextView.setText(updateContent);
                versionTextView.setText(versionName);

                //强制更新时弹窗不可取消，并隐藏关闭按钮
                updateDialog.setCancelable(!forced);
                closeImage.setVisibility(forced ? View.GONE : View.VISIBLE);
                return updateDialog;
            }
        };
    }


    /**
     * Callers override only the events they need, since every method defaults to doing nothing.
     */
    public static abstract class UpdateCallback {
        /**
         * 有更新
         */
        public void onHasUpdate() {
        }

        /**
         * 没有更新
         */
        public void onNoUpdate() {
        }

        /**
         * 错误
         */
        public void onError() {
        }
    }



}
