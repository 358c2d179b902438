// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA), which no registry serves: the
// platforms the app offers. toString() is the constant name, as the web callbacks expect.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, SMS
}
