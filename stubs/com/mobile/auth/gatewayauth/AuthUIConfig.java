// Stand-in for the Aliyun number-auth SDK's AuthUIConfig (look of the one-tap sign-in page of the sign-in host).
// The builder keeps the settings it is given; there is no sign-in page here to apply them to.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

/**
 * The builder records each setter's argument under the setter's name without "set", storing the
 * two arguments of a two-argument setter as an Object array in argument order. A later call to the
 * same setter overwrites the earlier value. create copies the map, so builder calls made after it
 * leave the config unchanged.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * A name that was never set gives null, and so does a misspelt name, since the keys are plain
     * strings.
     */
    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setStatusBarColor(int v0) {
            values.put("StatusBarColor", v0);
            return this;
        }
        public Builder setLightColor(boolean v0) {
            values.put("LightColor", v0);
            return this;
        }
        public Builder setStatusBarUIFlag(int v0) {
            values.put("StatusBarUIFlag", v0);
            return this;
        }
        public Builder setWebViewStatusBarColor(int v0) {
            values.put("WebViewStatusBarColor", v0);
            return this;
        }
        public Builder setNavHidden(boolean v0) {
            values.put("NavHidden", v0);
            return this;
        }
        public Builder setNavColor(int v0) {
            values.put("NavColor", v0);
            return this;
        }
        public Builder setNavText(String v0) {
            values.put("NavText", v0);
            return this;
        }
        public Builder setNavReturnHidden(boolean v0) {
            values.put("NavReturnHidden", v0);
            return this;
        }
        public Builder setWebNavColor(int v0) {
            values.put("WebNavColor", v0);
            return this;
        }
        public Builder setWebNavTextColor(int v0) {
            values.put("WebNavTextColor", v0);
            return this;
        }
        public Builder setWebNavTextSize(int v0) {
            values.put("WebNavTextSize", v0);
            return this;
        }
        public Builder setWebNavReturnImgPath(String v0) {
            values.put("WebNavReturnImgPath", v0);
            return this;
        }
        public Builder setBottomNavColor(int v0) {
            values.put("BottomNavColor", v0);
            return this;
        }
        public Builder setLogoWidth(int v0) {
            values.put("LogoWidth", v0);
            return this;
        }
        public Builder setLogoHeight(int v0) {
            values.put("LogoHeight", v0);
            return this;
        }
        public Builder setLogoHidden(boolean v0) {
            values.put("LogoHidden", v0);
            return this;
        }
        public Builder setLogoImgPath(String v0) {
            values.put("LogoImgPath", v0);
            return this;
        }
        public Builder setLogoOffsetY(int v0) {
            values.put("LogoOffsetY", v0);
            return this;
        }
        public Builder setNumberColor(int v0) {
            values.put("NumberColor", v0);
            return this;
        }
        public Builder setNumberSize(int v0) {
            values.put("NumberSize", v0);
            return this;
        }
        public Builder setNumFieldOffsetY(int v0) {
            values.put("NumFieldOffsetY", v0);
            return this;
        }
        public Builder setSloganTextColor(int v0) {
            values.put("SloganTextColor", v0);
            return this;
        }
        public Builder setSloganTextSize(int v0) {
            values.put("SloganTextSize", v0);
            return this;
        }
        public Builder setSloganOffsetY(int v0) {
            values.put("SloganOffsetY", v0);
            return this;
        }
        public Builder setAppPrivacyOne(String v0, String v1) {
            values.put("AppPrivacyOne", new Object[]{v0, v1});
            return this;
        }
        public Builder setAppPrivacyColor(int v0, int v1) {
            values.put("AppPrivacyColor", new Object[]{v0, v1});
            return this;
        }
        public Builder setPrivacyTextSize(int v0) {
            values.put("PrivacyTextSize", v0);
            return this;
        }
        public Builder setCheckBoxWidth(int v0) {
            values.put("CheckBoxWidth", v0);
            return this;
        }
        public Builder setCheckBoxHeight(int v0) {
            values.put("CheckBoxHeight", v0);
            return this;
        }
        public Builder setCheckedImgPath(String v0) {
            values.put("CheckedImgPath", v0);
            return this;
        }
        public Builder setUncheckedImgPath(String v0) {
            values.put("UncheckedImgPath", v0);
            return this;
        }
        public Builder setPrivacyBefore(String v0) {
            values.put("PrivacyBefore", v0);
            return this;
        }
        public Builder setPrivacyEnd(String v0) {
            values.put("PrivacyEnd", v0);
            return this;
        }
        public Builder setProtocolGravity(int v0) {
            values.put("ProtocolGravity", v0);
            return this;
        }
        public Builder setPrivacyState(boolean v0) {
            values.put("PrivacyState", v0);
            return this;
        }
        public Builder setPrivacyOffsetY(int v0) {
            values.put("PrivacyOffsetY", v0);
            return this;
        }
        public Builder setVendorPrivacyPrefix(String v0) {
            values.put("VendorPrivacyPrefix", v0);
            return this;
        }
        public Builder setVendorPrivacySuffix(String v0) {
            values.put("VendorPrivacySuffix", v0);
            return this;
        }
        public Builder setLogBtnToastHidden(boolean v0) {
            values.put("LogBtnToastHidden", v0);
            return this;
        }
        public Builder setLogBtnText(String v0) {
            values.put("LogBtnText", v0);
            return this;
        }
        public Builder setLogBtnTextColor(int v0) {
            values.put("LogBtnTextColor", v0);
            return this;
        }
        public Builder setLogBtnTextSize(int v0) {
            values.put("LogBtnTextSize", v0);
            return this;
        }
        public Builder setLogBtnBackgroundPath(String v0) {
            values.put("LogBtnBackgroundPath", v0);
            return this;
        }
        public Builder setLogBtnWidth(int v0) {
            values.put("LogBtnWidth", v0);
            return this;
        }
        public Builder setLogBtnHeight(int v0) {
            values.put("LogBtnHeight", v0);
            return this;
        }
        public Builder setLogBtnOffsetY(int v0) {
            values.put("LogBtnOffsetY", v0);
            return this;
        }
        public Builder setSwitchAccHidden(boolean v0) {
            values.put("SwitchAccHidden", v0);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
