/*
 * Wraps a file download request: downloadFile builds a call from the shared RetrofitManager's
 * UpdateApi and returns it without running it, so the caller chooses to execute it or enqueue it.
 */
package cn.alnora.appboot.commonsdk.http.model;

import android.app.Application;

import cn.alnora.basicres.mvvm.BaseModel;

import cn.alnora.lib_common.https.RetrofitManager;

import cn.alnora.appboot.commonsdk.http.model.api.UpdateApi;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 更新模块接口类
 */
public class ResourceViewModel extends BaseModel {

    public ResourceViewModel(Application application) {
        super(application);
    }

    public Call<ResponseBody> downloadFile(String downloadUrl) {
        return RetrofitManager.INSTANCE.create(UpdateApi.class).downloadUrl(downloadUrl);
    }
}
