/*
 * Holds one shop search response as plain mutable properties: a state code and message, two
 * untyped result slots, a page count and a list of ResultListBean entries, one per shop, with
 * identifiers, contact details, location, money figures and time values. Each accessor only reads
 * or writes its own field. Nothing is computed, validated or kept in step between fields, so
 * whatever fills the object decides every value. Callers fill it through the setters, then read
 * the list and the page count.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
   描述： 商店集合
 */

public class SearchShopListModel extends BaseModel {

    /**
     * An int, so it reads 0 until set. A response that never set it can't be told apart from one
     * that set 0, so callers comparing it to a success code must allow for that.
     */
    private int stateCode;
    /**
     * Null until set, so check for null before showing or comparing it.
     */
    private String stateMsg;
    /**
     * Typed as Object, so any value may be stored here. A reader must check the runtime type with
     * instanceof before casting, or a ClassCastException follows.
     */
    private Object result;
    /**
     * Like result, it is untyped and null by default, and no other member of this class reads it.
     */
    private Object resultText;
    /**
     * Also an int that defaults to 0, and nothing ties it to the size of resultList. A page
     * holding 10 shops can carry maxPage 4, and a missing value leaves it 0, so a loop such as
     * page < maxPage would not run at all.
     */
    private int maxPage;
    /**
     * Null until set, not an empty list, so callers must check for null before iterating or
     * calling size.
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

    /**
     * Returns the raw field with no bounds check, so a negative value set by a caller comes back
     * unchanged.
     */
    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the returned list show up
     * in this model and in anything else holding the same list.
     */
    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * Stores the given list without copying or checking it. Passing null clears the result, and
     * later edits to the caller's list are seen here.
     */
    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * One shop entry. Every field starts null and every accessor is a plain get or set, so a shop
     * built field by field may have some values and not others. Numbers, coordinates and times are
     * all kept as strings and never parsed or checked here; that is left to the reader. Being a
     * static nested class, an entry can be created without an outer SearchShopListModel.
     */
    public static class ResultListBean {
        private String shopId;
        private String signSellerId;
        private String shopName;
        private String shopLogo;
        private String shopSummary;
        private String shopBgimg;
        private String shopMedia;
        private String shopStatus;
        /**
         * The raw ban times and the two Str fields below are four separate fields. Setting one
         * never updates its partner, so a reader using one must not assume the other matches.
         */
        private String shopBanStartTime;
        private String shopBanEndTime;
        private String shopBanStartTimeStr;
        private String shopBanEndTimeStr;
        private String loginAcct;
        private String loginPwd;
        private String shopTelephone;
        private String businessTime;
        private String shopAddress;
        private String doorNum;
        private String cityCode;
        /**
         * Longitude and latitude are strings, so a reader must parse them. Double.parseDouble
         * throws NullPointerException on null and NumberFormatException on an empty or malformed
         * value; for example, "116.40" parses to 116.4.
         */
        private String shopPositioneLng;
        private String shopPositioneLat;
        /**
         * Money values stay as the text they were set to, so "12.50" and "12.5" are different
         * strings. Compare them after parsing, for instance with new BigDecimal: compareTo treats
         * these two as equal, while equals does not.
         */
        private String shopMoney;
        private String nowMoney;
        private String shopVipLevel;
        private String vipStartTime;
        private String vipEndTime;
        /**
         * Like the ban times, the Str pair is stored apart from vipStartTime and vipEndTime, and
         * no setter keeps the two forms in agreement.
         */
        private String vipStartTimeStr;
        private String vipEndTimeStr;
        private String appOpenId;
        private String webOpenId;
        private String unionId;
        private String createTime;
        private String roleENameStr;
        /**
         * Stored as given. Nothing here computes it from the shop coordinates, so it only changes
         * when its setter is called.
         */
        private String betweenDistance;
        /**
         * This and the other Object-typed slots, such as ruleList and the three lists below,
         * accept any object. Readers must check the type before casting.
         */
        private Object useRulePojo;
        private Object ruleList;
        private String sumSendMoney;
        private String sumDateStart;
        private String sumDateEnd;
        private String signSellerName;
        private String businessCommission;//商家获得佣金
        private String businessPartnerCommissionMoney;
        private String sellerCommissionMoney;
        /**
         * Kept separately from shopVipLevel, and shopStatusStr likewise from shopStatus. Changing
         * the raw value leaves the Str text as it was.
         */
        private String shopVipLevelStr;
        private String shopStatusStr;
        /**
         * Independent of createTime; both must be set if a reader expects them to agree.
         */
        private String createTimeStr;
        private Object meunList;
        private Object shopActivityList;
        private Object shopCommentList;

