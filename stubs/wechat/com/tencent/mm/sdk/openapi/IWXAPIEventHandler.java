// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): receives the responses that handleIntent
// reads from a callback activity's Intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
