/*
 * Parses JSON responses for six request codes with one shared Gson. Codes 2000 and 4000 yield
 * LoginModel, while 3000, 5000, 6000 and 7000 yield SuccessModel.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.SuccessModel;

public class RegisterNetwork extends VolleyBaseNetWork {
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // No case handles 1000, so that code returns null, like any other unlisted value.
        Object object = null;
        Gson gson;
        gson = new Gson();
        switch (requestType) {
            case 2000://登录
                object=gson.fromJson(jsonStr,LoginModel.class);
                break ;
            case 3000://获取验证码
                object=gson.fromJson(jsonStr,SuccessModel.class);
                break ;
            case 4000://注册
                object=gson.fromJson(jsonStr,LoginModel.class);
                break ;
            case 5000://判断用户名
                object=gson.fromJson(jsonStr,SuccessModel.class);
                break ;
            case 6000://设置密码
                object=gson.fromJson(jsonStr,SuccessModel.class);
                break ;

            // Parsed the same way as 3000, 5000 and 6000, into SuccessModel. The result shape
            // alone cannot show which of these four requests it answers.
            case 7000:

                object=gson.fromJson(jsonStr,SuccessModel.class);
                break ;
        }
        return object;
    }
}
