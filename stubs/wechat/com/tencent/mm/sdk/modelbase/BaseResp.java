// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase): a response from WeChat (errCode 0 done,
// -2 cancelled by the user, other failed), carried to the app's callback activity in its Intent's
// extras: toBundle writes it there, fromBundle reads it back.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wxapi_command_type", getType());
        bundle.putInt("wxapi_resp_errcode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxapi_resp_errcode");
    }
}
