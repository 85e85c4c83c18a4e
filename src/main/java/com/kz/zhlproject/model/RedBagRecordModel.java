/*
 * Holds a red-bag receive record in the common status-and-paging envelope, with both result and
 * resultList typed. result carries one top-level receiveMoney, and each row in resultList carries
 * its own. The two are separate fields, so nothing here sums the rows or keeps the top-level value
 * in line with them.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * 描述： 红包领取记录
 */
public class RedBagRecordModel extends BaseModel {

    /**
     * Reads 0 until set.
     */
    private int stateCode;
    private String stateMsg;
    /**
     * Null until set, so getResult().getReceiveMoney() throws NullPointerException when no result
     * was stored.
     */
    private ResultBean result;
    /**
     * Typed as String here, while the other models declare it as Object.
     */
    private String resultText;
    private int maxPage;
    /**
     * The setter keeps the given list reference; it is null until set.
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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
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

    public static class ResultBean {

        /**
         * Text, independent of every row's receiveMoney.
         */
        private String receiveMoney;

        public String getReceiveMoney() {
            return receiveMoney;
        }

        public void setReceiveMoney(String receiveMoney) {
            this.receiveMoney = receiveMoney;
        }
    }

    public static class ResultListBean {

        private String receiveId;
        private String redbagId;
        private String userId;
        /**
         * An amount as a String; parse it before adding row values.
         */
        private String receiveMoney;
        /**
         * Stored independently of receiveTimeStr; neither is derived from the other.
         */
        private String receiveTime;
        private String receiveTimeStr;
        private String nickName;
        private String userHeadImg;

        public String getReceiveId() {
            return receiveId;
        }

        public void setReceiveId(String receiveId) {
            this.receiveId = receiveId;
        }

        public String getRedbagId() {
            return redbagId;
        }

        public void setRedbagId(String redbagId) {
            this.redbagId = redbagId;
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

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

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
    }
}
