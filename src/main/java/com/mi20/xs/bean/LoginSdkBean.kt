/*
 * Six nullable vars defaulting to null, so LoginSdkBean() creates an empty instance.
 */
package com.mi20.xs.bean

data class LoginSdkBean(
    var carrierFailedResultData: String? = null,
    var code: String? = null,
    var msg: String? = null,
    var requestCode: Int? = null,
    var requestId: String? = null,
    var vendorName: String? = null
)
