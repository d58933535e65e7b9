// Stand-in for the Tencent IM SDK (in-memory, this process only): the logged-in user's conversations ("c2c_<userID>", "group_<groupID>").
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        IMServer.call(() -> {
            IMServer.User me = check(conversationID, callback);
            if (me != null) IMServer.ok(callback, new V2TIMConversation(IMServer.conversation(me, conversationID).pinned));
        });
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        IMServer.call(() -> {
            IMServer.User me = check(conversationID, callback);
            if (me == null) return;
            IMServer.conversation(me, conversationID).pinned = isPinned;
            IMServer.ok(callback);
        });
    }

    /** Forgets the conversation (its pin and unread count); the group or peer and the stored messages stay. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMServer.call(() -> {
            IMServer.User me = check(conversationID, callback);
            if (me == null) return;
            // Unlike the SDK, whose deleteConversation also deletes the conversation's local and
            // roamed messages, the stored messages are kept.
            me.conversations.remove(conversationID);
            IMServer.ok(callback);
        });
    }

    /** The logged-in user, or null after reporting why the call cannot be served. */
    private static IMServer.User check(String conversationID, Object callback) {
        IMServer.User me = IMServer.me();
        int code = me == null ? IMServer.ERR_NOT_LOGGED_IN : IMServer.isConversationID(conversationID) ? 0 : IMServer.ERR_INVALID_PARAMETERS;
        if (code == 0) return me;
        String desc = me == null ? V2TIMManager.NOT_LOGGED_IN : "bad conversation id " + conversationID;
        if (callback instanceof V2TIMCallback) IMServer.fail((V2TIMCallback) callback, code, desc);
        else IMServer.fail((V2TIMValueCallback<?>) callback, code, desc);
        return null;
    }
}
