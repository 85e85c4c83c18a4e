/*
 * Holds the detail of one redbag record: a status code and message, a single typed ResultBean, two
 * loosely typed slots and a page count. ResultBean carries the record's own text, money, count,
 * position, range, time and author fields. It also holds two typed lists: ImgListBean entries,
 * each with its own link, size and sort value, and UserRedbagReceiveListBean entries, each with an
 * amount, time and user fields. Every accessor at every level only reads or writes its own field,
 * so nested objects are linked purely by reference. Filling the object means setting the inner
 * beans and lists and then passing them to the outer setters.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

public class FindDetailModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    /**
     * Typed as ResultBean here, so the detail fields can be read without a cast, unlike the
     * Object-typed slots beside it.
     */
    private ResultBean result;
    /**
     * Object-typed, so whatever is stored comes back unchecked; callers must test and cast before
     * use.
     */
    private Object resultList;
    private Object resultText;
    /**
     * A primitive int that reads 0 when never set, indistinguishable from an explicit 0.
     */
    private int maxPage;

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

    /**
     * Returns null until setResult is called, so chained calls like getResult().getRedbagId()
     * throw NullPointerException on an unfilled model.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public Object getResultList() {
        return resultList;
    }

    public void setResultList(Object resultList) {
        this.resultList = resultList;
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

    /**
     * Static nested class, built with new FindDetailModel.ResultBean() and attached via setResult;
     * it keeps no reference back to the outer model.
     */
    public static class ResultBean {

        private String redbagId;
        private String userId;
        private String redbagTitle;
        private String redbagCenter;
        private String redbagMoney;
        private String redbagNum;
        private String redbagType;
        /**
         * Both position values are kept as strings, so any distance or map calculation must parse
         * them first; an empty or malformed string fails only at parse time.
         */
        private String redbagPositionLng;
        private String redbagPositionLat;
        private String redbagRange;
        /**
         * Each time exists twice, as redbagStartTime and redbagStartTimeStr, for example. Setting
         * one never updates the other, so a caller that changes a time must set both to keep them
         * in step.
         */
        private String redbagStartTime;
        private String redbagEndTime;
        private String redbagValid;
        private String createTime;
        /**
         * These Str fields are independent strings and are never derived from the fields without
         * the suffix.
         */
        private String redbagStartTimeStr;
        private String redbagEndTimeStr;
        private String createTimeStr;
        /**
         * Stored as text, not a number, so any comparison or sort on distance needs parsing first.
         */
        private String redbagDistance;
        /**
         * Kept separately from redbagNum, and nothing relates the two, so any bound between them
         * is not enforced here.
         */
        private String redbagNowNum;
        private String commentNum;
        private String nickName;
        private String userHeadImg;
        /**
         * The link and the image size at this level are separate from the same-named fields in
         * each ImgListBean; changing one never changes the others.
         */
        private String redbagLink;
        /**
         * Primitive ints that read 0 when never set; code that divides by either, such as
         * computing an aspect ratio, must guard against 0.
         */
        private int imgWidth;
        private int imgHeight;
        /**
         * Both lists start as null and are stored by reference when set, so an empty list and an
         * unset list are different states a reader must handle.
         */
        private List<UserRedbagReceiveListBean> userRedbagReceiveList;
        private List<ImgListBean> imgList;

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

        /**
         * Returns the stored list itself, not a copy; mutating it changes this ResultBean, and the
         * same holds for getUserRedbagReceiveList.
         */
        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }

        public List<UserRedbagReceiveListBean> getUserRedbagReceiveList() {
            return userRedbagReceiveList;
        }

        public void setUserRedbagReceiveList(List<UserRedbagReceiveListBean> userRedbagReceiveList) {
            this.userRedbagReceiveList = userRedbagReceiveList;
        }

        /**
         * Nested two levels deep, so outside code names it FindDetailModel.ResultBean.ImgListBean;
         * being static, it can be built without any enclosing instance.
         */
        public static class ImgListBean {

            private String redbagImgId;
            /**
             * This entry's redbagId is a plain copy of whatever was set and is not checked against
             * the enclosing ResultBean's redbagId.
             */
            private String redbagId;
            private String redbagLink;
            private int imgWidth;
            private int imgHeight;
            /**
             * The sort value is a String. If entries are ordered by comparing it as text, "10"
             * sorts before "9", so numeric order needs parsing first.
             */
            private String imgSort;

            public String getRedbagImgId() {
                return redbagImgId;
            }

            public void setRedbagImgId(String redbagImgId) {
                this.redbagImgId = redbagImgId;
            }

            public String getRedbagId() {
                return redbagId;
            }

            public void setRedbagId(String redbagId) {
                this.redbagId = redbagId;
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

            public String getImgSort() {
                return imgSort;
            }

            public void setImgSort(String imgSort) {
                this.imgSort = imgSort;
            }
        }

        /**
         * Each entry holds one amount, time and user record for the enclosing redbag. It is
         * attached only through ResultBean.setUserRedbagReceiveList and holds no link back to it.
         */
        public static class UserRedbagReceiveListBean {

            private String receiveId;
            /**
             * The ids are independent strings and are not kept in step with ResultBean's redbagId
             * or userId.
             */
            private String redbagId;
            private String userId;
            /**
             * The amount is a string, so summing entries requires parsing each one, and a
             * malformed value fails at that step.
             */
            private String receiveMoney;
            private String receiveTime;
            /**
             * As in ResultBean, the raw time and its Str form are two separate fields that must be
             * set together to agree.
             */
            private String receiveTimeStr;
            /**
             * The name and head image belong to this entry alone and are separate from the
             * same-named fields on ResultBean.
             */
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
}
