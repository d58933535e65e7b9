/*
 * Holds a list of serve entries together with a nextRequestId value; each entry carries pricing,
 * description and publisher fields.
 */
package com.mi20.xs.fw.bean

data class ServeBean(
    var nextRequestId: Long,
    var list: MutableList<ListBean>
) {
    data class ListBean(
        var id: String,
        var publisherId: String,

        var unitPrice: String,
        var priceType: Int,
        //服务内容
        var description: String,
        var sceneType: String,

        var publisherAvatar: String,
        var publisherName: String,
        var publisherSex: Int
    )
}
