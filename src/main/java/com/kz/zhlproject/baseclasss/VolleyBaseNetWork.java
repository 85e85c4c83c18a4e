/*
 * Base for response handlers: loadData logs the raw response, reads its stateCode, and either
 * posts an EventBus event or hands the raw text to the subclass's paraseData for the given flag.
 */
package com.kz.zhlproject.baseclasss;

import android.util.Log;

import com.kz.zhlproject.utils.JSONObjectUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的网络请求在此的基础上请求
 */
 
public abstract class VolleyBaseNetWork {

	private String TAG = "AllDataFlag";
	/**
	 * 如果有特别的要求自行修改此处
	 * @param flag 接口标志
	 * @param response 返回的json
	 */
	public Object loadData(int flag, String response) {
		Log.d(TAG,response);
		JSONObject jsObj = null;
		try {
			jsObj = new JSONObject(response);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		Object data ;
		// For stateCode 1100 or 1101 the same "1100" string is posted on the default EventBus and
		// null is returned without calling paraseData; a body that failed to parse reaches this
		// check with jsObj null.
		if ("1100".equals(JSONObjectUtil.optString_JX(jsObj, "stateCode")) || "1101".equals(JSONObjectUtil.optString_JX(jsObj, "stateCode"))) {
			EventBus.getDefault().post("1100");
			data = null;
		}else {
			data = paraseData(flag, response);
		}
		return data;
	}
	
	public abstract Object paraseData(int flag, String response);
	
	
}
