// Stand-in for the Tuya SDK's member manager: members of homes and invitations to them.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaMemberManager {

    TuyaMemberManager() {
    }

    /** Adds the account to the home: accepted at once with autoAccept, else invited. */
    public void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback) {
        if (Cloud.home(bean.homeId) == null) {
            callback.onError(Cloud.NOT_FOUND, "home " + bean.homeId + " not found");
            return;
        }
        callback.onSuccess(Cloud.newMember(bean.homeId, bean.account, bean.nickName, bean.role,
                bean.autoAccept ? Cloud.ACCEPTED : Cloud.INVITED));
    }

    public void removeMember(long memberId, IResultCallback callback) {
        MemberBean member = member(memberId);
        Cloud.answer(callback, member, "member " + memberId, () -> Cloud.members.remove(member));
    }

    public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
        MemberBean member = member(bean.memberId);
        Cloud.answer(callback, member, "member " + bean.memberId, () -> {
            member.nickName = bean.nickName;
            member.role = bean.role;
        });
    }

    public void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        if (Cloud.home(homeId) == null) {
            callback.onError(Cloud.NOT_FOUND, "home " + homeId + " not found");
            return;
        }
        List<MemberBean> list = new ArrayList<>();
        for (MemberBean member : Cloud.members) {
            if (member.homeId == homeId) {
                list.add(member);
            }
        }
        callback.onSuccess(list);
    }

    /** The logged-in user accepts or declines an invitation to the home. */
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        MemberBean member = Cloud.membership(homeId);
        boolean invited = member != null && member.memberStatus == Cloud.INVITED;
        Cloud.answer(callback, invited ? member : null, "invitation to home " + homeId, () -> {
            if (accept) {
                member.memberStatus = Cloud.ACCEPTED;
                Cloud.homeListeners.forEach(l -> l.onHomeAdded(homeId));
            } else {
                Cloud.members.remove(member);
            }
        });
    }

    /** A member of one of the logged-in user's homes. */
    private MemberBean member(long memberId) {
        MemberBean member = Cloud.find(Cloud.members, m -> m.memberId == memberId);
        return member != null && Cloud.home(member.homeId) != null ? member : null;
    }
}
