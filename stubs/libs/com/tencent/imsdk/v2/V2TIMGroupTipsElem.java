// Stand-in for the Tencent IM SDK (in-memory, this process only): a membership or profile change shown in a group.
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Lacks the SDK's group id, member count and lists of changed fields.
 */
public class V2TIMGroupTipsElem extends V2TIMElem {
    public static final int GROUP_TIPS_TYPE_JOIN = 1;
    public static final int GROUP_TIPS_TYPE_INVITE = 2;
    public static final int GROUP_TIPS_TYPE_QUIT = 3;
    public static final int GROUP_TIPS_TYPE_KICKED = 4;
    public static final int GROUP_TIPS_TYPE_SET_ADMIN = 5;
    public static final int GROUP_TIPS_TYPE_CANCEL_ADMIN = 6;
    public static final int GROUP_TIPS_TYPE_GROUP_INFO_CHANGE = 7;
    public static final int GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE = 8;

    private final int type;
    private final V2TIMGroupMemberInfo opMember;
    private final List<V2TIMGroupMemberInfo> memberList;

    V2TIMGroupTipsElem(int type, V2TIMGroupMemberInfo opMember, List<V2TIMGroupMemberInfo> memberList) {
        this.type = type;
        this.opMember = opMember;
        this.memberList = memberList;
    }

    public int getType() {
        return type;
    }

    /** Who made the change. */
    public V2TIMGroupMemberInfo getOpMember() {
        return opMember;
    }

    /** Whom the change concerns (empty for a profile change). */
    public List<V2TIMGroupMemberInfo> getMemberList() {
        return memberList;
    }
}
