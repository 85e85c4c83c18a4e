/*
 * Holds one shop-detail response as a tree of mutable JavaBeans. A top-level envelope owns one
 * ResultBean with the shop's fields. Under it hang a list of ShopActivityListBean, each with its
 * own list of ShopCardListBean, and a list of BusinessAdvListBean. Each member is a private field
 * with a plain get/set pair: no method validates, converts or copies, so a getter returns exactly
 * what its setter last stored, or the Java default (null, 0, false) if it was never called. Nested
 * types are static, so each level is built on its own and linked only through the parent's setter.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * Nothing in this class reads the fields it inherits from BaseModel, and no setter checks
 * stateCode against result. A caller that needs result only for a particular stateCode must test
 * that itself, because result may be null or left from an earlier setResult whatever stateCode
 * holds.
 */
public class ShopDetailModel extends BaseModel {

    /**
     * A primitive int that starts at 0, so an envelope whose setStateCode was never called reads
     * back 0. It cannot be told apart from one explicitly set to 0.
     */
    private int stateCode;
    private String stateMsg;
    /**
     * The single payload object. It stays null until setResult is called, so
     * getResult().getShopName() throws NullPointerException on an envelope that was never filled.
     */
    private ResultBean result;
    /**
     * Typed as Object, like resultText below, so the setter accepts any value at all. A reader
     * must test with instanceof before casting; a wrong cast fails with ClassCastException in the
     * caller, not here.
     */
    private Object resultList;
    private Object resultText;
    /**
     * Also a primitive int defaulting to 0, so a loop such as page < getMaxPage() runs zero times
     * when the value was never set.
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
     * Returns the stored ResultBean itself, not a copy, so changing its fields through this
     * reference changes what every other holder of this envelope sees.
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
     * Static nested, so it holds no reference to an enclosing ShopDetailModel. new
     * ShopDetailModel.ResultBean() works without an envelope, and one instance can be attached to
     * several envelopes through setResult.
     */
    public static class ResultBean {

        /**
         * The same name appears again in ShopActivityListBean, ShopCardListBean and
         * BusinessAdvListBean. No code here keeps those copies equal, so a consistency check
         * between levels has to be done by the caller.
         */
        private String shopId;
        private String signSellerId;
        private String shopName;
        private String shopLogo;
        private String shopSummary;
        private String shopBgimg;
        private String shopMedia;
        private String shopStatus;
        /**
         * The raw ban times here and the *Str pair below are separate fields. Setting one never
         * updates the other, so code that changes a time must set both if readers use both.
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
         * Coordinates are held as text, and this class does no parsing. Double.parseDouble on a
         * value such as "abc" throws NumberFormatException, and on a never-set null it throws
         * NullPointerException, so parse guardedly.
         */
        private String shopPositioneLng;
        private String shopPositioneLat;
        /**
         * Both amounts are strings; arithmetic needs parsing first. For example, new
         * BigDecimal("12.50").subtract(new BigDecimal("2.5")) gives 10.00, whereas adding the
         * strings with + concatenates them to "12.502.5".
         */
        private String shopMoney;
        private String nowMoney;
        private String shopVipLevel;
        /**
         * The same raw-versus-*Str split as the ban times. vipStartTimeStr and vipEndTimeStr are
         * set independently and are never derived from these two.
         */
        private String vipStartTime;
        private String vipEndTime;
        private String vipStartTimeStr;
        private String vipEndTimeStr;
        private String appOpenId;
        private String webOpenId;
        private String unionId;
        private String createTime;
        private String roleENameStr;
        /**
         * Object-typed like resultList: meunList, shopCommentList, useRulePojo and ruleList take
         * any value. Each needs an instanceof check before a cast, and the name meunList is used
         * as it stands in both its accessors.
         */
        private Object meunList;
        private Object shopCommentList;
        /**
         * Text again. BusinessAdvListBean has its own betweenDistance, and the two are unrelated
         * fields with no code linking them.
         */
        private String betweenDistance;
        private Object useRulePojo;
        private Object ruleList;
        /**
         * sumSendMoney and the two sum dates beside it are plain strings. Nothing here checks that
         * sumDateStart precedes sumDateEnd or that the amount parses.
         */
        private String sumSendMoney;
        private String sumDateStart;
        private String sumDateEnd;
        private String signSellerName;
        /**
         * The three commission values are independent strings. No code relates businessCommission
         * to the two money fields, so any total or split must be computed by the caller after
         * parsing.
         */
        private String businessCommission;
        private String businessPartnerCommissionMoney;
        private String sellerCommissionMoney;
        private String shopVipLevelStr;
        private String shopStatusStr;
        private String createTimeStr;
        private String cityName;
        /**
         * Held as text rather than boolean, as are the other is-prefixed strings in these beans.
         * Any test of it is a string comparison: use equals, because == compares references and
         * can be false for equal contents.
         */
        private String isCollect;
        /**
         * Null until setShopActivityList is called. Iterating getShopActivityList() directly in a
         * for-each throws NullPointerException on a bean whose list was never set.
         */
        private List<ShopActivityListBean> shopActivityList;
        /**
         * Same null rule as shopActivityList. The element type is the sibling static class
         * BusinessAdvListBean, not a type nested inside ShopActivityListBean.
         */
        private List<BusinessAdvListBean> businessAdvList;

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

