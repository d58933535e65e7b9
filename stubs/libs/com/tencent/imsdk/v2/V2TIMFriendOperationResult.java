// Stand-in for the Tencent IM SDK (in-memory, this process only): the outcome of a blacklist change for one user.
package com.tencent.imsdk.v2;

/**
 * No public getters here, unlike the SDK's getUserID and getResultCode.
 */
public class V2TIMFriendOperationResult {
    final String userID;
    final int resultCode;

    V2TIMFriendOperationResult(String userID, int resultCode) {
        this.userID = userID;
        this.resultCode = resultCode;
    }
}
