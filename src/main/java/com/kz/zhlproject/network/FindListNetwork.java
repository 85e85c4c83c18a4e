/*
 * Parses a JSON response into FindListModel when requestType is 1000 and into SuccessModel when it
 * is 2000, and returns the result as an Object.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.FindListModel;
import com.kz.zhlproject.model.SuccessModel;

public class FindListNetwork extends VolleyBaseNetWork{
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Left null, and returned that way, for every other requestType.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://红包列表
                gson = new Gson();
                object = gson.fromJson(jsonStr, FindListModel.class);
                break;
            case 2000://关注
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
        }
        return object;
    }
}
