// Stand-in for the Tencent IM SDK (in-memory, this process only): the outcome of inviting or removing one member.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    static final int RESULT_FAIL = 0;
    static final int RESULT_SUCC = 1;
    static final int RESULT_ALREADY_MEMBER = 2;

    private final String memberID;
    private final int result;

    V2TIMGroupMemberOperationResult(String memberID, int result) {
        this.memberID = memberID;
        this.result = result;
    }

    public String getMemberID() {
        return memberID;
    }

    /** 0 failed, 1 done, 2 already a member. */
    public int getResult() {
        return result;
    }
}
