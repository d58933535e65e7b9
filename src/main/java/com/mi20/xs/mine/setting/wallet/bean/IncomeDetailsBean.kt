/*
 * Holds one page of income records with its total count, page number and page size. Each ListBean
 * is one settlement row that IncomeDetailsAdapter renders, labelled by settlementType.
 */
package com.mi20.xs.mine.setting.wallet.bean

data class IncomeDetailsBean(
    var total: Long,
    var pageNum: Int,
    var pageSize: Int,
    var list: List<ListBean>

) {
    data class ListBean(
        var id: String,
        var userId: String,
        var nickname: String,
        var avatar: String,
        var settlementTime: String,
        var withdrawTime: String,
        var withdrawStatus: Int,
        var serviceId: String,
        var taskId: String,
        var settlementAmount: String,
        var settlementType: Int
    )

}
