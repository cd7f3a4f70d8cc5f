// Stand-in for the Umeng share SDK's SHARE_MEDIA (the share / social sign-in platforms the code names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, SMS, TENCENT
}
