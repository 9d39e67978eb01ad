/*
 * Stand-in for the JiGuang one-tap sign-in SDK (cn.jiguang.verifysdk.api): a small working
 * replacement written from the app's callers (jpush/JVerificationUtils). How the authorisation page
 * would look. The stand-in opens no page (see JVerificationInterface), so the settings and custom
 * views are only kept.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {

    /** Each setting by its name without "set", e.g. "NavText". */
    final Map<String, Object> values;
    final List<View> customViews;

    JVerifyUIConfig(Builder builder) {
        values = new HashMap<>(builder.values);
        customViews = new ArrayList<>(builder.customViews);
    }

    public static class Builder {

        private final Map<String, Object> values = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        public Builder setAuthBGImgPath(String value) {
            values.put("AuthBGImgPath", value);
            return this;
        }

        public Builder setStatusBarTransparent(boolean value) {
            values.put("StatusBarTransparent", value);
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean value) {
            values.put("StatusBarColorWithNav", value);
            return this;
        }

        public Builder setStatusBarDarkMode(boolean value) {
            values.put("StatusBarDarkMode", value);
            return this;
        }

        public Builder setNavColor(int value) {
            values.put("NavColor", value);
            return this;
        }

        public Builder setNavText(String value) {
            values.put("NavText", value);
            return this;
        }

        public Builder setNavTextColor(int value) {
            values.put("NavTextColor", value);
            return this;
        }

        public Builder setNavReturnImgPath(String value) {
            values.put("NavReturnImgPath", value);
            return this;
        }

        public Builder setNavTextSize(int value) {
            values.put("NavTextSize", value);
            return this;
        }

        public Builder setLogoImgPath(String value) {
            values.put("LogoImgPath", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            values.put("LogoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            values.put("LogoHeight", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            values.put("LogoOffsetY", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            values.put("NumberColor", value);
            return this;
        }

        public Builder setNumberSize(int value) {
            values.put("NumberSize", value);
            return this;
        }

        public Builder setNumberFieldHeight(int value) {
            values.put("NumberFieldHeight", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            values.put("NumFieldOffsetY", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            values.put("LogBtnText", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            values.put("LogBtnTextColor", value);
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            values.put("LogBtnTextSize", value);
            return this;
        }

        public Builder setLogBtnImgPath(String value) {
            values.put("LogBtnImgPath", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            values.put("LogBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            values.put("LogBtnHeight", value);
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            values.put("SloganHidden", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            values.put("PrivacyState", value);
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            values.put("PrivacyTextSize", value);
            return this;
        }

        public Builder setPrivacyCheckboxSize(int value) {
            values.put("PrivacyCheckboxSize", value);
            return this;
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean value) {
            values.put("PrivacyStatusBarColorWithNav", value);
            return this;
        }

        public Builder setPrivacyStatusBarDarkMode(boolean value) {
            values.put("PrivacyStatusBarDarkMode", value);
            return this;
        }

        public Builder setPrivacyStatusBarTransparent(boolean value) {
            values.put("PrivacyStatusBarTransparent", value);
            return this;
        }

        public Builder setPrivacyStatusBarHidden(boolean value) {
            values.put("PrivacyStatusBarHidden", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            values.put("CheckedImgPath", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            values.put("UncheckedImgPath", value);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            values.put("AppPrivacyColor", new int[]{baseColor, clauseColor});
            return this;
        }

        /**
         * finishFlag and callback are ignored in this stub, so a click on the view never reaches
         * the callback; the SDK places the view on its authorisation page and calls the callback
         * when it is clicked.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
