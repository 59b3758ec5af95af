/*
 * Every SSO page runs in one of these activities. A page picks its fragment from the intent, and
 * the flow ends by unwinding: onActivityResult finishes this activity with any ending result that
 * came from above, so a ticket or an error code walks down the chain one activity at a time. The
 * two extra keys are reused for page name, arguments, ticket, code and message.
 */
package cn.alnora.sso.mvvm.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.sso.ui.ChangePhoneTipFragment;
import app.sso.ui.LogoffTipFragment;
import app.sso.ui.PhoneInputFragment;
import app.sso.ui.PhoneLoginFragment;
import app.sso.ui.ScanCodeLoginFragment;
import app.sso.ui.SetPasswordFragment;
import app.sso.ui.VerifyAccountFragment;
import app.sso.ui.VerifyCodeFragment;
import app.sso.ui.WebViewFragment;
import cn.alnora.appboot.commonsdk.entity.TicketInfo;

/**
 * The SSO login page: hosts PhoneLoginFragment with the Bundle in extra "extra_data_1", or (as
 * SSOPageActivity) the page named by a String in "extra_data_1" with the Bundle in
 * "extra_data_2". A page ends the flow with successResult (OK with the ticket) or cancelResult;
 * such a result from a page above is passed down, so it reaches the activity that opened the
 * first SSO page. A page left with back returns nothing, and the page below stays.
 */
public class SSOLoginActivity extends AppCompatActivity {

    public static void successResult(Activity activity, TicketInfo ticketInfo) {
        // The ticket travels under extra_data_1 with RESULT_OK, which onActivityResult in every
        // SSO activity below passes on.
        activity.setResult(RESULT_OK, new Intent().putExtra("extra_data_1", ticketInfo));
        activity.finish();
    }

    /** Closes this page only: the page below stays, and at the bottom the caller gets a cancel. */
    public static void cancelResult(Activity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    /** Ends the whole flow with this error code and message. */
    public static void cancelResult(Activity activity, int code, String msg) {
        // Non-null data is what makes each activity below pass this cancel on: the code goes under
        // extra_data_1 and the message under extra_data_2.
        activity.setResult(RESULT_CANCELED, new Intent().putExtra("extra_data_1", code).putExtra("extra_data_2", msg));
        activity.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the page itself; showing it again would
        // replace the restored fragment and lose its state.
        if (savedInstanceState == null) {
            showPage(getIntent());
        }
    }

    /**
     * The login page brought back over the pages above it (FLAG_ACTIVITY_CLEAR_TOP) starts again
     * from the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new extras.
        setIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        // A String here names a page, for example verify_code with its arguments in extra_data_2;
        // anything else falls back to PhoneLoginFragment, with extra_data_1 read as its Bundle.
        Serializable page = intent.getSerializableExtra("extra_data_1");
        Fragment fragment = page instanceof String
                ? newPage((String) page, intent.getBundleExtra("extra_data_2"))
                : PhoneLoginFragment.newInstance(intent.getBundleExtra("extra_data_1"));
        // An unknown page name closes this activity with a bare cancel, which the page below does
        // not pass on.
        if (fragment == null) {
            cancelResult(this);
            return;
        }
        // commitNow applies the replace at once, so the new fragment is in place when this
        // returns, replacing any page shown before.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    private static Fragment newPage(String page, Bundle args) {
        // Missing arguments become an empty Bundle, so every page factory gets a non-null one.
        Bundle bundle = args == null ? new Bundle() : args;
        switch (page) {
            case "phone_input":
                return PhoneInputFragment.newInstance(bundle);
            case "verify_code":
                return VerifyCodeFragment.newInstance(bundle);
            case "set_password":
                return SetPasswordFragment.newInstance(bundle);
            case "web_view":
                return WebViewFragment.newInstance(bundle);
            case "verify_account":
                return VerifyAccountFragment.newInstance(bundle);
            case "change_phone_tip":
                return ChangePhoneTipFragment.newInstance(bundle);
            case "logoff_tip":
                return LogoffTipFragment.newInstance(bundle);
            case "scan_code_login":
                return ScanCodeLoginFragment.newInstance(bundle);
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed on, and so is RESULT_CANCELED with a code and message, because its
        // data is non-null. A bare cancel or back gives RESULT_CANCELED with null data and is
        // ignored, so this page stays. Passing on copies the same code and data and finishes,
        // which repeats at each level below.
        if (resultCode == RESULT_OK || data != null) {
            setResult(resultCode, data);
            finish();
        }
    }
}
