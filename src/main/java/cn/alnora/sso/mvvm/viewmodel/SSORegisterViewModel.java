/*
 * Validates registration input and submits it through RegisterRepository. Checks run in order
 * (agreement, phone, code, nickname, password), and the first failure shows its message and stops
 * before any request. During the request a loading state is shown. On failure the message is shown
 * and any stored ticket is cleared. On success the loading state closes, and the returned ticket
 * is not stored here.
 */
package cn.alnora.sso.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.basicres.mvvm.BaseViewModel;

import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import app.core.basicres.util.ViewUtils;
import network.call.ResultCallback;
import app.core.sso.R;
import sso.login.repository.LoginRepository;
import sso.login.repository.RegisterRepository;

public class SSORegisterViewModel extends BaseViewModel<RegisterRepository> {
    private static final String logTag = "SSORegisterViewModel";
    private LoginRepository loginRepository;


    public SSORegisterViewModel(@NonNull Application application) {
        super(application);
        this.model = new RegisterRepository(application);
        this.loginRepository = new LoginRepository(application);
    }

    public void register(boolean isChecked, String phone ,String code, String nickName , String pwd) {
        if (!isChecked) {
            showProgress(ViewUtils.getString(R.string.sso_register_please_agree_law));
            return;
        }
        // An empty phone fails before ValidateUtils runs, and the nickname and password checks
        // below do the same, so the validators never receive empty input.
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)) {
            showProgress(ViewUtils.getString(R.string.sso_forget_phone_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showProgress(ViewUtils.getString(R.string.sso_verify_error_code));
            return;
        }

        if (TextUtils.isEmpty(nickName) || !ValidateUtils.isValidNickName(nickName)) {
            showProgress(ViewUtils.getString(R.string.sso_register_error_nike_name));
            return;
        }

        if (TextUtils.isEmpty(pwd) || !ValidateUtils.isValidPassword(pwd)) {
            showProgress(ViewUtils.getString(R.string.sso_register_error_password));
            return;
        }
        // showLoading is paired with showContent in both callbacks, so the loading state always
        // closes.
        showLoading();
        model.registerUser(phone,code,nickName,pwd)
                .bindTo(disposables).enqueue(new ResultCallback<TicketInfo>() {
            @Override
            protected void onErrorResult(String errorMessage, int errorCode, int statusCode) {
                showContent();
                showProgress(errorMessage);
                TicketStore.clearTicketInfo();
            }

            @Override
            protected void onSuccess(TicketInfo data, int statusCode) {
                showContent();
            }
        });

    }


}
