/*
 * Holds a paged list response of red-bag entries, with the same top-level status fields and page
 * count as HomeMapModel. Its ResultListBean is a separate type from HomeMapModel.ResultListBean,
 * so lists from the two responses cannot be assigned to each other. Each method only stores or
 * returns a field, with no checks or conversion, and unset fields keep Java defaults: null for
 * references and 0 for ints.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * Has no declared constructor, so the default one calls BaseModel's no-argument constructor.
 */
public class RedBagFaModel extends BaseModel
{

    /**
     * An unset status reads as 0, so an explicit 0 looks the same as a missing value.
     */
    private int stateCode;
    private String stateMsg;
    /**
     * Typed Object, so its value needs an instanceof test before any cast.
     */
    private Object result;
    private String resultText;
    /**
     * Reads 0 until set, so page loops bounded by it do nothing on an empty object.
     */
    private int maxPage;
    /**
     * Null until set; iterate only after a null check.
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

    /**
     * Returns the list itself, so edits through it change this object.
     */
    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * Keeps the caller's reference without copying; null is allowed.
     */
    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested class, so entries can be created as new RedBagFaModel.ResultListBean() on
     * their own.
     */
    public static class ResultListBean {
        private String redbagId;
        private String userId;
        private String redbagTitle;
        private String redbagCenter;
        /**
         * Money and count fields in this class are Strings; numeric work needs parsing, e.g.
         * Integer.parseInt("5") for a count, which throws NumberFormatException on null or "".
         */
        private String redbagMoney;
        private String redbagNum;
        private String redbagType;
        /**
         * Coordinates here are Strings, unlike the Double coordinates in HomeMapModel, so
         * Double.parseDouble("43.25") is needed before any distance math.
         */
        private String redbagPositionLng;
        private String redbagPositionLat;
        private String redbagRange;
        /**
         * The raw time fields and their Str counterparts are independent fields; setting one does
         * not update the other.
         */
        private String redbagStartTime;
        private String redbagEndTime;
        private String redbagValid;
        private String createTime;
        private String redbagStartTimeStr;
        private String redbagEndTimeStr;
        private String createTimeStr;
        /**
         * Distance is text, so comparing two entries by distance needs parsing first; a String
         * comparison would put "10" before "9".
         */
        private String redbagDistance;
        private String redbagNowNum;
        private String commentNum;
        private String redbagEndNum;
        private String redbagEndMoney;
        private String redbagEndState;
        private String nickName;
        private String userHeadImg;
        private String redbagLink;
        /**
         * Primitive ints defaulting to 0; an integer ratio like imgWidth / imgHeight throws
         * ArithmeticException when the height is unset, and 300 / 200 yields 1, not 1.5.
         */
        private int imgWidth;
        private int imgHeight;
        /**
         * Object-typed, like userRedbagReceiveList, so it needs an instanceof check before it can
         * be cast to a list.
         */
        private Object imgList;
        private Object userRedbagReceiveList;
        /**
         * Kept as a String, so callers compare text to decide whether the entry is an
         * advertisement; advGoLink is stored independently and is not checked against it.
         */
        private String isAdv;
        private String advGoLink;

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

        public String getRedbagNowNum() {
            return redbagNowNum;
        }

        public void setRedbagNowNum(String redbagNowNum) {
            this.redbagNowNum = redbagNowNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getRedbagEndNum() {
            return redbagEndNum;
        }

        public void setRedbagEndNum(String redbagEndNum) {
            this.redbagEndNum = redbagEndNum;
        }

        public String getRedbagEndMoney() {
            return redbagEndMoney;
        }

        public void setRedbagEndMoney(String redbagEndMoney) {
            this.redbagEndMoney = redbagEndMoney;
        }

        public String getRedbagEndState() {
            return redbagEndState;
        }

        public void setRedbagEndState(String redbagEndState) {
            this.redbagEndState = redbagEndState;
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

        /**
         * Returns 0 when no width was set.
         */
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

        /**
         * Returns whatever object was set, or null.
         */
        public Object getUserRedbagReceiveList() {
            return userRedbagReceiveList;
        }

        public void setUserRedbagReceiveList(Object userRedbagReceiveList) {
            this.userRedbagReceiveList = userRedbagReceiveList;
        }

        public String getIsAdv() {
            return isAdv;
        }

        public void setIsAdv(String isAdv) {
            this.isAdv = isAdv;
        }

        public String getAdvGoLink() {
            return advGoLink;
        }

        public void setAdvGoLink(String advGoLink) {
            this.advGoLink = advGoLink;
        }
    }
}
