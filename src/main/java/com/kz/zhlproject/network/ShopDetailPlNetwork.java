/*
 * Converts a JSON response to ShopDetailPlListModel (requestType 1000), ShopCommentModel (2000) or
 * SuccessModel (3000), and hands it back as an Object.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.ShopCommentModel;
import com.kz.zhlproject.model.ShopDetailPlListModel;
import com.kz.zhlproject.model.SuccessModel;

public class ShopDetailPlNetwork extends VolleyBaseNetWork{
    @Override
    public Object paraseData(int requestType, String jsonStr) {

        // Null when requestType matches none of the cases. A Gson syntax error is not caught and
        // reaches the caller.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://评论列表
                gson = new Gson();
                object = gson.fromJson(jsonStr, ShopDetailPlListModel.class);
                break;
            case 2000://评论店铺
                gson = new Gson();
                object = gson.fromJson(jsonStr, ShopCommentModel.class);
                break;
            case 3000://点赞评论
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
        }
        return object;

    }
}
