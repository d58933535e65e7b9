// Stand-in for the Tencent IM SDK (in-memory, this process only): a first member given to createGroup.
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    /**
     * No role here; the SDK's class also carries the member's role.
     */
    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
