/*
 * Shows the account-deletion notice for the account in the SSOUIConfig passed under
 * "extra_data_2". createContentView inflates the layout and wires it through initViews, and
 * onViewsBound sets the centre title and reads the config from the arguments. The title shows the
 * user name masked by the email or phone formatter. Next forwards a quit type and the config to
 * the "verify_account" page, and cancel calls goBack.
 */
package app.sso.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.appboot.commonsdk.utils.AccountFormatUtils;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.sso.mvvm.viewmodel.SSOInfoUpdateViewModel;

import app.core.basicres.util.ViewUtils;
import share.platform.qq.QQPlatform;
import app.core.sso.res.AppLayoutIds;
import app.core.sso.res.AppStringIds;
import app.core.sso.res.AppViewIds;

/**
 * -description: 注销说明页面
 */
public class LogoffTipFragment extends BaseTitleFragment<SSOInfoUpdateViewModel> {
    private static final String TAG = LogoffTipFragment.class.getSimpleName();

    private SSOUIConfig uiConfig;
    private Button nextButton;
    private TextView agreementText;
    private Button cancelButton;
    private TextView titleText;

    /**
     * The bundle becomes the fragment arguments unchanged, so it is expected to carry the
     * SSOUIConfig under "extra_data_2".
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment loginFragment = new LogoffTipFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /***
     * @descrption 初始化控件
     */
    private void initViews(View view) {
        nextButton = view.findViewById(AppViewIds.bt_next);
        cancelButton = view.findViewById(AppViewIds.bt_cancel);
        titleText = view.findViewById(AppViewIds.tv_title);
        agreementText = view.findViewById(AppViewIds.tv_logoff_agreement);

        String logoff = ViewUtils.getString(AppStringIds.sso_logoff_title);
        String agreement = ViewUtils.getString(AppStringIds.sso_logoff_agreement);


        //app名字
        String appName = QQPlatform.getAppName(activity);

        // A name that passes isEmail goes through formatEmail. Every other value, even one that is
        // not a valid phone number, goes through formatPhone.
        String userName = ValidateUtils.isEmail(uiConfig.userName) ?
                AccountFormatUtils.formatEmail(uiConfig.userName) : AccountFormatUtils.formatPhone(uiConfig.userName);
        titleText.setText(logoff+":"+userName);

        //协议
        agreementText.setText(String.format(agreement,appName,appName,appName,appName));


        //监听
        nextButton.setOnClickListener(v -> {
            // The guard is keyed by the button id, so rapid repeat taps open the verification page
            // only once.
            if (FastClickUtil.isDoubleClick(String.valueOf(AppViewIds.bt_next))) {
                return;
            }

            Bundle bundle = new Bundle();
            // Starts at 11 and becomes 12 when the user name validates as an email. The target
            // page reads it from "extra_data_1".
            int quitType = 11;
            if (ValidateUtils.isEmail(uiConfig.userName)) {
                quitType = 12;
            }
            bundle.putSerializable("extra_data_1", quitType);
            bundle.putSerializable("extra_data_2", uiConfig);
            SsoPageNavigator.start(getActivity(),"verify_account",bundle);
        });

        cancelButton.setOnClickListener(v->{
            goBack();
        });


    }

    @Override
    protected View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(AppLayoutIds.sso_fragment_logoff_tip, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);

        Bundle args = getArguments();
        setCenterTitle(getString(AppStringIds.sso_logoff_title));

        if (args != null) {
            // Both the title text and the next-button handler read uiConfig.userName, so the
            // arguments are expected to hold this config.
            this.uiConfig = (SSOUIConfig) args.getSerializable("extra_data_2");
        }


    }

    @Override
    protected SSOInfoUpdateViewModel createViewModel() {
        // Scoped to this fragment, so the view model is cleared together with it.
        return new ViewModelProvider(this).get(SSOInfoUpdateViewModel.class);
    }
}
