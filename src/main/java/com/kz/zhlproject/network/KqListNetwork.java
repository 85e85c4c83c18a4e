/*
 * Parses the JSON body into KqListModel for requestType 1000 or into KqDetailModel for 2000, and
 * returns it as an Object.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.KqDetailModel;
import com.kz.zhlproject.model.KqListModel;

public class KqListNetwork extends VolleyBaseNetWork {
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Returned as null for any other requestType. A parse failure from Gson propagates as an
        // exception rather than producing null.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://口令列表
                gson = new Gson();
                object = gson.fromJson(jsonStr, KqListModel.class);
                break;

            case 2000://口令详情
                gson = new Gson();
                object = gson.fromJson(jsonStr, KqDetailModel.class);
                break;
        }
        return object;
    }
}
