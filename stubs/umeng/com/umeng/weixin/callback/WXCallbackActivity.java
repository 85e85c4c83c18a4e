// Stand-in for Umeng Share's WeChat callback screen (com.umeng.weixin.callback). No WeChat calls back here,
// so it is a plain Activity.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
