/*
 * Exercises the captcha widgets directly on the SsoFlow host, without going through a login flow.
 * The two image dialogs ask for a fresh image when shown and reject bad input with a toast. They
 * pass a valid answer, together with the captcha token, to their callback. The code-box view
 * reports onComplete only once all six digits are in, whether typed or pasted. The last tests read
 * each box's background color to check the attributes for box count, translucent colors and the
 * focused box.
 */
package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.alnora.sso.mvvm.model.entity.ImageAuthCode;
import cn.alnora.sso.weight.AuthCodeDialog;
import cn.alnora.sso.weight.ImageAuthCodeDialog;
import cn.alnora.sso.weight.SSOVerifyCodeInputView;

/** The image captcha dialogs reload and check their input; the code boxes take typed and pasted codes. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaWidgetsTest {
    /** A 1x1 PNG. */
    private static final String IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /**
     * Builds a captcha answer with a fixed image and the token token-1. The tests use type 0 for
     * the plain dialog and type 1 for the digits-only check.
     */
    private static ImageAuthCode code(int type) {
        ImageAuthCode code = new ImageAuthCode();
        code.image = IMAGE;
        code.encodeCaptha = "token-1";
        code.codeType = type;
        return code;
    }

    @Test
    public void authCodeDialogReloadsAndSubmitsOnlyACompleteAnswer() {
        SsoFlow flow = new SsoFlow();
        AuthCodeDialog dialog = new AuthCodeDialog(flow.host());
        List<String> calls = new ArrayList<>();
        dialog.setCallback(new AuthCodeDialog.AuthCodeCallback() {
            @Override
            public void onReload() {
                calls.add("reload");
            }

            @Override
            public void onSubmit(String code, String captha) {
                calls.add(code + "/" + captha);
            }
        });
        dialog.showAuthCode();
        // Showing the dialog asks for an image at once, so reload is recorded before any input.
        assertEquals("[reload]", calls.toString());
        flow.click("tv_submit");
        // With no captcha set and nothing typed, submit only shows the toast and calls nothing.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        dialog.setAuthCode(code(0));
        flow.type("et_auth_code", " 4821 ");
        flow.click("tv_submit");
        // The surrounding spaces are trimmed before submit, so the callback gets 4821 together
        // with the token from code(0).
        assertEquals("[reload, 4821/token-1]", calls.toString());
        // A successful submit also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mathCaptchaTakesDigitsOnly() {
        SsoFlow flow = new SsoFlow();
        ImageAuthCodeDialog dialog = new ImageAuthCodeDialog(flow.host());
        List<String> calls = new ArrayList<>();
        dialog.setListener(new ImageAuthCodeDialog.Callback() {
            @Override
            public void onRefreshRequested() {
                calls.add("refresh");
            }

            @Override
            public void onSubmitCode(String code, String encodeCaptcha) {
                calls.add(code);
            }
        });
        dialog.showIfActivityAlive();
        // Across showing the dialog and setting the image, only one refresh is recorded, as the
        // final assertion checks.
        dialog.showImageAuthCode(code(1));
        flow.type("et_auth_code", "1a");
        flow.click("tv_submit");
        // A letter in a type 1 answer is refused with a toast and onSubmitCode is not called. The
        // later answer 12 goes through.
        assertEquals("验证码只能是数字", ShadowToast.getTextOfLatestToast());
        flow.type("et_auth_code", "12");
        flow.click("tv_submit");
        assertEquals("[refresh, 12]", calls.toString());
    }

    @Test
    public void codeBoxesTakeTypedAndPastedCodes() {
        SsoFlow flow = new SsoFlow();
        SsoFlow.Host host = flow.host();
        // Takes the boxes from the real verify-code layout so they carry the app's attributes.
        SSOVerifyCodeInputView boxes = (SSOVerifyCodeInputView) View.inflate(host, app.sso.R.layout.sso_fragment_verify_code, null)
                .findViewById(app.sso.R.id.vciv_code);
        ((ViewGroup) boxes.getParent()).removeView(boxes);
        // Detaches the boxes from their inflated parent before setContentView, because a view can
        // have only one parent.
        host.setContentView(boxes);
        List<String> done = new ArrayList<>();
        boxes.setOnInputListener(new SSOVerifyCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                done.add(code);
            }

            @Override
            public void onIncomplete() {
            }
        });
        // The view takes its input through an EditText child; the loop keeps the last one it
        // finds.
        EditText input = null;
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                input = (EditText) boxes.getChildAt(i);
            }
        }
        input.setText("123");
        assertTrue(done.isEmpty());
        input.setText("456");
        // Each setText adds its digits to the code: 123 leaves it incomplete with no callback, and
        // 456 completes it as 123456.
        assertEquals("[123456]", done.toString());

        // clearCode empties the boxes, so the pasted code starts from nothing and is reported on
        // its own.
        boxes.clearCode();
        ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("sms", "654321"));
        input.performLongClick();
        PopupWindow paste = shadowOf(host.getApplication()).getLatestPopupWindow();
        paste.getContentView().performClick();
        // A long click shows a paste popup, and clicking its content pastes the clipboard code.
        // Idling the main looper runs any work this posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[123456, 654321]", done.toString());
    }

    /**
     * Reads box colors from the first child row, where each box's background is a ColorDrawable
     * made from the attributes.
     */
    private static int boxColor(SSOVerifyCodeInputView boxes, int box) {
        ViewGroup row = (ViewGroup) boxes.getChildAt(0);
        return ((ColorDrawable) row.getChildAt(box).getBackground()).getColor();
    }

    @Test
    public void aSingleCodeBoxMeasures() {
        SSOVerifyCodeInputView one = new SSOVerifyCodeInputView(new SsoFlow().host(), Robolectric.buildAttributeSet()
                .addAttribute(app.sso.R.attr.sso_vciv_et_number, "1").build());
        one.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        // A single box still fills the exact 400 width it is given.
        assertEquals(400, one.getMeasuredWidth());
    }

    @Test
    public void aTranslucentBoxBackgroundIsAColor() {
        SSOVerifyCodeInputView boxes = new SSOVerifyCodeInputView(new SsoFlow().host(), Robolectric.buildAttributeSet()
                .addAttribute(app.sso.R.attr.sso_vciv_et_background, "#40F5F5F5").build());
        // The alpha byte 0x40 is kept, so a translucent attribute gives a translucent color, not
        // an opaque one.
        assertEquals(0x40F5F5F5, boxColor(boxes, 0));
    }

    @Test
    public void theNextBoxKeepsItsFocusBackgroundAfterAnEdit() {
        SSOVerifyCodeInputView boxes = new SSOVerifyCodeInputView(new SsoFlow().host(), Robolectric.buildAttributeSet()
                .addAttribute(app.sso.R.attr.sso_vciv_et_background, "#F5F5F5")
                .addAttribute(app.sso.R.attr.sso_vciv_et_foucs_background, "#FF0000").build());
        ((EditText) boxes.getChildAt(1)).setText("1");
        assertEquals(0xFFF5F5F5, boxColor(boxes, 0));
        // After an edit, box 1 keeps the focus color and box 0 the normal one. Both get full alpha
        // because the attribute strings give none.
        assertEquals(0xFFFF0000, boxColor(boxes, 1));
    }
}
