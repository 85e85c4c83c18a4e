// Stand-in for Umeng Share (com.umeng.socialize.bean): the platforms; the app signs in with WeChat only.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
