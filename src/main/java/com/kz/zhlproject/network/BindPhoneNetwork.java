/*
 * Parses a JSON response into a SuccessModel for requestType 1000 or 2000, using one Gson instance
 * created before the switch.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.SuccessModel;

public class BindPhoneNetwork extends VolleyBaseNetWork{
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Stays null, and is returned as null, for any other requestType.
        Object object = null;
        Gson gson;
        gson = new Gson();
        switch (requestType) {
            case 1000://绑定手机号
                object=gson.fromJson(jsonStr,SuccessModel.class);
                break ;
            case 2000://获取验证码
                object=gson.fromJson(jsonStr,SuccessModel.class);
                break ;
        }
        return object;
    }
}
