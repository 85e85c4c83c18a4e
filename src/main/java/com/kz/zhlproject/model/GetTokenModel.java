/*
 * Carries a single token string inside the common status-and-paging envelope, with the token
 * reached through getResult().getToken().
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

/**
 * 描述： 获取token
 */
public class GetTokenModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    /**
     * Null until set, so reading the token as getResult().getToken() throws NullPointerException
     * when no result was stored.
     */
    private ResultBean result;
    private Object resultText;
    private int maxPage;
    private Object resultList;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public Object getResultText() {
        return resultText;
    }

    public void setResultText(Object resultText) {
        this.resultText = resultText;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public Object getResultList() {
        return resultList;
    }

    public void setResultList(Object resultList) {
        this.resultList = resultList;
    }

    public static class ResultBean {

        /**
         * Stored and returned as given, with no trimming, checking or expiry handling here.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
