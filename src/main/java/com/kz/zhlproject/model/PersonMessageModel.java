/*
 * Holds the full personal profile inside the common status-and-paging envelope, with the profile
 * in the typed result and resultList left as a plain Object. Compared with LoginModel.ResultBean,
 * this bean has no userId but adds sexStr and userBalance. All values are Strings, stored and
 * returned with no conversion.
 */
package com.kz.zhlproject.model;

import com.kz.zhlproject.baseclasss.BaseModel;

/**
 * 描述： 个人信息
 */
public class PersonMessageModel extends BaseModel {

    /**
     * Reads 0 until set.
     */
    private int stateCode;
    private String stateMsg;
    /**
     * Null until set; any read through getResult() needs a null check.
     */
    private ResultBean result;
    private Object resultText;
    private int maxPage;
    private Object resultList;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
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

    public Object getResultList() {
        return resultList;
    }

    public void setResultList(Object resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested, with every field starting as null.
     */
    public static class ResultBean {

        private String userName;
        private String nickName;
        private String userHeadImg;
        private String phoneNum;
        /**
         * Raw value and display text are kept separately; setting sex leaves sexStr unchanged, so
         * the two can differ.
         */
        private String sex;
        private String sexStr;
        /**
         * A preformatted string, not parsed here.
         */
        private String birthDateStr;
        private String userStarsStr;
        /**
         * A balance as text; any arithmetic or comparison needs parsing by the caller.
         */
        private String userBalance;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSexStr() {
            return sexStr;
        }

        public void setSexStr(String sexStr) {
            this.sexStr = sexStr;
        }

        public String getBirthDateStr() {
            return birthDateStr;
        }

        public void setBirthDateStr(String birthDateStr) {
            this.birthDateStr = birthDateStr;
        }

        public String getUserStarsStr() {
            return userStarsStr;
        }

        public void setUserStarsStr(String userStarsStr) {
            this.userStarsStr = userStarsStr;
        }

        public String getUserBalance() {
            return userBalance;
        }

        public void setUserBalance(String userBalance) {
            this.userBalance = userBalance;
        }
    }
}
