/*
 * Converts a JSON response into HomeMapModel (requestType 1000), SuccessModel (2000) or
 * GongGaoModel (3000). The result is returned as an Object for the caller to cast.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.GongGaoModel;
import com.kz.zhlproject.model.HomeMapModel;
import com.kz.zhlproject.model.SuccessModel;

public class HomeMapRedBNetwork extends VolleyBaseNetWork{
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Stays null when requestType is none of 1000, 2000 or 3000. Gson parse exceptions are not
        // caught and pass to the caller.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://地图红包/店铺
                gson = new Gson();
                object = gson.fromJson(jsonStr, HomeMapModel.class);
                break;
            case 2000://领取红包
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
            case 3000://公告
                gson = new Gson();
                object = gson.fromJson(jsonStr, GongGaoModel.class);
                break;
        }
        return object;
    }
}
