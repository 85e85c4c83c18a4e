/*
 * Holds the reply to a single comment action: the status code and message plus one typed comment
 * record, with resultText and resultList left untyped. The comment record has the same fields as
 * ShopDetailPlListModel.ResultListBean, but the two are separate types. A field added to one does
 * not appear in the other, and a record of one kind can't stand in for the other without copying
 * field by field.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

/**
 * 描述： 商家评论结果
 */
public class ShopCommentModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    /**
     * Stays null until setResult is called, so check it before reading the comment's fields.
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

        private String commentId;
        private String userId;
        private String commentCenter;
        /**
         * commentTime and commentTimeStr are two independent strings, and this class never sets
         * either one from the other.
         */
        private String commentTime;
        private String nickName;
        private String userHeadImg;
        private String commentTimeStr;
        /**
         * Links the comment to its shop by a string id, so compare it with equals.
         */
        private String shopId;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCommentCenter() {
            return commentCenter;
        }

        public void setCommentCenter(String commentCenter) {
            this.commentCenter = commentCenter;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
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

        public String getCommentTimeStr() {
            return commentTimeStr;
        }

        public void setCommentTimeStr(String commentTimeStr) {
            this.commentTimeStr = commentTimeStr;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }
}
