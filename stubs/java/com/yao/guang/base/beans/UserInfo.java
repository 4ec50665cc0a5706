// Stands in for the ad/pay SDK's user bean.
package com.yao.guang.base.beans;

public class UserInfo {
    private String userId;
    private String phone;
    private String aliUserId;
    private int mustangUserNum;

    public void setUserId(long userId) {
        this.userId = String.valueOf(userId);
    }

    public String getUserId() {
        return userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", phone=" + phone + "}";
    }
}
