/*
 * Holds Android resource IDs as integer constants grouped by resource type, in the shape of a
 * generated R class. The values are literals, so each must equal the ID assigned to that resource
 * in the packaged resource table. As compile-time constants they are inlined into calling code, so
 * changing one requires recompiling those callers. Every class here has only a private constructor
 * and cannot be instantiated.
 */
package app.ui.resources;

public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Style IDs: a dialog style for activities and one for the gt4 captcha dialog.
     */
    public static final class StyleRes {
        public static final int ActivityDialogStyle = 0x7f100002;
        public static final int gt4_captcha_dialog_style = 0x7f10030c;

        @SuppressWarnings("unused")
        private StyleRes() {
        }
    }

    /**
     * String IDs for gt4 messages, such as unsupported device, user cancellation, and web view
     * load or SSL errors.
     */
    public static final class StringRes {
        public static final int gt4_device_not_supported = 0x7f0f008e;
        public static final int gt4_parameter_config_error = 0x7f0f008f;
        public static final int gt4_user_cancel = 0x7f0f0090;
        public static final int gt4_web_callback_error = 0x7f0f0091;
        public static final int gt4_web_view_load_error = 0x7f0f0092;
        public static final int gt4_web_view_ssl_error = 0x7f0f0093;

        @SuppressWarnings("unused")
        private StringRes() {
        }
    }

    /**
     * Drawable IDs, most of them umcsdk assets for buttons, icons and backgrounds in normal,
     * pressed and disabled states.
     */
    public static final class DrawableRes {
        public static final int jverify_dialog_bg = 0x7f0700c1;
        public static final int umcsdk_check_image = 0x7f070129;
        public static final int umcsdk_exception_bg = 0x7f07012a;
        public static final int umcsdk_exception_icon = 0x7f07012b;
        public static final int umcsdk_get_smscode_btn_bg = 0x7f07012c;
        public static final int umcsdk_load_complete_w = 0x7f07012d;
        public static final int umcsdk_load_dot_white = 0x7f07012e;
        public static final int umcsdk_login_btn_bg = 0x7f07012f;
        public static final int umcsdk_login_btn_normal = 0x7f070130;
        public static final int umcsdk_login_btn_press = 0x7f070131;
        public static final int umcsdk_login_btn_unable = 0x7f070132;
        public static final int umcsdk_mobile_logo = 0x7f070133;
        public static final int umcsdk_return_bg = 0x7f070134;
        public static final int umcsdk_shape_input = 0x7f070135;
        public static final int umcsdk_sms_normal = 0x7f070136;
        public static final int umcsdk_sms_press = 0x7f070137;
        public static final int umcsdk_sms_unable = 0x7f070138;
        public static final int umcsdk_toast_bg = 0x7f070139;
        public static final int umcsdk_uncheck_image = 0x7f07013a;

        @SuppressWarnings("unused")
        private DrawableRes() {
        }
    }

    /**
     * The single animation ID, a loading animation.
     */
    public static final class AnimRes {
        public static final int umcsdk_anim_loading = 0x7f010040;

        @SuppressWarnings("unused")
        private AnimRes() {
        }
    }
}
