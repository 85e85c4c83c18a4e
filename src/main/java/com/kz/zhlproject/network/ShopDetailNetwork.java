/*
 * Decodes JSON bodies by requestType: 1000 gives ShopDetailModel, 2000 and 3000 both give
 * SuccessModel, and 4000 gives RequestRedBagResultModel. The caller must cast the returned Object
 * according to the code it passed.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.RequestRedBagResultModel;
import com.kz.zhlproject.model.ShopDetailModel;
import com.kz.zhlproject.model.SuccessModel;

public class ShopDetailNetwork extends VolleyBaseNetWork{
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Remains null for codes outside 1000, 2000, 3000 and 4000.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://店铺详情
                gson = new Gson();
                object = gson.fromJson(jsonStr, ShopDetailModel.class);
                break;

            case 2000://店铺收藏
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
            // Shares SuccessModel with 2000, so the two results can only be told apart by
            // requestType.
            case 3000:
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
            case 4000:
                gson = new Gson();
                object = gson.fromJson(jsonStr, RequestRedBagResultModel.class);
                break;
        }
        return object;
    }
}
