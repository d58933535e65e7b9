// Stand-in for the Tencent IM SDK (in-memory, this process only): the recording of a voice message.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    String path;
    String uuid;
    int duration;

    public String getUUID() {
        return uuid;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        download(this.path, path, callback);
    }
}
