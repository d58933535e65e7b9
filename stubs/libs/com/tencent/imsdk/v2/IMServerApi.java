// Stand-in for the IM cloud's server-side API that an app's backend calls (no cloud is reachable): acts on the in-memory IM server.
package com.tencent.imsdk.v2;

public final class IMServerApi {
    private IMServerApi() {
    }

    /** Dismisses groupID for operator, who must own it; gives null when done, else why not. */
    public static String destroyGroup(String operator, String groupID) {
        String[] refusal = new String[1];
        IMServer.call(() -> {
            IMServer.Group g = IMServer.groups.get(groupID);
            if (g == null) refusal[0] = "no group " + groupID;
            else if (!g.owner.equals(operator)) refusal[0] = "only the owner dismisses " + groupID;
            else IMServer.groups.remove(groupID);
        });
        return refusal[0];
    }
}
