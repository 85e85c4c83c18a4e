/*
 * Holds one paged list response of shops: top-level status fields and a page count, plus a list of
 * shop entries. Each shop entry can carry one UseRulePojoBean, which in turn holds a list of
 * TimeRuleListBean windows, so data nests three levels deep below the outer object. Every method
 * only stores or returns one field, with no checks, conversion or copying, so whatever fills the
 * object decides what it holds. Any field never set keeps the Java default: null for references
 * and 0 for the int fields.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * Declares no constructor, so Java supplies a public no-argument one that calls super(); this
 * compiles only while BaseModel keeps an accessible no-argument constructor, and changing that
 * breaks creation of this class.
 */
public class HomeMapModel extends BaseModel
{

    /**
     * Primitive int, so an unset status reads as 0 and cannot be told apart from a status that was
     * explicitly set to 0.
     */
    private int stateCode;
    private String stateMsg;
    /**
     * Typed Object, so any value is accepted; a caller must test it with instanceof before
     * casting, or a wrong guess throws ClassCastException.
     */
    private Object result;
    private String resultText;
    /**
     * Defaults to 0 until set, so a paging loop such as while (page < getMaxPage()) runs zero
     * times on an object that was never filled.
     */
    private int maxPage;
    /**
     * Stays null until setResultList is called, so callers iterating it must check for null first.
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
     * Returns the stored list itself, so adding or removing entries through the returned list
     * changes this object's contents.
     */
    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * Keeps the caller's reference as is; null is accepted, and later changes the caller makes to
     * the list show through getResultList.
     */
    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested class, so an entry is created as new HomeMapModel.ResultListBean() with no
     * outer instance and can be handled apart from the response that held it.
     */
    public static class ResultListBean {

        private String betweenDistance;
        private String businessCommission;
        private String businessPartnerCommissionMoney;
        private String businessTime;
        private String cityCode;
        private String doorNum;
        private String loginAcct;
        private String loginPwd;
        /**
         * Object-typed like shopActivityList and shopCommentList, so these fields hold whatever
         * value was set and need a type check before any cast.
         */
        private Object ruleList;
        private String sellerCommissionMoney;
        private Object shopActivityList;
        private String shopAddress;
        private String shopBanEndTime;
        private String shopBanStartTime;
        private String shopBgimg;
        private Object shopCommentList;
        /**
         * Stored as text, so counting needs parsing: Integer.parseInt("12") gives 12, while null
         * or "" throws NumberFormatException.
         */
        private String  shopCommentNum;
        private String shopId;
        private String shopLogo;
        private String shopMedia;
        /**
         * Money amounts here and in the commission fields are Strings; parsing with new
         * BigDecimal("9.90") keeps the exact decimal, where double arithmetic could round it.
         */
        private String shopMoney;
        private String shopName;
        /**
         * Boxed Double, as is shopPositioneLng, so either may be null; assigning it to a
         * primitive, as in double lat = getShopPositioneLat(), throws NullPointerException when
         * unset.
         */
        private Double shopPositioneLat;
        private Double shopPositioneLng;
        private String shopStatus;
        private String shopSummary;
        private String shopTelephone;
        private String shopVipLevel;
        private String signSellerId;
        private String signSellerName;
        private String sumDateEnd;
        private String sumDateStart;
        private String sumSendMoney;
        /**
         * Single nested rule object, null when absent; reading getUseRulePojo().getTimeRuleList()
         * needs a null check at each level.
         */
        private UseRulePojoBean useRulePojo;

        /**
         * Plain accessor; the space before the parenthesis has no effect on behaviour.
         */
        public String getShopCommentNum ()
        {
            return shopCommentNum;
        }

        public void setShopCommentNum (String shopCommentNum)
        {
            this.shopCommentNum = shopCommentNum;
        }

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

        /**
         * Returns the boxed value unchanged, so null comes back when no longitude was set.
         */
        public Double getShopPositioneLng() {
            return shopPositioneLng;
        }

        public void setShopPositioneLng(Double shopPositioneLng) {
            this.shopPositioneLng = shopPositioneLng;
        }

        public Double getShopPositioneLat() {
            return shopPositioneLat;
        }

        public void setShopPositioneLat(Double shopPositioneLat) {
            this.shopPositioneLat = shopPositioneLat;
        }

        public String getShopMoney() {
            return shopMoney;
        }

        public void setShopMoney(String shopMoney) {
            this.shopMoney = shopMoney;
        }

        public String getShopVipLevel() {
            return shopVipLevel;
        }

