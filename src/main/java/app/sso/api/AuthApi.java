/*
 * Declares the Retrofit service for the single sign-on endpoints: image captchas, tickets, JWT
 * tokens, account binding and profile changes, logout, QR checks and client info. Every method
 * takes the full target address through @Url, so each call picks its own endpoint instead of a
 * fixed path. Each POST sends a RequestBody that the caller builds. Every result comes back as a
 * BaseCall typed by the expected response entity or by a raw String.
 */
package app.sso.api;

import cn.alnora.appboot.commonsdk.entity.JwtToken;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.sso.mvvm.model.entity.AuthCode;
import cn.alnora.sso.mvvm.model.entity.ClientInfo;
import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import network.call.BaseCall;

public interface AuthApi {

    /**
     * The caller builds the RequestBody, so its content type and encoding depend on how that body
     * was created.
     */
    @POST
    BaseCall<ImageAuthCode> postImageAuthCode(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<JwtToken> postJwtToken(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<TicketInfo> postTicketInfo(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitAccountInfo(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitProfileUpdate(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<TicketInfo> postTicketForRegister(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<TicketInfo> postTicketForLogin(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<ImageAuthCode> postImageAuthCodeRefresh(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<TicketInfo> postTicketForBind(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitWechatBind(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitPhoneBind(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitPhoneUnbind(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitEmailBind(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitIdentityCheck(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<AuthCode> postAuthCode(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<AuthCode> postAuthCodeRequest(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitLogout(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitQrCheck(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitStringForm(@Url String url, @Body RequestBody body);

    @POST
    BaseCall<String> submitPasswordChange(@Url String url, @Body RequestBody body);

    /**
     * Only this call sends signing headers; Retrofit writes the long timestamp as its decimal
     * string next to the sign value.
     */
    @POST
    BaseCall<TicketInfo> postTicketWithSignature(@Header("timestamp") long timestamp,
            @Header("sign") String sign, @Url String url, @Body RequestBody body);

    /**
     * This request has no body, so the URL and the uni-device-id header carry all of its input.
     */
    @GET
    BaseCall<String> getDeviceBinding(@Header("uni-device-id") String deviceId, @Url String url);

    /**
     * service and ticket are added to the given URL as encoded query parameters; Retrofit leaves
     * out a parameter whose value is null.
     */
    @GET
    BaseCall<JwtToken> getJwtToken(@Url String url, @Query("service") String service,
            @Query("ticket") String ticket);

    @GET
    BaseCall<ClientInfo> getClientInfo(@Url String url);

    @GET
    BaseCall<ClientInfo> getClientInfoList(@Url String url);
}
