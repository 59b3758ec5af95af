/*
 * Declares Retrofit calls for an update check, a streamed file download and fetching upload
 * tokens; each returns a Call that runs only when the caller executes or enqueues it.
 */
package cn.alnora.appboot.commonsdk.http.model.api;

import cn.alnora.appboot.commonsdk.entity.UpToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 更新模块接口
 */
public interface UpdateApi {

    @POST("/api/basic/check-update")
    Call<String> checkUpdate(@Body RequestBody checkUpdateParam);

    @GET
    @Streaming
    Call<ResponseBody> downloadUrl(@Url String fileUrl);

    @POST("/apiv2/app/common/getCourseQiniuUpToken")
    Call<UpToken> getCourseQiniuUpToken(@Body RequestBody requestBody);

    @GET("/apiv2/app/common/getQiniuUpToken")
    Call<UpToken> getQiniuUpToken();
}
