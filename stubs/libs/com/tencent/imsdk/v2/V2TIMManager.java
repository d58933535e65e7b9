// Stand-in for the Tencent IM SDK (in-memory, this process only): login, own profile, group listeners, join and quit.
package com.tencent.imsdk.v2;

import java.util.Collections;

/** Acts for the user who logged in last; see IMServer. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    static final String NOT_LOGGED_IN = "not logged in";

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    /** No sign-in service can be reached, so the signature is not checked: any non-empty user id logs in. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        // userSig is never read; the SDK rejects a login whose userSig does not verify for userID.
        IMServer.call(() -> {
            if (userID == null || userID.isEmpty()) {
                IMServer.fail(callback, IMServer.ERR_INVALID_PARAMETERS, "empty userID");
                return;
            }
            IMServer.login(userID);
            IMServer.ok(callback);
        });
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
                return;
            }
            if (info.getNickname() != null) me.nickName = info.getNickname();
            if (info.getFaceUrl() != null) me.faceUrl = info.getFaceUrl();
            IMServer.ok(callback);
        });
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        // The listener is tied to the user logged in now, or is kept until the next login; the SDK
        // registers it with the one process-wide instance, whoever is logged in.
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me != null) me.groupListeners.add(listener);
            else IMServer.pendingGroupListeners.add(listener);
        });
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        IMServer.call(() -> {
            IMServer.pendingGroupListeners.remove(listener);
            for (IMServer.User u : IMServer.users.values()) u.groupListeners.remove(listener);
        });
    }

    /** Work groups take members by invitation only. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        // message is never read; the SDK sends it as the request note to groups that need approval
        // to join.
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            IMServer.Group g = IMServer.groups.get(groupID);
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            } else if (g == null) {
                IMServer.fail(callback, IMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
            } else if (g.members.containsKey(me.id)) {
                IMServer.fail(callback, IMServer.ERR_ALREADY_MEMBER, "already a member of " + groupID);
            } else if ("Work".equals(g.type)) {
                IMServer.fail(callback, IMServer.ERR_PERMISSION_DENIED, "group " + groupID + " takes invited members only");
            } else {
                g.members.put(me.id, IMServer.ROLE_MEMBER);
                IMServer.tip(g, V2TIMGroupTipsElem.GROUP_TIPS_TYPE_JOIN, me.id, Collections.singletonList(me.id));
                java.util.List<V2TIMGroupMemberInfo> entered = IMServer.memberInfos(Collections.singletonList(me.id));
                IMServer.notifyGroup(g.members.keySet(), l -> l.onMemberEnter(groupID, entered));
                IMServer.ok(callback);
            }
        });
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            IMServer.Group g = IMServer.groups.get(groupID);
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            } else if (g == null) {
                IMServer.fail(callback, IMServer.ERR_GROUP_NOT_FOUND, "no group " + groupID);
            } else if (g.members.remove(me.id) == null) {
                IMServer.fail(callback, IMServer.ERR_PERMISSION_DENIED, "not a member of " + groupID);
            } else {
                IMServer.tip(g, V2TIMGroupTipsElem.GROUP_TIPS_TYPE_QUIT, me.id, Collections.singletonList(me.id));
                IMServer.notifyGroup(Collections.singletonList(me.id), l -> l.onQuitFromGroup(groupID));
                V2TIMGroupMemberInfo left = IMServer.memberInfo(me.id, new V2TIMGroupMemberInfo());
                IMServer.notifyGroup(g.members.keySet(), l -> l.onMemberLeave(groupID, left));
                IMServer.ok(callback);
            }
        });
    }
}
