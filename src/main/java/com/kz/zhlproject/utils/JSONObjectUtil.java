package com.kz.zhlproject.utils;

import org.json.JSONObject;

/**
 * JSONObject工具类
 * 
 */
public class JSONObjectUtil {
    
    /**
     * 获取json值
     * @param jsonObject
     * @param key
     * @return
     */
    public static String optString_JX(JSONObject jsonObject,String key){
        
        return optString_JX(jsonObject, key, "");
    }
    
    /**
     * 获取json值
     * @param jsonObject
     * @param key
     * @param defautlStr 默认返回的值
     * @return
     */
    public static String optString_JX(JSONObject jsonObject,String key,String defautlStr){
        
        // A missing key or a JSON null both give defautlStr; any other value comes back as text
        // via optString.
        return jsonObject.isNull(key)==false?jsonObject.optString(key):defautlStr;
    }
}