        /**
         * Placed before the cityName declaration, which Java allows because field order inside a
         * class does not affect access from methods.
         */
        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        private String cityName;//城市
        /**
         * A String rather than a boolean, and null until set. Test it with equals against the
         * expected text, never with ==, and handle null first.
         */
        private String isCollect;

        public Object getBusinessAdvList() {
            return businessAdvList;
        }

        public void setBusinessAdvList(Object businessAdvList) {
            this.businessAdvList = businessAdvList;
        }

        /**
         * Not derived from shopCommentList, so the count and the list may disagree.
         */
        private String shopCommentNum;
        private Object businessAdvList;

        public String getShopCommentNum() {
            return shopCommentNum;
        }

        public void setShopCommentNum(String shopCommentNum) {
            this.shopCommentNum = shopCommentNum;
        }

        /**
         * The surrounding list does no de-duplication, so two entries with the same shopId can
         * both be present.
         */
        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getSignSellerId() {
            return signSellerId;
        }

        public void setSignSellerId(String signSellerId) {
            this.signSellerId = signSellerId;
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

        public String getShopSummary() {
            return shopSummary;
        }

        public void setShopSummary(String shopSummary) {
            this.shopSummary = shopSummary;
        }

        public String getShopBgimg() {
            return shopBgimg;
        }

        public void setShopBgimg(String shopBgimg) {
            this.shopBgimg = shopBgimg;
        }

        public String getShopMedia() {
            return shopMedia;
        }

        public void setShopMedia(String shopMedia) {
            this.shopMedia = shopMedia;
        }

        public String getShopStatus() {
            return shopStatus;
        }

        public void setShopStatus(String shopStatus) {
            this.shopStatus = shopStatus;
        }

        public String getShopBanStartTime() {
            return shopBanStartTime;
        }

        public void setShopBanStartTime(String shopBanStartTime) {
            this.shopBanStartTime = shopBanStartTime;
        }

        public String getShopBanEndTime() {
            return shopBanEndTime;
        }

        public void setShopBanEndTime(String shopBanEndTime) {
            this.shopBanEndTime = shopBanEndTime;
        }

        public String getShopBanStartTimeStr() {
            return shopBanStartTimeStr;
        }

        public void setShopBanStartTimeStr(String shopBanStartTimeStr) {
            this.shopBanStartTimeStr = shopBanStartTimeStr;
        }

        public String getShopBanEndTimeStr() {
            return shopBanEndTimeStr;
        }

        public void setShopBanEndTimeStr(String shopBanEndTimeStr) {
            this.shopBanEndTimeStr = shopBanEndTimeStr;
        }

        public String getLoginAcct() {
            return loginAcct;
        }

        public void setLoginAcct(String loginAcct) {
            this.loginAcct = loginAcct;
        }

        public String getLoginPwd() {
            return loginPwd;
        }

        public void setLoginPwd(String loginPwd) {
            this.loginPwd = loginPwd;
        }

        public String getShopTelephone() {
            return shopTelephone;
        }

        public void setShopTelephone(String shopTelephone) {
            this.shopTelephone = shopTelephone;
        }

        public String getBusinessTime() {
            return businessTime;
        }

        public void setBusinessTime(String businessTime) {
            this.businessTime = businessTime;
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

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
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

        public String getShopMoney() {
            return shopMoney;
        }

        public void setShopMoney(String shopMoney) {
            this.shopMoney = shopMoney;
        }

        public String getNowMoney() {
            return nowMoney;
        }

        public void setNowMoney(String nowMoney) {
            this.nowMoney = nowMoney;
        }

        public String getShopVipLevel() {
            return shopVipLevel;
        }

        public void setShopVipLevel(String shopVipLevel) {
            this.shopVipLevel = shopVipLevel;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public String getVipStartTimeStr() {
            return vipStartTimeStr;
        }

        public void setVipStartTimeStr(String vipStartTimeStr) {
            this.vipStartTimeStr = vipStartTimeStr;
        }

        public String getVipEndTimeStr() {
            return vipEndTimeStr;
        }

        public void setVipEndTimeStr(String vipEndTimeStr) {
            this.vipEndTimeStr = vipEndTimeStr;
        }

        public String getAppOpenId() {
            return appOpenId;
        }

        public void setAppOpenId(String appOpenId) {
            this.appOpenId = appOpenId;
        }

        public String getWebOpenId() {
            return webOpenId;
        }

        public void setWebOpenId(String webOpenId) {
            this.webOpenId = webOpenId;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRoleENameStr() {
            return roleENameStr;
        }

        public void setRoleENameStr(String roleENameStr) {
            this.roleENameStr = roleENameStr;
        }

        /**
         * Returns the stored object unchanged, or null if nothing was set.
         */
        public Object getMeunList() {
            return meunList;
        }

        public void setMeunList(Object meunList) {
            this.meunList = meunList;
        }

        public Object getShopActivityList() {
            return shopActivityList;
        }

        public void setShopActivityList(Object shopActivityList) {
            this.shopActivityList = shopActivityList;
        }

        public Object getShopCommentList() {
            return shopCommentList;
        }

        public void setShopCommentList(Object shopCommentList) {
            this.shopCommentList = shopCommentList;
        }

        /**
         * Returns the text exactly as set. A caller sorting shops by this value must parse it
         * first, because string order puts "10" before "9".
         */
        public String getBetweenDistance() {
            return betweenDistance;
        }

        public void setBetweenDistance(String betweenDistance) {
            this.betweenDistance = betweenDistance;
        }

        public Object getUseRulePojo() {
            return useRulePojo;
        }

        public void setUseRulePojo(Object useRulePojo) {
            this.useRulePojo = useRulePojo;
        }

        public Object getRuleList() {
            return ruleList;
        }

        public void setRuleList(Object ruleList) {
            this.ruleList = ruleList;
        }

        public String getSumSendMoney() {
            return sumSendMoney;
        }

        public void setSumSendMoney(String sumSendMoney) {
            this.sumSendMoney = sumSendMoney;
        }

        public String getSumDateStart() {
            return sumDateStart;
        }

        public void setSumDateStart(String sumDateStart) {
            this.sumDateStart = sumDateStart;
        }

        public String getSumDateEnd() {
            return sumDateEnd;
        }

        public void setSumDateEnd(String sumDateEnd) {
            this.sumDateEnd = sumDateEnd;
        }

        public String getSignSellerName() {
            return signSellerName;
        }

        public void setSignSellerName(String signSellerName) {
            this.signSellerName = signSellerName;
        }

        public String getBusinessCommission() {
            return businessCommission;
        }

        public void setBusinessCommission(String businessCommission) {
            this.businessCommission = businessCommission;
        }

        public String getBusinessPartnerCommissionMoney() {
            return businessPartnerCommissionMoney;
        }

        public void setBusinessPartnerCommissionMoney(String businessPartnerCommissionMoney) {
            this.businessPartnerCommissionMoney = businessPartnerCommissionMoney;
        }

        public String getSellerCommissionMoney() {
            return sellerCommissionMoney;
        }

        public void setSellerCommissionMoney(String sellerCommissionMoney) {
            this.sellerCommissionMoney = sellerCommissionMoney;
        }

        public String getShopVipLevelStr() {
            return shopVipLevelStr;
        }

        public void setShopVipLevelStr(String shopVipLevelStr) {
            this.shopVipLevelStr = shopVipLevelStr;
        }

        public String getShopStatusStr() {
            return shopStatusStr;
        }

        public void setShopStatusStr(String shopStatusStr) {
            this.shopStatusStr = shopStatusStr;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public String getIsCollect() {
            return isCollect;
        }

        /**
         * Stores the given text as is, with no trimming or normalisation, so "1" and " 1" are
         * different values to any reader using equals.
         */
        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }
    }
}
