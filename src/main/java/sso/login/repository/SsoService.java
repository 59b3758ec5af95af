/*
 * Holds one AuthApi for the SSO server, built on first use, and two helpers: one builds the full
 * URLs of SSO paths, the other starts the parameters that name the logged-in account. url() and
 * signedIn() read the base URL or the stored ticket each time they are called. api() reads the
 * base URL only once, when it builds the instance.
 */
package sso.login.repository;

import android.os.Handler;
import android.os.Looper;

import app.sso.api.AuthApi;
import app.sso.client.SsoClient;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import network.call.BaseCallAdapterFactory;
import network.call.JsonConverterFactory;
import network.call.RequestParams;
import retrofit2.Retrofit;

/**
 * The SSO server's AuthApi (answers delivered on the main thread) and its paths under
 * SsoClient's base URL.
 */
final class SsoService {
    /**
     * Built once and kept for the process, so a later change of base URL does not reach it,
     * although url() does see the change.
     */
    private static AuthApi api;

    private SsoService() {
    }

    /**
     * synchronized, so two threads cannot both see null and each build an instance.
     */
    static synchronized AuthApi api() {
        if (api == null) {
            Handler main = new Handler(Looper.getMainLooper());
            // Callbacks are posted to the main looper, so result handlers may touch views. The
            // slash is appended because Retrofit requires a base URL that ends in one.
            api = new Retrofit.Builder()
                    .baseUrl(SsoClient.getInstance().getBaseUrl() + "/")
                    .callbackExecutor(main::post)
                    .addCallAdapterFactory(new BaseCallAdapterFactory())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build()
                    .create(AuthApi.class);
        }
        return api;
    }

    /** The full url of an SSO path, e.g. url("login") for /sso/4.0/sso/login. */
    static String url(String path) {
        return SsoClient.getInstance().getBaseUrl() + "/sso/4.0/sso/" + path;
    }

    /** A request that names the logged-in account by its openid and granting ticket. */
    static RequestParams signedIn() {
        // With no stored ticket, both fields are still put, as empty strings. The builder is
        // returned unbuilt, so callers can add their own fields before build().
        TicketInfo ticket = TicketStore.getTicketInfo();
        return RequestParams.create()
                .put("openid", ticket == null ? "" : ticket.openid)
                .put("ticketGrantingTicketId", ticket == null ? "" : ticket.grantingTicket);
    }
}
