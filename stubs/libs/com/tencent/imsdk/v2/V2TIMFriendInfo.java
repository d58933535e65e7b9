// Stand-in for the Tencent IM SDK (in-memory, this process only): a friend's profile (the app only keeps lists of it).
package com.tencent.imsdk.v2;

import java.io.Serializable;

/**
 * Has no fields, unlike the SDK's profile with user id and remark.
 */
public class V2TIMFriendInfo implements Serializable {
}
