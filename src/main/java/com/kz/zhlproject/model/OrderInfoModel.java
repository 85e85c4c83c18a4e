/*
 * Holds the set of payment parameters returned for a top-up order, inside the common
 * status-and-paging envelope, with the parameters in the typed result. All six parameters are
 * plain Strings, stored and returned unchanged. The class computes, orders or verifies none of
 * them, so their values must already match what the payment call expects.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

/**
 * 描述： 充值订单（微信支付参数）
 */
public class OrderInfoModel extends BaseModel {

    /**
     * Reads 0 until set, so an unset code looks the same as a code of 0.
     */
    private int stateCode;
    private String stateMsg;
    /**
     * Null until set; reading any parameter through getResult() needs a null check.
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

        private String partnerId;
        private String prepayId;
        /**
         * Named packageValue because package is a reserved word in Java and can't be used as a
         * field name.
         */
        private String packageValue;
        private String nonceStr;
        /**
         * A String, not a long, so it is passed on exactly as received, with no conversion or
         * range check.
         */
        private String timeStamp;
        /**
         * Held verbatim; nothing in this class recomputes or checks it against the other fields.
         */
        private String sign;

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
