/*
 * Models one page of collected entries: the total count, the page number and size, and the entries
 * on that page.
 */
package com.mi20.xs.rw.bean

data class CollectBean (
        var total: Long,
        var pageNum: Int,
        var pageSize: Int,
        var list: MutableList<ListBean>
){
    /**
     * Each entry keeps amounts, prices and balance as strings, and uses integer codes for collect
     * type, amount type and sex.
     */
    data class ListBean(
            var id:String,
            var collectType:Int,
            var publisherId:String,
            var description:String,
            var amount:String,
            var amountType:Int,
            var nickname:String,
            var avatar:String,
            var sex:Int,
            var sceneType:String,
            var publisherTotalBalance:String,
            var unitPrice:String,
            var showBalance:Boolean
    )
}
