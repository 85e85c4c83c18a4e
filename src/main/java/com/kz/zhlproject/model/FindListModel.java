/*
 * Holds a paged list result: a status code and message, two string result slots, a page count and
 * a list of ResultListBean rows. Each row repeats most redbag fields of a detail record, keeping
 * its image and comment data only as untyped Object slots, and adds two string fields named isAdv
 * and advGoLink. Every accessor only reads or writes its own field, with no validation and no
 * derived values. Rows are built separately and passed in as a list reference.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

public class FindListModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    /**
     * Typed as String here, whereas the same-named fields in the other models are Object or
     * ResultBean, so code shared across these models can't treat them alike.
     */
    private String result;
    private String resultText;
    /**
     * A primitive int that reads 0 when never set, so an explicit 0 and a missing value look the
     * same.
     */
    private int maxPage;
    /**
     * Null until set, and stored by reference; callers must handle null as well as an empty list.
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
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

    /**
     * Returns the list itself, not a copy, so changes made through it show up in this model.
     */
    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Shares its simple name with ChongzhiListModel.ResultListBean but is unrelated; code using
     * both must qualify at least one by its outer class.
     */
    public static class ResultListBean {

        private String redbagId;
        private String userId;
        private String redbagTitle;
        private String redbagCenter;
        private String redbagMoney;
        private String redbagNum;
        private String redbagType;
        private String redbagPositionLng;
        private String redbagPositionLat;
        private String redbagRange;
        private String redbagStartTime;
        private String redbagEndTime;
        private String redbagValid;
        private String createTime;
        private String redbagStartTimeStr;
        private String redbagEndTimeStr;
        private String createTimeStr;
        /**
         * The distance is text, so sorting rows by it as a string puts "10" before "9" unless it
         * is parsed first.
         */
        private String redbagDistance;
        /**
         * Object-typed, unlike the typed lists in FindDetailModel.ResultBean, so a reader must
         * check the runtime type and cast before iterating.
         */
        private Object userRedbagCommentList;
        private String nickName;
        private String userHeadImg;
        private String redbagLink;
        /**
         * Primitive ints defaulting to 0; guard against 0 before dividing by either.
         */
        private int imgWidth;
        private int imgHeight;
        /**
         * Also Object-typed; getImgList returns whatever was stored, unchecked.
         */
        private Object imgList;
        /**
         * A String rather than a boolean, so any test of it is a string comparison made by the
         * caller; advGoLink is stored independently and nothing ties it to this value.
         */
        private String isAdv;
        private String advGoLink;

        public String getAdvGoLink() {
            return advGoLink;
        }

        public void setAdvGoLink(String advGoLink) {
            this.advGoLink = advGoLink;
        }

        public String getIsAdv() {
            return isAdv;
        }

        /**
         * Stores the value as given with no check, so null, empty and any other string are all
         * accepted.
         */
        public void setIsAdv(String isAdv) {
            this.isAdv = isAdv;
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

        public String getRedbagTitle() {
            return redbagTitle;
        }

        public void setRedbagTitle(String redbagTitle) {
            this.redbagTitle = redbagTitle;
        }

        public String getRedbagCenter() {
            return redbagCenter;
        }

        public void setRedbagCenter(String redbagCenter) {
            this.redbagCenter = redbagCenter;
        }

        public String getRedbagMoney() {
            return redbagMoney;
        }

        public void setRedbagMoney(String redbagMoney) {
            this.redbagMoney = redbagMoney;
        }

        public String getRedbagNum() {
            return redbagNum;
        }

        public void setRedbagNum(String redbagNum) {
            this.redbagNum = redbagNum;
        }

        public String getRedbagType() {
            return redbagType;
        }

        public void setRedbagType(String redbagType) {
            this.redbagType = redbagType;
        }

        public String getRedbagPositionLng() {
            return redbagPositionLng;
        }

        public void setRedbagPositionLng(String redbagPositionLng) {
            this.redbagPositionLng = redbagPositionLng;
        }

        public String getRedbagPositionLat() {
            return redbagPositionLat;
        }

        public void setRedbagPositionLat(String redbagPositionLat) {
            this.redbagPositionLat = redbagPositionLat;
        }

        public String getRedbagRange() {
            return redbagRange;
        }

        public void setRedbagRange(String redbagRange) {
            this.redbagRange = redbagRange;
        }

        public String getRedbagStartTime() {
            return redbagStartTime;
        }

        public void setRedbagStartTime(String redbagStartTime) {
            this.redbagStartTime = redbagStartTime;
        }

        public String getRedbagEndTime() {
            return redbagEndTime;
        }

        public void setRedbagEndTime(String redbagEndTime) {
            this.redbagEndTime = redbagEndTime;
        }

        public String getRedbagValid() {
            return redbagValid;
        }

        public void setRedbagValid(String redbagValid) {
            this.redbagValid = redbagValid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRedbagStartTimeStr() {
            return redbagStartTimeStr;
        }

        public void setRedbagStartTimeStr(String redbagStartTimeStr) {
            this.redbagStartTimeStr = redbagStartTimeStr;
        }

        public String getRedbagEndTimeStr() {
            return redbagEndTimeStr;
        }

        public void setRedbagEndTimeStr(String redbagEndTimeStr) {
            this.redbagEndTimeStr = redbagEndTimeStr;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getRedbagDistance() {
            return redbagDistance;
        }

        public void setRedbagDistance(String redbagDistance) {
            this.redbagDistance = redbagDistance;
        }

        public Object getUserRedbagCommentList() {
            return userRedbagCommentList;
        }

        public void setUserRedbagCommentList(Object userRedbagCommentList) {
            this.userRedbagCommentList = userRedbagCommentList;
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

        public String getRedbagLink() {
            return redbagLink;
        }

        public void setRedbagLink(String redbagLink) {
            this.redbagLink = redbagLink;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public Object getImgList() {
            return imgList;
        }

        public void setImgList(Object imgList) {
            this.imgList = imgList;
        }
    }
}
