// Stand-in for the Tencent IM SDK (in-memory, this process only): membership events of the logged-in user's groups.
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Lacks the SDK's onMemberKicked, onMemberInvited and onGroupInfoChanged.
 */
public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }

    public void onQuitFromGroup(String groupID) {
    }

    public void onGroupCounterChanged(String groupID, String key, long newValue) {
    }
}
