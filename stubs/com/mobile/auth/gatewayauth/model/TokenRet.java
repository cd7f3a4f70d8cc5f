// Stand-in for the Aliyun number-auth SDK's TokenRet (a sign-in result read from its JSON: code, msg, token).
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        TokenRet r = new TokenRet();
        try {
            JSONObject o = new JSONObject(json);
            r.code = o.optString("code", null);
            r.msg = o.optString("msg", null);
            r.token = o.optString("token", null);
        } catch (JSONException e) {
            return null;
        }
        return r;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
