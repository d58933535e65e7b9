// Stand-in for the Tencent IM SDK (in-memory, this process only): creating, sending, storing and reading messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        // The listener is tied to the user logged in now, or is kept until the next login; the SDK
        // registers it once for the whole process.
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me != null) me.msgListeners.add(listener);
            else IMServer.pendingMsgListeners.add(listener);
        });
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    /**
     * Sends to the group groupID when it is given, else to the user receiver. The server stores the message
     * (not when onlineUserOnly) and hands it to the other members' (or the receiver's) message listeners.
     * Returns the message id, or null when the send failed.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String[] msgID = new String[1];
        // priority and offlinePushInfo are never read here; the SDK uses priority to order
        // delivery when a group is busy and offlinePushInfo for pushes to offline receivers.
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            boolean toGroup = groupID != null && !groupID.isEmpty();
            IMServer.Group g = toGroup ? IMServer.groups.get(groupID) : null;
            int error = 0;
            String desc = null;
            if (me == null) {
                error = IMServer.ERR_NOT_LOGGED_IN;
                desc = V2TIMManager.NOT_LOGGED_IN;
            } else if (!toGroup && (receiver == null || receiver.isEmpty())) {
                error = IMServer.ERR_INVALID_PARAMETERS;
                desc = "neither receiver nor groupID given";
            } else if (toGroup && g == null) {
                error = IMServer.ERR_GROUP_NOT_FOUND;
                desc = "no group " + groupID;
            } else if (toGroup && !g.members.containsKey(me.id)) {
                error = IMServer.ERR_PERMISSION_DENIED;
                desc = "not a member of " + groupID;
            } else if (!toGroup && IMServer.user(receiver).blackList.contains(me.id)) {
                error = IMServer.ERR_BLOCKED;
                desc = receiver + " has blocked you";
            }
            if (error != 0) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                IMServer.fail(callback, error, desc);
                return;
            }
            message.sender = me.id;
            message.nickName = me.nickName;
            message.faceUrl = me.faceUrl;
            message.groupID = toGroup ? groupID : null;
            message.receiver = toGroup ? null : receiver;
            message.userID = message.receiver;
            message.localOwner = null;
            message.self = true;
            message.read = true;
            IMServer.store(toGroup ? "group_" + groupID : IMServer.c2cThread(me.id, receiver), message, onlineUserOnly);
            List<String> recipients = new ArrayList<>();
            if (toGroup) recipients.addAll(g.members.keySet());
            else recipients.add(receiver);
            for (String r : recipients) {
                if (!r.equals(me.id) && (!onlineUserOnly || IMServer.user(r).online)) IMServer.deliver(r, message);
            }
            msgID[0] = message.msgID;
            IMServer.ok(callback, message);
        });
        return msgID[0];
    }

    /** Keeps message in the logged-in user's own history of groupID, as sent by sender; nobody is told. */
    public void insertGroupMessageToLocalStorage(V2TIMMessage message, String groupID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            if (groupID == null || groupID.isEmpty()) {
                IMServer.fail(callback, IMServer.ERR_INVALID_PARAMETERS, "empty groupID");
                return;
            }
            IMServer.User from = sender == null || sender.isEmpty() ? me : IMServer.user(sender);
            message.sender = from.id;
            message.nickName = from.nickName;
            message.faceUrl = from.faceUrl;
            message.groupID = groupID;
            message.receiver = null;
            message.userID = null;
            message.localOwner = me.id;
            message.self = from == me;
            message.read = true;
            IMServer.store("group_" + groupID, message, false);
            IMServer.ok(callback, message);
        });
    }

    /** Up to count messages of groupID older than lastMsg (the newest when null), newest first. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            List<V2TIMMessage> stored = IMServer.thread("group_" + groupID);
            List<V2TIMMessage> page = new ArrayList<>();
            for (int i = stored.size() - 1; i >= 0 && page.size() < count; i--) {
                V2TIMMessage m = stored.get(i);
                if (lastMsg != null && m.seq >= lastMsg.seq) continue;
                if (m.localOwner != null && !m.localOwner.equals(me.id)) continue;
                page.add(IMServer.viewOf(me.id, m));
            }
            IMServer.ok(callback, page);
        });
    }

    /** Everything in groupID so far counts as read for the logged-in user. */
    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            IMServer.Conversation c = IMServer.conversation(me, "group_" + groupID);
            c.unread = 0;
            c.readSeq = IMServer.lastSeq;
            IMServer.ok(callback);
        });
    }
}
