package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * 描述： 我的卡券列表
 */
public class KqListModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    private Object result;
    private Object resultText;
    private int maxPage;
    /**
     * Keeps the list reference it is given; the getter exposes that same list, so changes through
     * it alter this model's contents.
     */
    private List<ResultListBean> resultList;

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

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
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

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * A card row with more fields than KqDetailModel.ResultBean (userCardId, cardCode, isOverdue)
     * and without cardExplain; the two classes are not interchangeable.
     */
    public static class ResultListBean {

        /**
         * An identifier held as text; nothing here checks that it is unique across rows.
         */
        private String userCardId;
        private String cardTitle;
        private String cardType;
        /**
         * An amount as a String, so sorting or summing rows needs parsing first.
         */
        private String cardMoney;
        private String cardRate;
        private String validMoney;
        /**
         * Stored exactly as set, with no format check.
         */
        private String cardCode;
        /**
         * Strings, not dates, so comparing them gives text order, which matches time order only if
         * every value uses the same fixed-width layout.
         */
        private String userCardStartTimeStr;
        private String userCardEndTimeStr;
        /**
         * A String rather than a boolean, so callers must compare its text; it is null until set.
         */
        private String isOverdue;

        public String getUserCardId() {
            return userCardId;
        }

        public void setUserCardId(String userCardId) {
            this.userCardId = userCardId;
        }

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

        public String getCardCode() {
            return cardCode;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        public String getUserCardStartTimeStr() {
            return userCardStartTimeStr;
        }

        public String getUserCardEndTimeStr() {
            return userCardEndTimeStr;
        }

        public void setUserCardEndTimeStr(String userCardEndTimeStr) {
            this.userCardEndTimeStr = userCardEndTimeStr;
        }

        public String getIsOverdue() {
            return isOverdue;
        }

        public void setIsOverdue(String isOverdue) {
            this.isOverdue = isOverdue;
        }
    }
}
