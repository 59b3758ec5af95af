/*
 * Builds the shared input widgets directly in a bare activity, with attributes from Robolectric's
 * attribute-set builder, and checks them through their child views. CommonEditText is checked for
 * its character filter, delete button, password eye and error colour; CommonEditTextNumber is
 * checked for the counter it keeps against comm_count.
 */
package cn.alnora.appboot.commonsdk.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.base.boot.res.R;

/**
 * The input row drops Chinese characters when asked, clears with its delete button and shows
 * the password with its eye; the bordered input counts against its limit.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTextsTest {

    @Test
    public void inputRowFiltersChineseClearsAndRevealsThePassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonEditText input = new CommonEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.comm_boot_input_type, String.valueOf(CommonEditText.INPUT_TYPE_UN_CHINESE))
                .addAttribute(R.attr.comm_boot_is_show_eye, "true")
                .build());
        activity.setContentView(input);
        // The two Chinese characters are dropped as they are set, while the Latin letters and the
        // digit stay in order.
        input.setText("ab中文c1");
        assertEquals("abc1", input.getText().toString());

        // With text in the field and comm_boot_is_show_eye true, both the delete button and the
        // eye are visible.
        View delete = input.findViewById(R.id.iv_delete);
        View eye = input.findViewById(R.id.iv_eye);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, eye.getVisibility());

        // The field is made a password field before the eye is clicked, so the click has a
        // password transformation to remove.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        eye.performClick();
        assertTrue(eye.isSelected());
        assertFalse(input.getEtText().getTransformationMethod() instanceof PasswordTransformationMethod);

        // Clearing hides the delete button as INVISIBLE, keeping its space, but removes the eye as
        // GONE.
        delete.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertEquals(View.GONE, eye.getVisibility());
    }

    @Test
    public void borderedInputCountsItsTextAgainstTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonEditTextNumber input = new CommonEditTextNumber(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.comm_count, "10")
                .build());
        TextView count = input.findViewById(R.id.tv_count);
        assertEquals("0/10", count.getText().toString());

        input.setText("hello");
        assertEquals("5/10", count.getText().toString());
        // Twelve characters are cut to the limit of ten, keeping the first ten, and the counter
        // reads 10/10.
        input.setText("hello world!");
        assertEquals("hello worl", input.getText().toString());
        assertEquals("10/10", count.getText().toString());
    }

    @Test
    public void borderedInputWithoutALimitCountsOnlyItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built without comm_count, so the counter shows only the length, with no limit part.
        CommonEditTextNumber input = new CommonEditTextNumber(activity);
        input.setText("hello");
        assertEquals("5", ((TextView) input.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void inputRowGetsItsOwnColorBackAfterTwoErrors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonEditText input = new CommonEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.comm_boot_et_error_color, "@color/base_badge")
                .build());
        int ownColor = input.getEtText().getCurrentTextColor();
        // Two error calls in a row check that typing restores the field's own colour, not the
        // error colour set by the first call.
        input.setErrorState();
        input.setErrorState();
        input.setText("a");
        assertEquals(ownColor, input.getEtText().getCurrentTextColor());
    }
}
