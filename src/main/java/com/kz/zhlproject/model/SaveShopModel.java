/*
 * Holds one paged reply listing saved shops, using the same status, message, result, text and
 * page-count fields as the sibling models. Each list entry describes one shop entirely as strings:
 * id, name, background image, address, door number, longitude, latitude, distance, comment count
 * and level. Nothing here converts or checks values, so every numeric-looking field must be parsed
 * by whoever uses it.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * 描述： 收藏商家列表
 */
public class SaveShopModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    private Object result;
    private Object resultText;
    /**
     * Defaults to 0 until set, so a paging loop bounded by it requests nothing more.
     */
    private int maxPage;
    /**
     * Stays null until setResultList is called, so check for null before iterating.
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

    public static class ResultListBean {

        /**
         * The id is a string, so compare ids with equals rather than ==.
         */
        private String shopId;
        private String shopName;
        private String shopBgimg;
        private String shopAddress;
        /**
         * Stored apart from shopAddress, and nothing in this class joins the two.
         */
        private String doorNum;
        /**
         * Longitude and latitude are separate strings, and either may be null if never set. Both
         * must be parsed to numbers before they are passed to map or distance code.
         */
        private String shopPositioneLng;
        private String shopPositioneLat;
        /**
         * The distance is text and this class attaches no unit to it, so show it as given or parse
         * it as the caller needs.
         */
        private String betweenDistance;
        /**
         * The comment count and the level are strings too. Compared as text, "10" sorts before
         * "9", so convert them to int before sorting or comparing.
         */
        private String shopCommentNum;
        private String shopVipLevel;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopBgimg() {
            return shopBgimg;
        }

        public void setShopBgimg(String shopBgimg) {
            this.shopBgimg = shopBgimg;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getDoorNum() {
            return doorNum;
        }

        public void setDoorNum(String doorNum) {
            this.doorNum = doorNum;
        }

        public String getShopPositioneLng() {
            return shopPositioneLng;
        }

        public void setShopPositioneLng(String shopPositioneLng) {
            this.shopPositioneLng = shopPositioneLng;
        }

        public String getShopPositioneLat() {
            return shopPositioneLat;
        }

        public void setShopPositioneLat(String shopPositioneLat) {
            this.shopPositioneLat = shopPositioneLat;
        }

        public String getBetweenDistance() {
            return betweenDistance;
        }

        public void setBetweenDistance(String betweenDistance) {
            this.betweenDistance = betweenDistance;
        }

        public String getShopCommentNum() {
            return shopCommentNum;
        }

        public void setShopCommentNum(String shopCommentNum) {
            this.shopCommentNum = shopCommentNum;
        }

        public String getShopVipLevel() {
            return shopVipLevel;
        }

        public void setShopVipLevel(String shopVipLevel) {
            this.shopVipLevel = shopVipLevel;
        }
    }
}
