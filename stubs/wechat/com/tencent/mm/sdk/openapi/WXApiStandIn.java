// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a billing stand-in that answers unpaid. There
// is no WeChat here to take the money, so sendReq(PayReq) always answers a cancelled payment (errCode -2)
// by starting the app's <package>.wxapi.WXPayEntryActivity with the response in the Intent, as WeChat
// does; handleIntent reads it back and hands it to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiStandIn implements IWXAPI {

    /** Kept, not used, until a call: the app makes this in a field initialiser, before its context is set up. */
    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        context.startActivity(intent.putExtras(bundle));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.getInt("wxapi_command_type") != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.fromBundle(bundle);
        handler.onResp(resp);
        return true;
    }
}
