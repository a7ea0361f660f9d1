// Stand-in for the Tuya SDK's home member bean.
package com.tuya.smart.home.sdk.bean;

public class MemberBean {
    public long memberId, homeId;
    public String account, nickName;
    /** 0 member, 1 admin, 2 owner. */
    public int role;
    /** 1 invited, 2 accepted. */
    public int memberStatus;

    public long getMemberId() {
        return memberId;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRole() {
        return role;
    }

    public int getMemberStatus() {
        return memberStatus;
    }
}
