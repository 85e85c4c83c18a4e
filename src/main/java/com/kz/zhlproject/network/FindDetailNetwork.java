/*
 * Decodes the JSON body of six request kinds into their model classes, with requestType running in
 * steps of 1000 from 1000 to 6000. The result comes back as a plain Object. The caller therefore
 * has to know which requestType it used in order to cast it to FindDetailModel,
 * FindDetailCommentModel, RequestRedBagResultModel, CommentModel, SuccessModel or
 * RedBagRecordModel.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.CommentModel;
import com.kz.zhlproject.model.FindDetailCommentModel;
import com.kz.zhlproject.model.FindDetailModel;
import com.kz.zhlproject.model.RedBagRecordModel;
import com.kz.zhlproject.model.RequestRedBagResultModel;
import com.kz.zhlproject.model.SuccessModel;

public class FindDetailNetwork extends VolleyBaseNetWork {
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Null comes back for any requestType outside the six cases.
        Object object = null;
        Gson gson;
        // A new Gson is built inside each case. A JsonSyntaxException from bad input is not caught
        // and reaches the caller.
        switch (requestType) {
            case 1000://获取详情
                gson = new Gson();
                object = gson.fromJson(jsonStr, FindDetailModel.class);
                break;
            case 2000://评论列表
                gson = new Gson();
                object = gson.fromJson(jsonStr, FindDetailCommentModel.class);
                break;
            case 3000://请求结果
                gson = new Gson();
                object = gson.fromJson(jsonStr, RequestRedBagResultModel.class);
                break;
            case 4000://评论结果
                gson = new Gson();
                object = gson.fromJson(jsonStr, CommentModel.class);
                break;
            case 5000://关注
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
            case 6000://领取红包记录
                gson = new Gson();
                object = gson.fromJson(jsonStr, RedBagRecordModel.class);
                break;

        }
        return object;
    }
}
