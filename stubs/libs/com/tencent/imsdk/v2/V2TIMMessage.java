// Stand-in for the Tencent IM SDK (in-memory, this process only): one message as the logged-in user sees it.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;

    /**
     * Package-private here; the SDK makes every status constant public.
     */
    static final int V2TIM_MSG_STATUS_SENDING = 1;
    static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    /**
     * The SDK exposes this through getMsgID; this stub has no such getter.
     */
    String msgID;
    /** Order on the server; 0 until stored. */
    long seq;
    /** Seconds since the epoch, set when the server stores the message. */
    long timestamp;
    String sender;
    String nickName = "";
    String faceUrl = "";
    /** For one-to-one messages, the other party; null in groups. */
    String userID;
    String receiver;
    String groupID;
    /** Set for a message imported into one user's local store only: that user. */
    String localOwner;
    boolean self = true;
    boolean read = true;
    int status = V2TIM_MSG_STATUS_SENDING;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMVideoElem videoElem;
    V2TIMGroupTipsElem groupTipsElem;

    V2TIMMessage() {
    }

    /** The same message as seen by viewer. */
    V2TIMMessage copyFor(String viewer, boolean readByViewer) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID;
        m.seq = seq;
        m.timestamp = timestamp;
        m.sender = sender;
        m.nickName = nickName;
        m.faceUrl = faceUrl;
        m.receiver = receiver;
        m.groupID = groupID;
        m.localOwner = localOwner;
        m.status = status;
        m.elemType = elemType;
        m.textElem = textElem;
        m.imageElem = imageElem;
        m.soundElem = soundElem;
        m.videoElem = videoElem;
        m.groupTipsElem = groupTipsElem;
        m.self = viewer.equals(sender);
        m.read = m.self || readByViewer;
        m.userID = groupID != null ? null : m.self ? receiver : sender;
        return m;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getUserID() {
        return userID;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }
}
