/*
 * Builds the request that registers a phone on the SSO server: the phone, its SMS code, a nick
 * name and a password go into one parameter map, which is posted to the register path, and the
 * answer comes back as a ticket.
 */
package sso.login.repository;

import android.app.Application;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.basicres.mvvm.BaseModel;
import network.call.BaseCall;
import network.call.RequestParams;

/**
 * Registers a phone with its code, a nick name and a password.
 */
public class RegisterRepository extends BaseModel {

    public RegisterRepository(Application application) {
        super(application);
    }

    /**
     * The phone goes under the key username. SsoService supplies both the shared API instance and
     * the full register path under the current base URL.
     */
    public BaseCall<TicketInfo> registerUser(String phone, String code, String nickName, String password) {
        return SsoService.api().postTicketForRegister(SsoService.url("register"), RequestParams.create()
                .put("username", phone)
                .put("code", code)
                .put("nickname", nickName)
                .put("password", password)
                .build());
    }
}
