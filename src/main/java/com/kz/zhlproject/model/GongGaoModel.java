/*
 * Wraps a list of notice rows in the common status-and-paging envelope. resultList is the typed
 * part and result is a plain Object. Each row holds only one text field.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

import java.util.List;

/**
 * 描述： 公告列表
 */
public class GongGaoModel extends BaseModel {

    private int stateCode;
    private String stateMsg;
    private Object result;
    private Object resultText;
    private int maxPage;
    /**
     * Holds the caller's list reference, not a copy. It is null until set, so a loop over
     * getResultList() needs a null check first.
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
     * Static nested row type whose only field starts as null; the class adds no formatting of that
     * text.
     */
    public static class ResultListBean {

        private String noticeCenter;

        public String getNoticeCenter() {
            return noticeCenter;
        }

        public void setNoticeCenter(String noticeCenter) {
            this.noticeCenter = noticeCenter;
        }
    }
}
