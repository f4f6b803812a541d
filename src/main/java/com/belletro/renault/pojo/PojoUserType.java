package com.belletro.renault.pojo;

/**
 * A sign-in role: the name shown in the spinner and the code sent to the web service.
 */
public class PojoUserType {

    /**
     * The label the login spinner shows; the spinner never displays userTypeCode.
     */
    String userType;
    String userTypeCode;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }
}
