// Stand-in for the Tencent IM SDK (in-memory, this process only): a group's profile as the logged-in user sees it.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID;
    private String groupType;
    private String groupName;
    String faceUrl;
    String owner;
    int memberCount;
    int onlineCount;
    int role;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * No setFaceUrl here; the SDK's class also lets callers set it, along with the introduction
     * and notification.
     */
    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    /** The logged-in user's role: 200 member, 300 admin, 400 owner, 0 when not a member. */
    public int getRole() {
        return role;
    }
}
