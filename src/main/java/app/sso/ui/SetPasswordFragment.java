/*
 * Sets a new password at the end of a reset or change flow. The arguments give a LoginIntentData
 * under "extra_data_1" and a reset type under "extra_data_2". Done shows a progress dialog and
 * calls one of three view-model resets. Type 8 sends the intent's password together with the new
 * one. Other types choose email or phone reset from the username and send the SMS code. All three
 * result streams go to handleResetResult. It either finishes with the stored ticket or posts
 * ChangePasswordEvent and reopens the login activity.
 */
package app.sso.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.alnora.appboot.commonsdk.entity.intent.SSOUIConfig;
import cn.alnora.lib_common.utils.FastClickUtil;
import cn.alnora.appboot.commonsdk.utils.KeyboardUtils;
import cn.alnora.appboot.commonsdk.utils.ValidateUtils;
import cn.alnora.appboot.commonsdk.weight.CommonEditText;
import cn.alnora.basicres.mvvm.event.ActionEvent;
import cn.alnora.bubbleview.ArrowBubble;
import cn.alnora.bubbleview.BubblePopupWindow;
import cn.alnora.bubbleview.BubbleTextView;
import cn.alnora.sso.mvvm.model.entity.LoginIntentData;
import cn.alnora.sso.mvvm.model.entity.event.ChangePasswordEvent;
import cn.alnora.sso.mvvm.view.activity.SSOLoginActivity;
import cn.alnora.sso.mvvm.viewmodel.SSOInfoUpdateViewModel;

import event.bus.EventBusHelper;
import app.core.basicres.util.ViewUtils;
import cn.alnora.appboot.commonsdk.ticket.TicketStore;
import app.sso.client.SsoClient;
import app.core.sso.res.AppLayoutIds;
import app.core.sso.res.AppStringIds;
import app.core.sso.res.AppViewIds;

/**
 * @ClassName SetPasswordFragment
 * @Description 设置新密码
 */
public class SetPasswordFragment extends BaseTitleFragment<SSOInfoUpdateViewModel> {

    private static final String TAG = SetPasswordFragment.class.getSimpleName();
    private TextView titleText;
    private CommonEditText passwordInput;
    private LinearLayout passwordRuleLayout;
    private ImageView questionMarkIcon;
    private Button doneButton;
    private LoginIntentData loginIntent;
    private String confirmPassword;
    private String password;
    /**
     * Types 8, 9 and 10 end with successResult. Any other type returns to the login page after a
     * successful reset.
     */
    private int resetType;
    private TextView passwordRuleText;
    private BubblePopupWindow passwordRulePopup;

    public static Fragment newInstance(Bundle bundle) {
        Fragment loginFragment = new SetPasswordFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /***
     * @descrption 初始化控件
     */
    private void initViews(View view) {
        // The rule popup is inflated once per view creation. It closes on any touch, inside or
        // outside, and uses 20dp padding.
        View popView = LayoutInflater.from(getContext()).inflate(AppLayoutIds.sso_pop_password_rule_tip, null);
        BubbleTextView mPopBubbleTextView = popView.findViewById(AppViewIds.bt_popup_bubble);

        passwordRulePopup = new BubblePopupWindow(popView, mPopBubbleTextView);
        passwordRulePopup.setCancelOnTouch(true);
        passwordRulePopup.setCancelOnTouchOutside(true);
        passwordRulePopup.setPadding(ViewUtils.dp2px(20));

        titleText = view.findViewById(AppViewIds.tv_title);
        passwordInput = view.findViewById(AppViewIds.cet_password);
        passwordRuleLayout = view.findViewById(AppViewIds.ll_password_rule);
        questionMarkIcon = view.findViewById(AppViewIds.iv_question_mark);
        passwordRuleText = view.findViewById(AppViewIds.tv_password_rule);
        doneButton = view.findViewById(AppViewIds.bt_done);
        passwordInput.focusAndShowKeyboard();
        passwordRuleLayout.setOnClickListener(v -> {
            // The arrow points up at the question-mark icon with a 5dp offset, even though the
            // whole rule row is the click target.
            passwordRulePopup.showArrowTo(questionMarkIcon, ArrowBubble.ARROW_UP, ViewUtils.dp2px(5));
        });
        passwordInput.setOnEditTextChangListener(password -> {
            // Leading and trailing spaces are dropped, both for the enablement check and for the
            // value submitted.
            this.password = password.trim();
            updateNextButton();
        });
        doneButton.setOnClickListener(v -> {
            if (FastClickUtil.isDoubleClick(String.valueOf(AppViewIds.bt_done))) {
                return;
            }
            KeyboardUtils.hideSoftInput(getActivity());
            // handleResetResult dismisses this dialog whatever the outcome.
            showDialog(getString(AppStringIds.sso_forget_password_revising), false);
            if (resetType == 8) {
                viewModel.resetPassword(loginIntent.password, password);
            } else {
                if (ValidateUtils.isEmail(loginIntent.username)) {
                    viewModel.resetByEmail(loginIntent.username, loginIntent.smsCode, password);
                } else {
                    viewModel.resetByPhone(loginIntent.username, loginIntent.smsCode, password);
                }
            }
        });
        updateNextButton();
    }

    private void updateNextButton() {
        // Any non-empty trimmed text enables Done. No length or character rule is applied here.
        boolean hasPassword = !TextUtils.isEmpty(password);
        doneButton.setEnabled(hasPassword);
    }

    private void handleResetResult(ActionEvent event){
        // The dialog is dismissed first, so it closes on both success and failure.
        dismissDialog();
        if (event.type == 2) {
            if(resetType==8
                    || resetType == 9
                    || resetType==10){
                // Finishes the flow with the ticket currently held in TicketStore.
                SSOLoginActivity.successResult(getActivity(),TicketStore.getTicketInfo());
            }else{
                //修改密码后 退到登录页面，邮箱 和 手机号都一样
                EventBusHelper.getInstance().post(new ChangePasswordEvent());
                // Copies the client's UI config with display mode 0 for the login page.
                SSOUIConfig config = SsoClient.getInstance().getConfig().uiConfig.newBuilder().setDisplayMode(0).build();
                Intent intent = new Intent(getContext(), SSOLoginActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("extra_data_1", config);
                intent.putExtra("extra_data_1", b);
                // CLEAR_TOP brings an existing SSOLoginActivity to the front and clears the
                // activities above it. Request code 1001 tags the result.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1001);
            }
        } else {
            passwordInput.setErrorState();
        }
    }

    @Override
    protected View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(AppLayoutIds.sso_fragment_set_password, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void onViewsBound(Bundle savedInstanceState, View contentView) {
        super.onViewsBound(savedInstanceState, contentView);

        Bundle args = getArguments();
        setCenterTitle(getString(AppStringIds.sso_forget_new_password));


        // The arguments must be present here. They are read without a null check, and the Done
        // handler uses loginIntent.
        this.loginIntent = (LoginIntentData) args.getSerializable("extra_data_1");
        this.resetType = args.getInt("extra_data_2");

        // All three streams share one handler, because each Done tap issues exactly one of the
        // three resets.
        viewModel.getEmailReset().observe(this, event -> handleResetResult(event));
        viewModel.getPhoneReset().observe(this, event -> handleResetResult(event));
        viewModel.getPasswordReset().observe(this, event -> handleResetResult(event));
    }

    @Override
    protected SSOInfoUpdateViewModel createViewModel() {
        // Scoped to this fragment, so reset results do not outlive it.
        return new ViewModelProvider(this).get(SSOInfoUpdateViewModel.class);
    }
}
