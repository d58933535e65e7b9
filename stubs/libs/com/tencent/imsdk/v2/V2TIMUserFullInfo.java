// Stand-in for the Tencent IM SDK (in-memory, this process only): the profile fields a user sets for himself.
package com.tencent.imsdk.v2;

/**
 * Holds only nickname and face URL, while the SDK's profile also has fields such as gender,
 * signature and birthday.
 */
public class V2TIMUserFullInfo {
    private String nickname;
    private String faceUrl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
