/*
 * Parses a JSON response into SaveShopModel for requestType 1000 or into SuccessModel for 2000,
 * and returns it as an Object.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.SaveShopModel;
import com.kz.zhlproject.model.SuccessModel;

public class SaveShopNetwork extends VolleyBaseNetWork {
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Null is returned for every other requestType. Malformed JSON throws from Gson instead.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://店铺收藏列表
                gson = new Gson();
                object = gson.fromJson(jsonStr, SaveShopModel.class);
                break;

            case 2000://收藏店铺
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
        }
        return object;
    }
}
