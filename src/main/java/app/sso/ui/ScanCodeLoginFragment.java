/*
 * Confirms or cancels a scanned web login. The scanned payload from "extra_data_1" is kept in
 * scanData. initViews shows a valid or an invalid presentation depending on whether that payload
 * is empty. The two buttons pass the payload to the view model to confirm or cancel. When the load
 * event reports type 2, its TicketInfo is handed to SSOLoginActivity.successResult.
 */
package app.sso.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.alnora.appboot.commonsdk.entity.TicketInfo;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.mvvm.viewmodel.SSOLoginViewModel;

import app.core.basicres.util.ViewUtils;
import share.platform.qq.QQPlatform;
import app.core.sso.res.AppDrawableIds;
import app.core.sso.res.AppLayoutIds;
import app.core.sso.res.AppStringIds;
import app.core.sso.res.AppViewIds;

/**
 * -description: 扫码登录web确认页面
 */
public class ScanCodeLoginFragment extends BaseTitleFragment<SSOLoginViewModel> {

    private static final String TAG = ScanCodeLoginFragment.class.getSimpleName();
    private ImageView bgImage;
    private TextView tipText;
    private Button loginButton;
    private Button cancelButton;
    private View rootView;
    private String scanData;


    public static Fragment newInstance(Bundle bundle) {
        // A null bundle yields a null fragment, so callers must handle that case.
        if (bundle == null) return null;

        Fragment loginFragment = new ScanCodeLoginFragment();
        loginFragment.setArguments(bundle);

        return loginFragment;
    }



    /***
     * @descrption 初始化控件
     */
    private void initViews(View view) {
        loginButton = view.findViewById(AppViewIds.bt_login);
        bgImage = view.findViewById(AppViewIds.iv_bg_img);
        tipText = view.findViewById(AppViewIds.tv_login_tip);
        cancelButton = view.findViewById(AppViewIds.bt_cancel_login);


        //判断有效性
        if(TextUtils.isEmpty(scanData)){
            loginButton.setVisibility(View.GONE);
            tipText.setText(ViewUtils.getString(AppStringIds.sso_scan_login_code_invalid));
            cancelButton.setText(ViewUtils.getString(AppStringIds.sso_login_logout));
            bgImage.setImageResource(AppDrawableIds.sso_img_scan_code_login_error_bg);
        }else {
            loginButton.setVisibility(View.VISIBLE);
            tipText.setText(ViewUtils.getString(AppStringIds.sso_scan_login_web_tip));
            cancelButton.setText(ViewUtils.getString(AppStringIds.sso_scan_login_cancel));
            bgImage.setImageResource(AppDrawableIds.sso_img_scan_code_login_bg);
        }

        loginButton.setOnClickListener(v->{
            // Confirming does not navigate here. The result comes back through getLoadEvent.
            viewModel.confirmScanLogin(scanData);
        });

        cancelButton.setOnClickListener(v->{
            // Cancel notifies the view model and leaves the page at once, without waiting for any
            // result.
            viewModel.cancelScanLogin(scanData);
            goBack();
        });

    }



    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(AppLayoutIds.sso_fragment_login_scan_code, null, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);
        Bundle args = getArguments();

        String appName = QQPlatform.getAppName(activity);
        // The title template is formatted with the app name in its first placeholder.
        String title = String.format(ViewUtils.getString(AppStringIds.sso_login_scan_title), appName);
        setCenterTitle(title);

        if (args != null) {
            this.scanData= args.getString("extra_data_1");
        }

        // Observed with the view lifecycle owner, so the observer stops when the view is destroyed
        // even if the fragment survives.
        viewModel.getLoadEvent().observe(getViewLifecycleOwner(), event -> {
            if (event.type == 2) {
                // Only type 2 is acted on. Other event types are ignored, and the page stays open.
                SSOLoginActivity.successResult(getActivity(),(TicketInfo) event.data);
            }
        });
    }

    @Override
    protected SSOLoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(SSOLoginViewModel.class);
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

    }
}
