// Stand-in for the Tencent IM SDK (in-memory, this process only): the logged-in user's view of one conversation.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    private final boolean pinned;

    V2TIMConversation(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Only the pin flag is kept; the SDK's class also reports the conversation id and unread
     * count.
     */
    public boolean isPinned() {
        return pinned;
    }
}
