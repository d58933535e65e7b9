// Stand-in for the Tencent IM SDK (in-memory, this process only): a group member as listed by getGroupMemberList.
package com.tencent.imsdk.v2;

/**
 * Empty here; the SDK class adds the member's role and join time.
 */
public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
}
