// Stand-in for the JVerification one-click login SDK (cn.jiguang.verifysdk), an outside sign-in service
// that needs a mobile carrier: only the members the app calls. No carrier here, so the one-click
// check fails and the app falls back to its login page.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.List;

/** The one-click page's look; the stand-in shows no page, so the builder keeps nothing. */
public class JVerifyUIConfig {

    public static class Builder {
        public Builder setStatusBarColorWithNav(boolean v) {
            return this;
        }

        public Builder setNavHidden(boolean v) {
            return this;
        }

        public Builder setStatusBarDarkMode(boolean v) {
            return this;
        }

        public Builder setNavColor(int v) {
            return this;
        }

        public Builder setNumberColor(int v) {
            return this;
        }

        public Builder setNumberSize(int v) {
            return this;
        }

        public Builder setNumberTextBold(boolean v) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            return this;
        }

        public Builder setLogBtnTextSize(int v) {
            return this;
        }

        public Builder setLogBtnText(String v) {
            return this;
        }

        public Builder setLogBtnImgPath(String v) {
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            return this;
        }

        public Builder setLogBtnWidth(int v) {
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            return this;
        }

        public Builder setPrivacyText(String before, String after) {
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> v) {
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean v) {
            return this;
        }

        public Builder setPrivacyTopOffsetY(int v) {
            return this;
        }

        public Builder setPrivacyNavColor(int v) {
            return this;
        }

        public Builder setPrivacyNavTitleTextSize(int v) {
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int v) {
            return this;
        }

        public Builder setAppPrivacyColor(int base, int link) {
            return this;
        }

        public Builder setPrivacyNavReturnBtn(View v) {
            return this;
        }

        public Builder setPrivacyStatusBarDarkMode(boolean v) {
            return this;
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean v) {
            return this;
        }

        public Builder setPrivacyCheckboxInCenter(boolean v) {
            return this;
        }

        public Builder setPrivacyTextSize(int v) {
            return this;
        }

        public Builder setPrivacyOffsetX(int v) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int v) {
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, Object listener) {
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
