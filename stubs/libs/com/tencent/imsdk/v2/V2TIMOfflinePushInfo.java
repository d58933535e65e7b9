// Stand-in for the Tencent IM SDK (in-memory, this process only): offline push settings of a message (no pushes here).
package com.tencent.imsdk.v2;

/**
 * Empty here; the SDK class sets push title, text and extras.
 */
public class V2TIMOfflinePushInfo {
}
