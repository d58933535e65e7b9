// Stand-in for the Tencent IM SDK (in-memory, this process only): creating groups, their profiles and members.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

    V2TIMGroupManager() {
    }

    /** The logged-in user owns the new group; memberList joins it as plain members. Answers the new group id. */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            String id = "grp" + (++IMServer.lastGroup);
            IMServer.Group g = new IMServer.Group(id, info.getGroupType() == null ? "Work" : info.getGroupType(),
                    info.getGroupName() == null ? "" : info.getGroupName(), info.getFaceUrl() == null ? "" : info.getFaceUrl(), me.id);
            g.members.put(me.id, IMServer.ROLE_OWNER);
            if (memberList != null) {
                for (V2TIMCreateGroupMemberInfo m : memberList) {
                    String userID = m.getUserID();
                    if (userID != null && !userID.isEmpty() && !g.members.containsKey(userID)) {
                        IMServer.user(userID);
                        g.members.put(userID, IMServer.ROLE_MEMBER);
                    }
                }
            }
            IMServer.groups.put(id, g);
            IMServer.ok(callback, id);
        });
    }

    /** Profiles of those of groupIDList that exist, in the order asked; an error when none does. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            List<V2TIMGroupInfoResult> results = new ArrayList<>();
            if (groupIDList != null) {
                for (String id : groupIDList) {
                    IMServer.Group g = IMServer.groups.get(id);
                    if (g != null) results.add(new V2TIMGroupInfoResult(IMServer.groupInfo(g, me.id)));
                }
            }
            // Ids with no group are dropped from the list here, and the call fails only when none
            // is found; the SDK instead returns an entry for every id, with a nonzero result code
            // for a group it cannot find.
            if (results.isEmpty()) IMServer.fail(callback, IMServer.ERR_GROUP_NOT_FOUND, "no such group: " + groupIDList);
            else IMServer.ok(callback, results);
        });
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            List<V2TIMGroupInfo> joined = new ArrayList<>();
            // Lists groups of every type the user belongs to; the SDK leaves AVChatRoom groups out
            // of this list.
            for (IMServer.Group g : IMServer.groups.values()) {
                if (g.members.containsKey(me.id)) joined.add(IMServer.groupInfo(g, me.id));
            }
            IMServer.ok(callback, joined);
        });
    }

    /**
     * One page of the members of groupID, in joining order, starting at nextSeq (0 for the first page).
     * filter 0 lists everyone; otherwise it adds 1 for the owner, 2 for admins, 4 for plain members.
     */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            IMServer.Group g = IMServer.groups.get(groupID);
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            if (g == null) {
                IMServer.fail(callback, IMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
                return;
            }
            List<String> ids = new ArrayList<>();
            g.members.forEach((id, role) -> {
                int flag = role == IMServer.ROLE_OWNER ? 1 : role == IMServer.ROLE_ADMIN ? 2 : 4;
                if (filter == 0 || (filter & flag) != 0) ids.add(id);
            });
            List<V2TIMGroupMemberFullInfo> page = new ArrayList<>();
            long i = Math.max(0, nextSeq);
            for (; i < ids.size() && page.size() < IMServer.MEMBER_PAGE; i++) {
                page.add((V2TIMGroupMemberFullInfo) IMServer.memberInfo(ids.get((int) i), new V2TIMGroupMemberFullInfo()));
            }
            IMServer.ok(callback, new V2TIMGroupMemberInfoResult(page, i < ids.size() ? i : 0));
        });
    }

    /** Any member may rename the group or change its picture. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            IMServer.Group g = IMServer.groups.get(info.getGroupID());
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            } else if (g == null) {
                IMServer.fail(callback, IMServer.ERR_GROUP_NOT_FOUND, "no group " + info.getGroupID());
            } else if (!g.members.containsKey(me.id)) {
                IMServer.fail(callback, IMServer.ERR_PERMISSION_DENIED, "not a member of " + g.id);
            } else {
                if (info.getGroupName() != null) g.name = info.getGroupName();
                if (info.getFaceUrl() != null) g.faceUrl = info.getFaceUrl();
                IMServer.tip(g, V2TIMGroupTipsElem.GROUP_TIPS_TYPE_GROUP_INFO_CHANGE, me.id, new ArrayList<>());
                IMServer.ok(callback);
            }
        });
    }

    /** Any member may invite; each result tells whether that user was added or already a member. */
    public void inviteUserToGroup(String groupID, List<String> userList,
                                  V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            IMServer.Group g = IMServer.groups.get(groupID);
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            } else if (g == null) {
                IMServer.fail(callback, IMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
            } else if (!g.members.containsKey(me.id)) {
                IMServer.fail(callback, IMServer.ERR_PERMISSION_DENIED, "not a member of " + groupID);
            } else {
                List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
                List<String> added = new ArrayList<>();
                for (String id : userList) {
                    int result;
                    if (id == null || id.isEmpty()) {
                        result = V2TIMGroupMemberOperationResult.RESULT_FAIL;
                    } else if (g.members.containsKey(id)) {
                        result = V2TIMGroupMemberOperationResult.RESULT_ALREADY_MEMBER;
                    } else {
                        g.members.put(id, IMServer.ROLE_MEMBER);
                        added.add(id);
                        result = V2TIMGroupMemberOperationResult.RESULT_SUCC;
                    }
                    results.add(new V2TIMGroupMemberOperationResult(id, result));
                }
                if (!added.isEmpty()) {
                    IMServer.tip(g, V2TIMGroupTipsElem.GROUP_TIPS_TYPE_INVITE, me.id, added);
                    List<V2TIMGroupMemberInfo> entered = IMServer.memberInfos(added);
                    // New members are announced through onMemberEnter in this stub; the SDK
                    // reports an invitation with onMemberInvited, which also names the inviting
                    // user.
                    IMServer.notifyGroup(g.members.keySet(), l -> l.onMemberEnter(groupID, entered));
                }
                IMServer.ok(callback, results);
            }
        });
    }

    /** Only the owner and admins may remove members; the owner cannot be removed. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            IMServer.Group g = IMServer.groups.get(groupID);
            Integer myRole = me == null || g == null ? null : g.members.get(me.id);
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            } else if (g == null) {
                IMServer.fail(callback, IMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
            } else if (myRole == null || myRole < IMServer.ROLE_ADMIN) {
                IMServer.fail(callback, IMServer.ERR_PERMISSION_DENIED, "only the owner or an admin may remove members");
            } else {
                List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
                List<String> removed = new ArrayList<>();
                for (String id : memberList) {
                    boolean ok = id != null && !id.equals(g.owner) && !id.equals(me.id) && g.members.remove(id) != null;
                    if (ok) removed.add(id);
                    results.add(new V2TIMGroupMemberOperationResult(id, ok
                            ? V2TIMGroupMemberOperationResult.RESULT_SUCC : V2TIMGroupMemberOperationResult.RESULT_FAIL));
                }
                if (!removed.isEmpty()) {
                    IMServer.tip(g, V2TIMGroupTipsElem.GROUP_TIPS_TYPE_KICKED, me.id, removed);
                    // One onMemberLeave call per removed member goes to the remaining members
                    // only. The SDK instead reports a removal with a single onMemberKicked call,
                    // which names the operator and lists every removed member.
                    for (V2TIMGroupMemberInfo left : IMServer.memberInfos(removed)) {
                        IMServer.notifyGroup(g.members.keySet(), l -> l.onMemberLeave(groupID, left));
                    }
                }
                IMServer.ok(callback, results);
            }
        });
    }
}
