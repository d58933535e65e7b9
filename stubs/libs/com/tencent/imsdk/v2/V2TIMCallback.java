// Stand-in for the Tencent IM SDK (in-memory, this process only): a result without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
