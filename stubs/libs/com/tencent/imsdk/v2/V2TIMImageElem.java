// Stand-in for the Tencent IM SDK (in-memory, this process only): the pictures of an image message.
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    final List<V2TIMImage> imageList = new ArrayList<>();

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /**
     * Lacks the SDK's image type, UUID, size and download call.
     */
    public static class V2TIMImage implements Serializable {
        String url;
        int width;
        int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
