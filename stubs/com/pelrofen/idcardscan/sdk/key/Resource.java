// Stand-in for the card-scan SDK's Resource (the SDK's own texts).
package com.pelrofen.idcardscan.sdk.key;

public class Resource {
    public static String getCameraErrorString() {
        return "无法打开相机，请检查相机权限";
    }
}
