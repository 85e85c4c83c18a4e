/*
 * Turns a JSON response body into a model object, with requestType choosing the Gson target class:
 * 1000 gives RedBagShModel and 2000 gives RedBagFaModel.
 */
package com.kz.zhlproject.network;

import com.google.gson.Gson;
import com.kz.zhlproject.baseclasss.VolleyBaseNetWork;
import com.kz.zhlproject.model.RedBagFaModel;
import com.kz.zhlproject.model.RedBagShModel;

public class AllRecordNetwork extends VolleyBaseNetWork {
    @Override
    public Object paraseData(int requestType, String jsonStr) {
        // Any other requestType leaves this null, and that null is returned. Malformed JSON makes
        // Gson throw, and the exception is not caught here.
        Object object = null;
        Gson gson;
        switch (requestType) {
            case 1000://待收获
                gson = new Gson();
                object = gson.fromJson(jsonStr, RedBagShModel.class);
                break;
            case 2000://待发出
                gson = new Gson();
                object = gson.fromJson(jsonStr, RedBagFaModel.class);
                break;
        }
        return object;
    }
}
