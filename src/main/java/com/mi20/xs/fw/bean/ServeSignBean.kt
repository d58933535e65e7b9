/*
 * Pairs a Long next-request id with rows holding an id and a pay amount.
 */
package com.mi20.xs.fw.bean

data class ServeSignBean(
    var nextRequestId: Long,
    var list: List<ListBean>
) {
    data class ListBean(
        var id: String,
        var payAmount: String
    )
}
