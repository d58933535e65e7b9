// Stand-in for the Tencent IM SDK (in-memory, this process only): base of a message's content elements.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class V2TIMElem implements Serializable {

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    /** "Downloads" an element's file, kept on this machine, by copying it to path with progress. */
    static void download(String source, String path, V2TIMDownloadCallback callback) {
        File from = source == null ? null : new File(source);
        if (from == null || !from.isFile()) {
            IMServer.post(() -> callback.onError(IMServer.ERR_FILE_NOT_FOUND, "no file for this element: " + source));
            return;
        }
        File to = new File(path);
        File dir = to.getParentFile();
        if (dir != null) dir.mkdirs();
        long total = from.length();
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        // The copy runs on the caller's thread before returning, unlike the SDK's asynchronous
        // download, and progress comes once per 64 KiB read, so a 150 KiB file reports 64, 128 and
        // 150 KiB.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                V2ProgressInfo info = new V2ProgressInfo(done, total);
                IMServer.post(() -> callback.onProgress(info));
            }
        } catch (IOException e) {
            String desc = String.valueOf(e.getMessage());
            IMServer.post(() -> callback.onError(IMServer.ERR_FILE_NOT_FOUND, desc));
            return;
        }
        IMServer.post(callback::onSuccess);
    }
}
