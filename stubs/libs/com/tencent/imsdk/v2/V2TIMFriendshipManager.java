// Stand-in for the Tencent IM SDK (in-memory, this process only): the logged-in user's blacklist.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** A user on someone's blacklist cannot send him one-to-one messages. */
public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    private static void change(List<String> userIDList, boolean add, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMServer.call(() -> {
            IMServer.User me = IMServer.me();
            if (me == null) {
                IMServer.fail(callback, IMServer.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
                return;
            }
            List<V2TIMFriendOperationResult> results = new ArrayList<>();
            for (String id : userIDList) {
                boolean done = id != null && !id.isEmpty() && !id.equals(me.id)
                        && (add ? me.blackList.add(id) : me.blackList.remove(id));
                results.add(new V2TIMFriendOperationResult(id, done ? 0 : IMServer.ERR_INVALID_PARAMETERS));
            }
            IMServer.ok(callback, results);
        });
    }
}
