// Stand-in for the Tencent IM SDK: the in-memory "server" shared by every user of this process (no cloud is reachable).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Users, groups, conversations and stored messages, keyed by user id. V2TIMManager acts for the user who
 * logged in last; listeners belong to the user logged in when they were added (or, if none, to the next one
 * to log in), so several users of one process receive each other's messages. Every callback and listener
 * runs on the main thread: at once when the call is made there, otherwise posted to the main looper.
 */
final class IMServer {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_FILE_NOT_FOUND = 6008;
    static final int ERR_PERMISSION_DENIED = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_BLOCKED = 20007;

    static final int ROLE_MEMBER = 200;
    static final int ROLE_ADMIN = 300;
    static final int ROLE_OWNER = 400;
    static final int MEMBER_PAGE = 100;

    static final class User {
        final String id;
        String nickName = "";
        String faceUrl = "";
        boolean online;
        final Set<String> blackList = new LinkedHashSet<>();
        final Map<String, Conversation> conversations = new HashMap<>();
        final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
        final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Conversation {
        boolean pinned;
        int unread;
        long readSeq;
    }

    static final class Group {
        final String id;
        final String type;
        String name;
        String faceUrl;
        final String owner;
        /** user id to role, in joining order */
        final Map<String, Integer> members = new LinkedHashMap<>();

        Group(String id, String type, String name, String faceUrl, String owner) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.faceUrl = faceUrl;
            this.owner = owner;
        }
    }

    private static final Object LOCK = new Object();
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, Group> groups = new LinkedHashMap<>();
    /** stored messages per conversation: "group_<groupID>" or "c2c_<userA>\n<userB>" */
    private static final Map<String, List<V2TIMMessage>> threads = new HashMap<>();
    static final List<V2TIMAdvancedMsgListener> pendingMsgListeners = new ArrayList<>();
    static final List<V2TIMGroupListener> pendingGroupListeners = new ArrayList<>();
    private static final List<Runnable> outbox = new ArrayList<>();
    private static String loginUser;
    static long lastSeq;
    static long lastGroup;

    private IMServer() {
    }

    /** Runs body with the server locked, then hands out the callbacks it queued. */
    static void call(Runnable body) {
        List<Runnable> out;
        synchronized (LOCK) {
            body.run();
            out = new ArrayList<>(outbox);
            outbox.clear();
        }
        for (Runnable r : out) dispatch(r);
    }

    static void post(Runnable r) {
        if (Thread.holdsLock(LOCK)) outbox.add(r);
        else dispatch(r);
    }

    private static void dispatch(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || main.getThread() == Thread.currentThread()) r.run();
        else new Handler(main).post(r);
    }

    static void ok(V2TIMCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    static <T> void ok(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static User user(String id) {
        return users.computeIfAbsent(id, User::new);
    }

    /** The logged-in user, or null. */
    static User me() {
        return loginUser == null ? null : users.get(loginUser);
    }

    static void login(String id) {
        User u = user(id);
        u.online = true;
        loginUser = id;
        u.msgListeners.addAll(pendingMsgListeners);
        u.groupListeners.addAll(pendingGroupListeners);
        pendingMsgListeners.clear();
        pendingGroupListeners.clear();
    }

    static Conversation conversation(User u, String conversationID) {
        return u.conversations.computeIfAbsent(conversationID, k -> new Conversation());
    }

    static boolean isConversationID(String id) {
        return id != null && (id.startsWith("c2c_") && id.length() > 4 || id.startsWith("group_") && id.length() > 6);
    }

    static String c2cThread(String a, String b) {
        return a.compareTo(b) < 0 ? "c2c_" + a + "\n" + b : "c2c_" + b + "\n" + a;
    }

    static List<V2TIMMessage> thread(String key) {
        List<V2TIMMessage> list = threads.get(key);
        return list == null ? Collections.emptyList() : list;
    }

    /** Gives message its id, order and time and, unless onlineOnly, keeps a copy of it in the thread. */
    static void store(String thread, V2TIMMessage message, boolean onlineOnly) {
        message.seq = ++lastSeq;
        message.msgID = "msg-" + message.seq;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (!onlineOnly) threads.computeIfAbsent(thread, k -> new ArrayList<>()).add(message.copyFor(message.sender, true));
    }

    /** The conversation that message belongs to for viewer. */
    static String conversationOf(V2TIMMessage message, String viewer) {
        if (message.groupID != null) return "group_" + message.groupID;
        return "c2c_" + (viewer.equals(message.sender) ? message.receiver : message.sender);
    }

    static V2TIMMessage viewOf(String viewer, V2TIMMessage stored) {
        Conversation c = user(viewer).conversations.get(conversationOf(stored, viewer));
        return stored.copyFor(viewer, c != null && stored.seq <= c.readSeq);
    }

    /** Counts message as unread for recipient and hands him a copy through his message listeners. */
    static void deliver(String recipient, V2TIMMessage message) {
        User u = user(recipient);
        conversation(u, conversationOf(message, recipient)).unread++;
        for (V2TIMAdvancedMsgListener l : u.msgListeners) {
            V2TIMMessage copy = message.copyFor(recipient, false);
            post(() -> l.onRecvNewMessage(copy));
        }
    }

    static V2TIMGroupMemberInfo memberInfo(String userID, V2TIMGroupMemberInfo into) {
        User u = user(userID);
        into.userID = u.id;
        into.nickName = u.nickName;
        into.faceUrl = u.faceUrl;
        return into;
    }

    static ArrayList<V2TIMGroupMemberInfo> memberInfos(Collection<String> userIDs) {
        ArrayList<V2TIMGroupMemberInfo> list = new ArrayList<>();
        for (String id : userIDs) list.add(memberInfo(id, new V2TIMGroupMemberInfo()));
        return list;
    }

    static V2TIMGroupInfo groupInfo(Group g, String viewer) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = g.id;
        info.setGroupType(g.type);
        info.setGroupName(g.name);
        info.faceUrl = g.faceUrl;
        info.owner = g.owner;
        info.memberCount = g.members.size();
        for (String id : g.members.keySet()) if (user(id).online) info.onlineCount++;
        Integer role = g.members.get(viewer);
        info.role = role == null ? 0 : role;
        return info;
    }

    /** Stores a tips message about a change that op made in g and delivers it to the other members. */
    static void tip(Group g, int type, String op, Collection<String> concerned) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
        m.groupTipsElem = new V2TIMGroupTipsElem(type, memberInfo(op, new V2TIMGroupMemberInfo()), memberInfos(concerned));
        User u = user(op);
        m.sender = u.id;
        m.nickName = u.nickName;
        m.faceUrl = u.faceUrl;
        m.groupID = g.id;
        store("group_" + g.id, m, false);
        for (String member : g.members.keySet()) if (!member.equals(op)) deliver(member, m);
    }

    /** Hands event to the group listeners of each of userIDs. */
    static void notifyGroup(Collection<String> userIDs, Consumer<V2TIMGroupListener> event) {
        for (String id : new ArrayList<>(userIDs)) {
            for (V2TIMGroupListener l : user(id).groupListeners) post(() -> event.accept(l));
        }
    }
}
