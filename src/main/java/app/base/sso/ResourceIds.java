/*
 * Gathers the SSO module's resource ids into nested holder classes, one per resource kind, so
 * widget code can name them as ResourceIds.AppViewIds.et_auth_code and the like. Each field takes
 * its value from app.sso.R when its nested class is first initialised, and nothing here computes,
 * checks or changes an id. The style, layout, view, string and drawable holders give single int
 * ids. AppStyleables gives the SSOVerifyCodeInputView attribute array together with index
 * constants into it.
 */
package app.base.sso;

import app.sso.R;

/**
 * The resources of the SSO captcha and code widgets, read from R.
 */
public final class ResourceIds {
    /**
     * Private so the holder is used only through its static nested classes.
     */
    private ResourceIds() {
    }

    /**
     * Reads the same R field as app.base.sso.res.AppStyleIds.sso_custom_dialog, so the two
     * constants always hold one value.
     */
    public static final class AppStyleIds {
        public static final int sso_custom_dialog = R.style.sso_custom_dialog;
    }

    public static final class AppLayoutIds {
        public static final int sso_dialog_image_auth_code = R.layout.sso_dialog_image_auth_code;
        public static final int sso_view_image_auth_code = R.layout.sso_view_image_auth_code;
    }

    /**
     * et_auth_code, pb_code_loading and tv_submit read the same R.id fields as
     * app.base.sso.res.AppViewIds, so both holders always give equal values.
     */
    public static final class AppViewIds {
        public static final int et_auth_code = R.id.et_auth_code;
        public static final int fl_auth_code_container = R.id.fl_auth_code_container;
        public static final int iac_auth_code = R.id.iac_auth_code;
        public static final int iv_auth_code_image = R.id.iv_auth_code_image;
        public static final int iv_auth_code_refresh = R.id.iv_auth_code_refresh;
        public static final int pb_code_loading = R.id.pb_code_loading;
        public static final int tv_submit = R.id.tv_submit;
    }

    /**
     * Same R field as app.base.sso.res.AppStringIds.sso_verify_error_code.
     */
    public static final class AppStringIds {
        public static final int sso_verify_error_code = R.string.sso_verify_error_code;
    }

    public static final class AppDrawableIds {
        public static final int sso_bg_check_code_default = R.drawable.sso_bg_check_code_default;
        public static final int sso_vciv_paste_bg = R.drawable.sso_vciv_paste_bg;
    }

    /**
     * The array lists attribute ids for obtainStyledAttributes. Each int constant below is an
     * index into the resulting TypedArray, not an attribute id itself, so values are read with
     * calls like getColor(SSOVerifyCodeInputView_sso_vciv_et_text_color, fallback).
     */
    public static final class AppStyleables {
        /**
         * The field refers to R's own array object, since Java copies only the reference, so
         * writing into it changes what R holds.
         */
        public static final int[] SSOVerifyCodeInputView = R.styleable.SSOVerifyCodeInputView;
        /**
         * Renaming an attribute in the styleable XML renames its R field, so the matching line
         * here must change with it or the build fails.
         */
        public static final int SSOVerifyCodeInputView_sso_vciv_et_background = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_background;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_cursor_color = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_cursor_color;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_cursor_height = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_cursor_height;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_cursor_width = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_cursor_width;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_error_background = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_error_background;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_foucs_background = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_foucs_background;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_height = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_height;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_inputType = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_inputType;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_number = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_number;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_spacing = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_spacing;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_text_color = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_text_color;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_text_error_color = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_text_error_color;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_text_size = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_text_size;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_underline_default_color = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_underline_default_color;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_underline_focus_color = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_underline_focus_color;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_underline_height = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_underline_height;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_underline_show = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_underline_show;
        public static final int SSOVerifyCodeInputView_sso_vciv_et_width = R.styleable.SSOVerifyCodeInputView_sso_vciv_et_width;
    }
}
