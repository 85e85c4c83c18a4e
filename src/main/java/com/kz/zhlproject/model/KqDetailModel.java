/*
 * Describes one card inside the common status-and-paging envelope, with the card fields in the
 * typed result and resultList left as a plain Object. Every card value, including amounts and
 * dates, is held as a String. Nothing here parses, compares or validates them, so numeric or date
 * logic must be done by whoever reads them.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

/**
 * 描述： 卡券详情
 */
public class KqDetailModel extends BaseModel {

    /**
     * Reads 0 until set, the same default as an explicit 0.
     */
    private int stateCode;
    private String stateMsg;
    /**
     * Null until set, so chained calls such as getResult().getCardTitle() need a null check.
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

        private String cardTitle;
        private String cardType;
        /**
         * An amount kept as text; arithmetic needs parsing by the caller, and no format is
         * enforced here.
         */
        private String cardMoney;
        /**
         * Text only, separate from cardMoney; the class does not choose between them based on
         * cardType.
         */
        private String cardRate;
        private String validMoney;
        /**
         * Start and end strings are stored independently; nothing here checks that the start comes
         * before the end or that either one parses.
         */
        private String userCardStartTimeStr;
        private String userCardEndTimeStr;
        private String cardExplain;

        public String getCardTitle() {
            return cardTitle;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardMoney() {
            return cardMoney;
        }

        public void setCardMoney(String cardMoney) {
            this.cardMoney = cardMoney;
        }

        public String getCardRate() {
            return cardRate;
        }

        public void setCardRate(String cardRate) {
            this.cardRate = cardRate;
        }

        public String getValidMoney() {
            return validMoney;
        }

        public void setValidMoney(String validMoney) {
            this.validMoney = validMoney;
        }

        public String getUserCardStartTimeStr() {
            return userCardStartTimeStr;
        }

        public void setUserCardStartTimeStr(String userCardStartTimeStr) {
            this.userCardStartTimeStr = userCardStartTimeStr;
        }

        public String getUserCardEndTimeStr() {
            return userCardEndTimeStr;
        }

        public void setUserCardEndTimeStr(String userCardEndTimeStr) {
            this.userCardEndTimeStr = userCardEndTimeStr;
        }

        public String getCardExplain() {
            return cardExplain;
        }

        public void setCardExplain(String cardExplain) {
            this.cardExplain = cardExplain;
        }
    }
}
