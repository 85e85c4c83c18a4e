/*
 * Subclasses the Umeng WeChat callback activity unchanged, placing it in this wxapi package.
 */
package com.kz.zhlproject.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
