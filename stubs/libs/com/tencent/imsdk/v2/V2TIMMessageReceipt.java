// Stand-in for the Tencent IM SDK (in-memory, this process only): a one-to-one read receipt (no call of the app produces one).
package com.tencent.imsdk.v2;

/**
 * Empty here; the SDK class reports the user and time of the receipt.
 */
public class V2TIMMessageReceipt {
}
