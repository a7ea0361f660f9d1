// Stand-in for the Tuya SDK's member request: who to add to a home, or how to change a member.
package com.tuya.smart.home.sdk.bean;

public class MemberWrapperBean {
    public long homeId, memberId;
    public String account, countryCode, nickName;
    public int role;
    public boolean autoAccept;

    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public void setHomeId(long homeId) {
            bean.homeId = homeId;
        }

        public void setMemberId(long memberId) {
            bean.memberId = memberId;
        }

        public void setAccount(String account) {
            bean.account = account;
        }

        public void setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
        }

        public void setNickName(String nickName) {
            bean.nickName = nickName;
        }

        public void setRole(int role) {
            bean.role = role;
        }

        public void setAutoAccept(boolean autoAccept) {
            bean.autoAccept = autoAccept;
        }

        public MemberWrapperBean build() {
            return bean;
        }
    }
}
