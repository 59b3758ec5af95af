/*
 * Saves a successful download response to a file in the task's destination directory and reports
 * its progress to the task's DownloadListener. onStart fires when the callback is constructed. A
 * non-2xx response goes to onFailure as an HttpException. A success hands the body to a
 * DownloadTask run by ThreadUtils. That task streams the body into a uniquely named temporary file
 * and throttles progress reports. It then renames the file to destFileName: a successful rename
 * leads to onFinished, and a failed one leads to onError. Every path checks that downloadCallback
 * is non-null before calling it.
 */
package network.call;

import android.util.Log;

import cn.alnora.network.entity.BaseDownloadTask;

import network.tools.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 下载回调
 */
public class DownloadCallback implements Callback<ResponseBody> {

    private static final String TAG = "DownloadCallback";
    private static final int BUFFER_SIZE = 8192;
    private static final String TEMP_SUFFIX = "_temp";
    private static final int CODE_RENAME_FAILED = 20011;
    private static final int CODE_CANCELED = 20012;
    private static final int DEFAULT_INTERVAL = 300;
    private BaseDownloadTask task;

    /**
     * onStart fires here, at construction, before the call is enqueued.
     */
    public DownloadCallback(BaseDownloadTask task) {
        this.task = task;
        if (task.downloadCallback != null) {
            task.downloadCallback.onStart(task);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An HTTP error has no body to save and is reported with its status.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        ThreadUtils.execute(new DownloadTask(response));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (task.downloadCallback != null) {
            task.downloadCallback.onError(t);
        }
    }

    private class DownloadTask extends ThreadUtils.AsyncTask2<Boolean> {

        private Response<ResponseBody> response;
        private FileOutputStream output = null;
        private InputStream input = null;

        public DownloadTask(Response<ResponseBody> response) {
            this.response = response;
        }

        @Override
        public void onCancel() {
            // Cancellation is reported as an error with CODE_CANCELED, through the same path as
            // other failures.
            onException(new DownloadException(" download cancel : ", CODE_CANCELED));
        }

        @Override
        protected void onCleanup() {
            // 清理工作
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onException(Throwable exception) {
            if (task.downloadCallback != null) {
                task.downloadCallback.onError(exception);
            }
        }

        @Override
        public Boolean doInBackground() throws Throwable {
            ResponseBody body = response.body();
            byte[] b = new byte[BUFFER_SIZE];
            // contentLength is -1 when the length is unknown. progress then comes out negative,
            // and the progress > 0 test suppresses every progress report.
            long total = body.contentLength();

            input = body.byteStream();
            File file = new File(task.destFileDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            // fix intervel
            if (task.interval <= 0) {
                task.interval = DEFAULT_INTERVAL;
            }

            // The timestamp makes each temporary name unique, so an earlier partial file is not
            // reused. The real name appears only after the rename succeeds.
            File bakFile = new File(file, task.destFileName + System.currentTimeMillis() + TEMP_SUFFIX);
            long readlen;
            long current = 0;
            task.fileSize = total;

            output = new FileOutputStream(bakFile);
            long startTime = System.currentTimeMillis();
            long lastTime = startTime;
            long second;
            while ((readlen = input.read(b)) != -1) {
                output.write(b, 0, (int) readlen);
                current += readlen;
                final float progress = current * 1f / total;
                long endTime = System.currentTimeMillis();
                // Speed is in bytes per whole elapsed second. For example, 1,500,000 bytes after
                // 2.9 s gives second = 2 and speed = 750,000. During the first second the divisor
                // is forced to 1.
                second = (endTime - startTime) / 1000;
                if (second == 0) {
                    second = 1;
                }
                final long speed = current / second;
                // 控制刷新
                if (progress > 0 && endTime - lastTime > task.interval) {
                    if (task.downloadCallback != null) {
                        // Progress is posted through ThreadUtils.runOnUiThread, while onRenamed
                        // below is called directly from doInBackground.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                task.downloadCallback.onProgress(progress, total, speed);
                            }
                        });
                    }
                    lastTime = endTime;
                }
            }
            output.flush();
            // renameTo returning false leads onPostResult to report CODE_RENAME_FAILED. The
            // temporary file is then left under its temporary name.
            boolean ret = bakFile.renameTo(new File(file, task.destFileName)); // 下载完成 改名
            if (ret && task.downloadCallback != null) {
                task.downloadCallback.onRenamed(task);
            }
            Log.d(TAG, " download rename result : " + ret);
            return ret;
        }

        @Override
        public void onPostResult(Boolean result) {
            if (result) {
                Log.d(TAG, " download rename succeed : ");
                if (task.downloadCallback != null) {
                    task.downloadCallback.onFinished(task);
                }
            } else {
                onException(new DownloadException(" download temp file rename failed : ", CODE_RENAME_FAILED));
            }
        }
    }
}
