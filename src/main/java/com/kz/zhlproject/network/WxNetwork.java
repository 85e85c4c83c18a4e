/*
 * Parses a JSON response by requestType, using a fresh Gson for each case. Codes 2000, 4000 and
 * 5000 all give LoginModel, and 3000 gives SuccessModel.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.SuccessModel;

public class WxNetwork  extends VolleyBaseNetWork{
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Null comes back for 1000 or for any other code not in the switch.
        Object object = null;
        switch (requestType) {
            // Same target class as 4000 and 5000, so these three results have the same shape.
            case 2000:
                object=new Gson().fromJson(jsonStr,LoginModel.class);
                break ;
            case 3000://获取用户信息
                object=new Gson().fromJson(jsonStr,SuccessModel.class);
                break ;
            case 4000://微信注册
                object=new Gson().fromJson(jsonStr,LoginModel.class);
                break ;
            case 5000://微信登录
                object=new Gson().fromJson(jsonStr,LoginModel.class);
                break ;

        }
        return object;
    }
}
