// Stand-in for Umeng Share (com.umeng.socialize): share settings. The stand-in sign-in asks for the user
// every time, so the setting is taken and not kept.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
