/*
 * Parses every response into a GetTokenModel and ignores requestType, so any request code gets the
 * same parse.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.GetTokenModel;

public class GetTockenNetwork extends VolleyBaseNetWork {
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        Gson gson=new Gson();
        GetTokenModel model=gson.fromJson(jsonStr,GetTokenModel.class);
        return model;
    }
}
