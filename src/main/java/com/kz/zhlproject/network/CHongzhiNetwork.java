/*
 * Picks a Gson target class from requestType and parses the JSON body into it: 1000 gives
 * ChongzhiListModel, 2000 gives OrderListModel and 3000 gives OrderInfoModel.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.ChongzhiListModel;
import com.kz.zhlproject.model.OrderInfoModel;
import com.kz.zhlproject.model.OrderListModel;

public class CHongzhiNetwork extends VolleyBaseNetWork{
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Returned as null when requestType matches none of the three cases. The caller must cast
        // by the code it sent and check for null.
        Object object = null;
        Gson gson;
        // Each case builds its own Gson, and parse errors are not caught here.
        switch (requestType) {
            case 1000://充值列表
                gson = new Gson();
                object = gson.fromJson(jsonStr, ChongzhiListModel.class);
                break;
            case 2000://订单列表
                gson = new Gson();
                object = gson.fromJson(jsonStr, OrderListModel.class);
                break;
            case 3000://订单详情
                gson = new Gson();
                object = gson.fromJson(jsonStr, OrderInfoModel.class);
                break;
        }
        return object;
    }
}