        public void setShopVipLevel(String shopVipLevel) {
            this.shopVipLevel = shopVipLevel;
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

        public String getBetweenDistance() {
            return betweenDistance;
        }

        public void setBetweenDistance(String betweenDistance) {
            this.betweenDistance = betweenDistance;
        }

        /**
         * Returns the same UseRulePojoBean instance, so setters called on it change the rule held
         * by this entry.
         */
        public UseRulePojoBean getUseRulePojo() {
            return useRulePojo;
        }

        public void setUseRulePojo(UseRulePojoBean useRulePojo) {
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

        /**
         * Nested static inside ResultListBean, so its full name is
         * HomeMapModel.ResultListBean.UseRulePojoBean.
         */
        public static class UseRulePojoBean {

            private String cycleMonth;
            private String cycleSpecial;
            private String cycleWeek;
            /**
             * Kept as a String, so checking validity means comparing text rather than reading a
             * boolean.
             */
            private String isValid;
            private String redbagImg;
            private String redbagMoney;
            private String redbagNum;
            private String redbagRange;
            /**
             * Also present in TimeRuleListBean; nothing here links the two copies, so keeping them
             * matching is up to whoever fills the objects.
             */
            private String redbagRuleId;
            private String redbagRuleType;
            private String redbagType;
            private String sendCycle;
            /**
             * Separate from the shopId of the enclosing ResultListBean; setting one does not
             * change the other.
             */
            private String shopId;
            /**
             * Null until set, so an entry without time windows must be handled by the caller.
             */
            private List<TimeRuleListBean> timeRuleList;

            public String getRedbagImg() {
                return redbagImg;
            }

            public void setRedbagImg(String redbagImg) {
                this.redbagImg = redbagImg;
            }

            public String getRedbagRuleId() {
                return redbagRuleId;
            }

            public void setRedbagRuleId(String redbagRuleId) {
                this.redbagRuleId = redbagRuleId;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getRedbagRuleType() {
                return redbagRuleType;
            }

            public void setRedbagRuleType(String redbagRuleType) {
                this.redbagRuleType = redbagRuleType;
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

            public String getSendCycle() {
                return sendCycle;
            }

            public void setSendCycle(String sendCycle) {
                this.sendCycle = sendCycle;
            }

            public String getCycleMonth() {
                return cycleMonth;
            }

            public void setCycleMonth(String cycleMonth) {
                this.cycleMonth = cycleMonth;
            }

            public String getCycleWeek() {
                return cycleWeek;
            }

            public void setCycleWeek(String cycleWeek) {
                this.cycleWeek = cycleWeek;
            }

            public String getCycleSpecial() {
                return cycleSpecial;
            }

            public void setCycleSpecial(String cycleSpecial) {
                this.cycleSpecial = cycleSpecial;
            }

            public String getRedbagRange() {
                return redbagRange;
            }

            public void setRedbagRange(String redbagRange) {
                this.redbagRange = redbagRange;
            }

            public String getIsValid() {
                return isValid;
            }

            public void setIsValid(String isValid) {
                this.isValid = isValid;
            }

            /**
             * Returns the stored list reference, so changes made through it change this rule.
             */
            public List<TimeRuleListBean> getTimeRuleList() {
                return timeRuleList;
            }

            /**
             * Stores the given list without copying; null is accepted.
             */
            public void setTimeRuleList(List<TimeRuleListBean> timeRuleList) {
                this.timeRuleList = timeRuleList;
            }

            /**
             * Innermost static class, one start and end pair per element of timeRuleList.
             */
            public static class TimeRuleListBean {

                /**
                 * Both times are plain Strings with no parsing, so nothing checks that the start
                 * comes before the end.
                 */
                private String redbagEndTime;
                private String redbagRuleId;
                private String redbagStartTime;
                /**
                 * Identifier of this window; uniqueness among the list elements is not enforced
                 * here.
                 */
                private String timeRuleId;

                public String getTimeRuleId() {
                    return timeRuleId;
                }

                public void setTimeRuleId(String timeRuleId) {
                    this.timeRuleId = timeRuleId;
                }

                public String getRedbagRuleId() {
                    return redbagRuleId;
                }

                public void setRedbagRuleId(String redbagRuleId) {
                    this.redbagRuleId = redbagRuleId;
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
                    // Last setter in the nesting chain; like every other setter it replaces the
                    // value without any check.
                    this.redbagEndTime = redbagEndTime;
                }
            }
        }
    }
}
