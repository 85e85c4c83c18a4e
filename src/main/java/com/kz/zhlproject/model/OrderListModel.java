/*
 * Wraps a page of bill rows in the common status-and-paging envelope, with resultList typed and
 * result a plain Object. Each row has an id, a type code with its separate label, an amount and a
 * creation time, all held as Strings. Setters keep what they are given and getters return it
 * unchanged.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * 描述： 账单列表
 */
public class OrderListModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    private Object result;
    private Object resultText;
    /**
     * Reads 0 until set.
     */
    private int maxPage;
    /**
     * The caller's list is kept by reference; it is null until set.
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

        private String billId;
        /**
         * The code and its label are separate fields; changing billType does not update
         * billTypeStr.
         */
        private String billType;
        private String billTypeStr;
        /**
         * Text, so totals across rows require parsing each amount first.
         */
        private String billMoney;
        /**
         * A preformatted string; ordering rows by it is text ordering.
         */
        private String createTimeStr;

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public String getBillType() {
            return billType;
        }

        public void setBillType(String billType) {
            this.billType = billType;
        }

        public String getBillTypeStr() {
            return billTypeStr;
        }

        public void setBillTypeStr(String billTypeStr) {
            this.billTypeStr = billTypeStr;
        }

        public String getBillMoney() {
            return billMoney;
        }

        public void setBillMoney(String billMoney) {
            this.billMoney = billMoney;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }
    }
}