        public Object getMeunList() {
            return meunList;
        }

        public void setMeunList(Object meunList) {
            this.meunList = meunList;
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

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        /**
         * Hands back the stored list itself. Adding or removing through the returned reference
         * changes this bean's contents directly.
         */
        public List<ShopActivityListBean> getShopActivityList() {
            return shopActivityList;
        }

        /**
         * Stores the caller's list without copying. Later changes the caller makes to that list
         * show up through getShopActivityList, and passing null clears the field.
         */
        public void setShopActivityList(List<ShopActivityListBean> shopActivityList) {
            this.shopActivityList = shopActivityList;
        }

        public List<BusinessAdvListBean> getBusinessAdvList() {
            return businessAdvList;
        }

        /**
         * Keeps the passed reference as is, matching setShopActivityList. Two ResultBeans given
         * the same list share every later change to it.
         */
        public void setBusinessAdvList(List<BusinessAdvListBean> businessAdvList) {
            this.businessAdvList = businessAdvList;
        }

        /**
         * Nested statically inside ResultBean, so an activity can be created and filled before any
         * ResultBean exists. It becomes part of a response only once it is added to a list stored
         * by setShopActivityList.
         */
        public static class ShopActivityListBean {

            private String activityId;
            private String shopId;
            private String activityTitle;
            private String activityMedia;
            private String activitySummary;
            private String activityStartTime;
            private String activityEndTime;
            /**
             * A text flag like isCollect. Nothing here reconciles it with isOverdue or with the
             * activity's start and end times.
             */
            private String isValid;
            private String isRedB;

            private String isOverdue;
            /**
             * Unlike its neighbours, this is a primitive boolean, so it reads false when never
             * set. Under JavaBeans naming, the pair isTJ()/setTJ(boolean) describes a property
             * called TJ, not isTJ, so tools that match by property name see TJ.
             */
            private boolean isTJ;
            private String activityStartTimeStr;
            private String activityEndTimeStr;
            /**
             * Each activity owns its own card list, with the same null-until-set and
             * shared-reference rules as the lists in ResultBean.
             */
            private List<ShopCardListBean> shopCardList;

            public String getIsRedB() {
                return isRedB;
            }

            public void setIsRedB(String isRedB) {
                this.isRedB = isRedB;
            }

            /**
             * Returns the primitive directly, so there is no null case, only false by default.
             */
            public boolean isTJ() {
                return isTJ;
            }

            /**
             * The parameter is named TJ, so the bare isTJ on the left can only be the field.
             * Nothing shadows it, which is why no this. qualifier is needed.
             */
            public void setTJ(boolean TJ) {
                isTJ = TJ;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getActivityTitle() {
                return activityTitle;
            }

            public void setActivityTitle(String activityTitle) {
                this.activityTitle = activityTitle;
            }

            public String getActivityMedia() {
                return activityMedia;
            }

            public void setActivityMedia(String activityMedia) {
                this.activityMedia = activityMedia;
            }

            public String getActivitySummary() {
                return activitySummary;
            }

            public void setActivitySummary(String activitySummary) {
                this.activitySummary = activitySummary;
            }

            public String getActivityStartTime() {
                return activityStartTime;
            }

            public void setActivityStartTime(String activityStartTime) {
                this.activityStartTime = activityStartTime;
            }

            public String getActivityEndTime() {
                return activityEndTime;
            }

            public void setActivityEndTime(String activityEndTime) {
                this.activityEndTime = activityEndTime;
            }

            public String getIsValid() {
                return isValid;
            }

            public void setIsValid(String isValid) {
                this.isValid = isValid;
            }

            public String getIsOverdue() {
                return isOverdue;
            }

            public void setIsOverdue(String isOverdue) {
                this.isOverdue = isOverdue;
            }

            /**
             * The display form of the start time, set independently of activityStartTime. Changing
             * one through its setter leaves the other as it was.
             */
            public String getActivityStartTimeStr() {
                return activityStartTimeStr;
            }

            public void setActivityStartTimeStr(String activityStartTimeStr) {
                this.activityStartTimeStr = activityStartTimeStr;
            }

            public String getActivityEndTimeStr() {
                return activityEndTimeStr;
            }

            public void setActivityEndTimeStr(String activityEndTimeStr) {
                this.activityEndTimeStr = activityEndTimeStr;
            }

            /**
             * Returns the stored card list itself, or null if setShopCardList was never called.
             */
            public List<ShopCardListBean> getShopCardList() {
                return shopCardList;
            }

            public void setShopCardList(List<ShopCardListBean> shopCardList) {
                this.shopCardList = shopCardList;
            }

            /**
             * Static nested inside ShopActivityListBean, so a card needs no activity instance to
             * exist. Its own shopId and activityId are plain strings, not links, and may differ
             * from the enclosing objects' values.
             */
            public static class ShopCardListBean {

                private String shopCardId;
                private String shopId;
                private String activityId;
                private String cardTitle;
                /**
                 * cardType and cardTypeStr are separate fields, just as the card times are
                 * separate from their *Str forms. Setting cardType leaves cardTypeStr unchanged.
                 */
                private String cardType;
                private String cardRule;
                /**
                 * cardRate, cardMoney and validMoney are all text. Comparing them numerically
                 * needs parsing first, with the same NumberFormatException and null cases as the
                 * shop amounts.
                 */
                private String cardRate;
                private String cardMoney;
                private String validMoney;
                private String cardExplain;
                private String cardStartTime;
                private String cardEndTime;
                /**
                 * cardDays and the count fields below are numeric-looking strings, so comparing
                 * them as strings gives wrong order. "9".compareTo("10") is positive because '9'
                 * sorts after '1', while Integer.parseInt shows 9 < 10.
                 */
                private String cardDays;
                private String cardSendNum;
                /**
                 * No code keeps cardNowNum within cardSendNum or cardMaxNum. Any bound between
                 * these counts must be checked by the caller after parsing all three.
                 */
                private String cardNowNum;
                /**
                 * Text again, independent of the activity-level isValid and of the card's start
                 * and end times.
                 */
                private String isValid;
                private String cardMaxNum;
                private String cardStartTimeStr;
                private String cardEndTimeStr;
                private String cardTypeStr;

                public String getShopCardId() {
                    return shopCardId;
                }

                public void setShopCardId(String shopCardId) {
                    this.shopCardId = shopCardId;
                }

                public String getShopId() {
                    return shopId;
                }

                public void setShopId(String shopId) {
                    this.shopId = shopId;
                }

                public String getActivityId() {
                    return activityId;
                }

                public void setActivityId(String activityId) {
                    this.activityId = activityId;
                }

                public String getCardTitle() {
                    return cardTitle;
                }

                public void setCardTitle(String cardTitle) {
                    this.cardTitle = cardTitle;
                }

                public String getCardType() {
                    return cardType;
                }

                public void setCardType(String cardType) {
                    this.cardType = cardType;
                }

                public String getCardRule() {
                    return cardRule;
                }

                public void setCardRule(String cardRule) {
                    this.cardRule = cardRule;
                }

                public String getCardRate() {
                    return cardRate;
                }

                public void setCardRate(String cardRate) {
                    this.cardRate = cardRate;
                }

                public String getCardMoney() {
                    return cardMoney;
                }

                public void setCardMoney(String cardMoney) {
                    this.cardMoney = cardMoney;
                }

                public String getValidMoney() {
                    return validMoney;
                }

                public void setValidMoney(String validMoney) {
                    this.validMoney = validMoney;
                }

                public String getCardExplain() {
                    return cardExplain;
                }

                public void setCardExplain(String cardExplain) {
                    this.cardExplain = cardExplain;
                }

                public String getCardStartTime() {
                    return cardStartTime;
                }

                public void setCardStartTime(String cardStartTime) {
                    this.cardStartTime = cardStartTime;
                }

                public String getCardEndTime() {
                    return cardEndTime;
                }

                public void setCardEndTime(String cardEndTime) {
                    this.cardEndTime = cardEndTime;
                }

                public String getCardDays() {
                    return cardDays;
                }

                public void setCardDays(String cardDays) {
                    this.cardDays = cardDays;
                }

                public String getCardSendNum() {
                    return cardSendNum;
                }

                public void setCardSendNum(String cardSendNum) {
                    this.cardSendNum = cardSendNum;
                }

                public String getCardNowNum() {
                    return cardNowNum;
                }

                public void setCardNowNum(String cardNowNum) {
                    this.cardNowNum = cardNowNum;
                }

                public String getIsValid() {
                    return isValid;
                }

                public void setIsValid(String isValid) {
                    this.isValid = isValid;
                }

                public String getCardMaxNum() {
                    return cardMaxNum;
                }

                public void setCardMaxNum(String cardMaxNum) {
                    this.cardMaxNum = cardMaxNum;
                }

                public String getCardStartTimeStr() {
                    return cardStartTimeStr;
                }

                public void setCardStartTimeStr(String cardStartTimeStr) {
                    this.cardStartTimeStr = cardStartTimeStr;
                }

                public String getCardEndTimeStr() {
                    return cardEndTimeStr;
                }

                public void setCardEndTimeStr(String cardEndTimeStr) {
                    this.cardEndTimeStr = cardEndTimeStr;
                }

                public String getCardTypeStr() {
                    return cardTypeStr;
                }

                public void setCardTypeStr(String cardTypeStr) {
                    this.cardTypeStr = cardTypeStr;
                }
            }
        }

        /**
         * Its accessors come before the field declarations. Java allows members in any order, so
         * this layout changes nothing about how the class behaves.
         */
        public static class BusinessAdvListBean {
            public String getAdvId() {
                return advId;
            }

            public void setAdvId(String advId) {
                this.advId = advId;
            }

            public String getAdvType() {
                return advType;
            }

            public void setAdvType(String advType) {
                this.advType = advType;
            }

            public String getAdvSupplier() {
                return advSupplier;
            }

            public void setAdvSupplier(String advSupplier) {
                this.advSupplier = advSupplier;
            }

            public String getAdvTitle() {
                return advTitle;
            }

            public void setAdvTitle(String advTitle) {
                this.advTitle = advTitle;
            }

            public String getAdvInfo() {
                return advInfo;
            }

            public void setAdvInfo(String advInfo) {
                this.advInfo = advInfo;
            }

            public String getAdvLink() {
                return advLink;
            }

            public void setAdvLink(String advLink) {
                this.advLink = advLink;
            }

            /**
             * advImg1, advImg2 and advImg3 are three independent strings with no ordering or
             * fallback logic among them here.
             */
            public String getAdvImg1() {
                return advImg1;
            }

            public void setAdvImg1(String advImg1) {
                this.advImg1 = advImg1;
            }

            public String getAdvImg2() {
                return advImg2;
            }

            public void setAdvImg2(String advImg2) {
                this.advImg2 = advImg2;
            }

            /**
             * A primitive int that reads 0 when never set, like advImg2Height. An int ratio such
             * as getAdvImg2Height() / getAdvImg2Width() throws ArithmeticException when the width
             * is 0 and truncates otherwise: 300 / 400 gives 0, so a float cast is needed for 0.75.
             */
            public int getAdvImg2Width() {
                return advImg2Width;
            }

            public void setAdvImg2Width(int advImg2Width) {
                this.advImg2Width = advImg2Width;
            }

            public int getAdvImg2Height() {
                return advImg2Height;
            }

            public void setAdvImg2Height(int advImg2Height) {
                this.advImg2Height = advImg2Height;
            }

            public String getAdvImg3() {
                return advImg3;
            }

            public void setAdvImg3(String advImg3) {
                this.advImg3 = advImg3;
            }

            /**
             * The advert's own shopId, unrelated by code to ResultBean's shopId. Filtering adverts
             * by shop has to compare the two strings with equals.
             */
            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getAdvStartTime() {
                return advStartTime;
            }

            public void setAdvStartTime(String advStartTime) {
                this.advStartTime = advStartTime;
            }

            public String getAdvEndTime() {
                return advEndTime;
            }

            public void setAdvEndTime(String advEndTime) {
                this.advEndTime = advEndTime;
            }

            public String getIsValid() {
                return isValid;
            }

            public void setIsValid(String isValid) {
                this.isValid = isValid;
            }

            public String getIsTop() {
                return isTop;
            }

            public void setIsTop(String isTop) {
                this.isTop = isTop;
            }

            public String getAdvStartTimeStr() {
                return advStartTimeStr;
            }

            public void setAdvStartTimeStr(String advStartTimeStr) {
                this.advStartTimeStr = advStartTimeStr;
            }

            public String getAdvEndTimeStr() {
                return advEndTimeStr;
            }

            public void setAdvEndTimeStr(String advEndTimeStr) {
                this.advEndTimeStr = advEndTimeStr;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Like ResultBean's field of the same name, a string that is never computed here from
             * the coordinates below.
             */
            public String getBetweenDistance() {
                return betweenDistance;
            }

            public void setBetweenDistance(String betweenDistance) {
                this.betweenDistance = betweenDistance;
            }

            /**
             * The advert carries its own location, logo, address and city fields. They duplicate
             * ResultBean's names but are separate values, so updating the shop does not update any
             * advert.
             */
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

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            /**
             * The fields for the accessors above. Each String starts as null until its setter
             * runs, so every getter here can return null.
             */
            private String advId;
            private String advType;
            private String advSupplier;
            private String advTitle;
            private String advInfo;
            private String advLink;
            private String advImg1;
            private String advImg2;
            /**
             * The only numeric fields in this class. Both default to 0, whereas every other field
             * defaults to null.
             */
            private int advImg2Width;
            private int advImg2Height;
            private String advImg3;
            private String shopId;
            private String advStartTime;
            private String advEndTime;
            private String isValid;
            private String isTop;
            private String advStartTimeStr;
            private String advEndTimeStr;
            /**
             * A raw string, with no *Str counterpart in this class, unlike the advert's start and
             * end times.
             */
            private String createTime;
            private String betweenDistance;
            private String shopPositioneLng;
            private String shopPositioneLat;
            private String shopLogo;
            private String shopAddress;
            private String cityName;


        }
    }
}
