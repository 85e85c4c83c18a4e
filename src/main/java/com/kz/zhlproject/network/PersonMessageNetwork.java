/*
 * Turns a JSON response into PersonMessageModel for requestType 1000 and into SuccessModel for
 * 2000. The caller casts the returned Object by the code it sent.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.PersonMessageModel;
import com.kz.zhlproject.model.SuccessModel;

public class PersonMessageNetwork extends VolleyBaseNetWork {

    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Null for any other requestType, and Gson exceptions are not caught.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://获取用户信息
                gson = new Gson();
                object = gson.fromJson(jsonStr, PersonMessageModel.class);
                break;
            case 2000://修改用户信息
                gson = new Gson();
                object = gson.fromJson(jsonStr, SuccessModel.class);
                break;
        }
        return object;
    }
}
