/*
 * Holds a page of comment rows in the same status-and-paging envelope used by CommentModel, but
 * here resultList is the typed list and result is left as a plain Object. Each row is a
 * ResultListBean whose fields match CommentModel.ResultBean. They are still separate classes, so a
 * row can't be assigned to the other type and must be copied field by field. Setters store
 * references as given and getters return them unchanged.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * 描述： 红包评论列表
 */
public class FindDetailCommentModel extends BaseModel {

    /**
     * Reads 0 until set, the Java default for an int field.
     */
    private int stateCode;
    private String stateMsg;
    private Object result;
    private Object resultText;
    /**
     * Stays 0 unless set, so a caller that pages on it sees zero pages when it was never filled
     * in.
     */
    private int maxPage;
    /**
     * The setter keeps the list reference it receives, not a copy, so later changes made through
     * getResultList show up in this model. It is null until set, and iterating it unchecked then
     * throws NullPointerException.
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
     * Static nested, so rows can be built without an outer instance; every String field starts as
     * null.
     */
    public static class ResultListBean {

        private String commentId;
        private String redbagId;
        private String userId;
        private String commentCenter;
        /**
         * Plain text with no lookup; nothing here ties it to another row in resultList.
         */
        private String parentCommentId;
        /**
         * Kept apart from commentTimeStr; neither field is derived from the other here.
         */
        private String commentTime;
        private String nickName;
        private String userHeadImg;
        private String replyNickName;
        private String commentTimeStr;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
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

        public String getCommentCenter() {
            return commentCenter;
        }

        public void setCommentCenter(String commentCenter) {
            this.commentCenter = commentCenter;
        }

        public String getParentCommentId() {
            return parentCommentId;
        }

        public void setParentCommentId(String parentCommentId) {
            this.parentCommentId = parentCommentId;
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

        public String getReplyNickName() {
            return replyNickName;
        }

        public void setReplyNickName(String replyNickName) {
            this.replyNickName = replyNickName;
        }

        public String getCommentTimeStr() {
            return commentTimeStr;
        }

        public void setCommentTimeStr(String commentTimeStr) {
            this.commentTimeStr = commentTimeStr;
        }
    }
}
