/*
 * Holds a status code and message, two loosely typed result slots, a page count and a list of
 * nested ResultListBean rows, each row carrying id, display-name, discount, price, amount and time
 * strings plus one boolean. Every getter returns its field exactly as stored, and every setter
 * overwrites it with no check or conversion. A caller fills the object one field at a time and
 * reads back what was put in. No field is derived from another, so keeping them consistent is up
 * to whoever sets them.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

public class ChongzhiListModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    /**
     * Typed as Object, so any value, including null, can be stored here and in resultText; a
     * reader must test the runtime type and cast before use.
     */
    private Object result;
    private Object resultText;
    /**
     * A primitive int, so it reads 0 when never set; an explicit 0 and a missing value can't be
     * told apart.
     */
    private int maxPage;
    /**
     * Stays null until setResultList is called, so code that iterates the rows must handle null as
     * well as an empty list.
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through the returned
     * reference changes this model.
     */
    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static, so rows can be built with new ChongzhiListModel.ResultListBean() without an
     * enclosing instance.
     */
    public static class ResultListBean {

        /**
         * The field name is capitalised, but the accessor pair is still isFlag and setFlag; it
         * defaults to false.
         */
        private boolean Flag;
        private String rechargeId;
        private String rechargeShowName;
        /**
         * Held as a String, not a boolean, so any yes/no test on it is a string comparison made by
         * the caller.
         */
        private String isDiscount;
        private String showDiscount;
        private String rechargeDiscount;
        /**
         * Price and amount values are strings; arithmetic needs parsing first, and a malformed
         * value only fails at that point.
         */
        private String showPrice;
        private String realAddMoney;
        private String createTime;

        public boolean isFlag() {
            return Flag;
        }

        public void setFlag(boolean Flag) {
            this.Flag = Flag;
        }

        public String getRechargeId() {
            return rechargeId;
        }

        public void setRechargeId(String rechargeId) {
            this.rechargeId = rechargeId;
        }

        public String getRechargeShowName() {
            return rechargeShowName;
        }

        public void setRechargeShowName(String rechargeShowName) {
            this.rechargeShowName = rechargeShowName;
        }

        public String getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(String isDiscount) {
            this.isDiscount = isDiscount;
        }

        public String getShowDiscount() {
            return showDiscount;
        }

        public void setShowDiscount(String showDiscount) {
            this.showDiscount = showDiscount;
        }

        public String getRechargeDiscount() {
            return rechargeDiscount;
        }

        public void setRechargeDiscount(String rechargeDiscount) {
            this.rechargeDiscount = rechargeDiscount;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        public String getRealAddMoney() {
            return realAddMoney;
        }

        public void setRealAddMoney(String realAddMoney) {
            this.realAddMoney = realAddMoney;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
