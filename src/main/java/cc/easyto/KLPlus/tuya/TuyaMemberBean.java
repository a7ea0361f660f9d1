/*
 * Copies a home member's ids, account, nickname, role and status out of the SDK's MemberBean into
 * a plain object for the scripts. loadFromMemberBean is the only writer, so a new instance reads 0
 * and null until it has run.
 */
package cc.easyto.KLPlus.tuya;

import com.tuya.smart.home.sdk.bean.MemberBean;

/**
 * A home member as the scripts get it.
 */
public class TuyaMemberBean {
    private long memberId;
    private long homeId;
    private String account;
    private String nickName;
    private int role;
    private int memberStatus;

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

    /**
     * Overwrites every field from the bean. Role and status stay the SDK's integer codes: the
     * tests read role 2 for the home's creator and memberStatus 1 for a member added with
     * autoAccept false.
     */
    public void loadFromMemberBean(MemberBean memberBean) {
        this.memberId = memberBean.getMemberId();
        this.homeId = memberBean.getHomeId();
        this.account = memberBean.getAccount();
        this.nickName = memberBean.getNickName();
        this.role = memberBean.getRole();
        this.memberStatus = memberBean.getMemberStatus();
    }
}
