/*
 * Holds a user's account, credentials, contact data, merchant and region numbers and status codes,
 * and serializes itself to JSON through Gson. It extends AbsParam and overrides its getJson. The
 * services read the token id from this object through getTokenId, which it inherits rather than
 * declares.
 */
package com.norlatia.lightsdk.model;

import com.google.gson.Gson;

public class UserInfo extends AbsParam{
    /**
     * A new instance reads as SIGNSTATUS_FLASE, because signStatus is an int and starts at 0.
     */
    public static  final int SIGNSTATUS_FLASE =0;
    public static  final int SIGNSTATUS_TRUE =1;

    /**
     * userType also starts at 0, which is USERTYPE_FREE.
     */
    public static final int USERTYPE_FREE = 0;
    public static final int USERTYPE_MONTH = 1;
    public static final int USERTYPE_ON_TIME = 2;
    /**
     * The gift codes run opposite to the sign codes: 1 is APP_FIRST_GIFT_NOT_GETTED and 0 is
     * APP_FIRST_GIFT_GETED. An unset appFirstGiftStatus therefore reads as APP_FIRST_GIFT_GETED.
     */
    public static  final int APP_FIRST_GIFT_NOT_GETTED = 1;
    public static final int APP_FIRST_GIFT_GETED = 0;

    private String account;
    private int appFirstGiftStatus;
    private String password;
    private String phoneNumber;
    private String emailAddr;
    private String oldPassword;
    private  int merchant_no;
    private int region_no;
    private int userType;
    private int signStatus;
    private String phoneMsgCode;

    public int getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(int merchant_no) {
        this.merchant_no = merchant_no;
    }

    public int getRegion_no() {
        return region_no;
    }

    public void setRegion_no(int region_no) {
        this.region_no = region_no;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAppFirstGiftStatus() {
        return appFirstGiftStatus;
    }

    public void setAppFirstGiftStatus(int appFirstGiftStatus) {
        this.appFirstGiftStatus = appFirstGiftStatus;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getPhoneMsgCode() {
        return phoneMsgCode;
    }

    public void setPhoneMsgCode(String phoneMsgCode) {
        this.phoneMsgCode = phoneMsgCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Gson writes each non-static field of this class and its superclasses under its Java name,
     * such as merchant_no, and by default leaves out fields that are null.
     */
    @Override
    public String getJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
