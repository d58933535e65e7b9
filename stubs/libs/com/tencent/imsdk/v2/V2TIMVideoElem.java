// Stand-in for the Tencent IM SDK (in-memory, this process only): the video and snapshot of a video message.
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    String videoPath;
    String videoUUID;
    String snapshotPath;
    int snapshotWidth;
    int snapshotHeight;

    public String getVideoUUID() {
        return videoUUID;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        if (snapshotPath == null) {
            IMServer.fail(callback, IMServer.ERR_FILE_NOT_FOUND, "this video has no snapshot");
        } else {
            IMServer.ok(callback, snapshotPath);
        }
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        download(videoPath, path, callback);
    }
}
