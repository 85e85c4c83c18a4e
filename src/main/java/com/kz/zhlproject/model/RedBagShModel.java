/*
 * Holds one paged reply: a status code and message, an untyped result, a text note, a page count
 * and a list of entries. Each entry is a flat set of string fields for one received red packet. No
 * getter or setter here validates or converts anything, and each getter returns the stored
 * reference unchanged. A new instance starts with stateCode and maxPage at 0 and the other fields
 * at null, so a caller that reads an instance whose setters were never called sees zeros and
 * nulls.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * 描述： 我收到的红包
 */
public class RedBagShModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    /**
     * Typed as Object, so any value can be stored here, and callers must check or cast its type
     * themselves before use.
     */
    private Object result;
    private String resultText;
    /**
     * Plain int, so an unset page count reads as 0, and a caller that loops up to it then loads no
     * further pages.
     */
    private int maxPage;
    /**
     * Stays null until setResultList is called, so check for null as well as for an empty list
     * before building rows from it.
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

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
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

    public static class ResultListBean {

        private String receiveType;
        private String fromId;
        private String userId;
        /**
         * The amount is kept as text, so parse it before adding or comparing. Compared as strings,
         * "9.00" sorts after "10.00".
         */
        private String receiveMoney;
        private String receiveTimeStr;
        private String nickName;
        private String userHeadImg;
        private String shopName;
        private String shopLogo;

        public String getReceiveType() {
            return receiveType;
        }

        public void setReceiveType(String receiveType) {
            this.receiveType = receiveType;
        }

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getReceiveMoney() {
            return receiveMoney;
        }

        public void setReceiveMoney(String receiveMoney) {
            this.receiveMoney = receiveMoney;
        }

        /**
         * Only this preformatted time string is stored, with no numeric timestamp beside it, so
         * sorting by time needs the text parsed first.
         */
        public String getReceiveTimeStr() {
            return receiveTimeStr;
        }

        public void setReceiveTimeStr(String receiveTimeStr) {
            this.receiveTimeStr = receiveTimeStr;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }
    }
}
