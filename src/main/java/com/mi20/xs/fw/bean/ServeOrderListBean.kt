/*
 * Holds a list of service orders: a Long next-request id alongside order rows whose fields cover
 * ids, buyer and provider, price, status and creation time.
 */
package com.mi20.xs.fw.bean

data class ServeOrderListBean(
    var nextRequestId: Long,
    var list: List<ListBean>
) {
    /**
     * All fields are non-null vars, so every value must be supplied when a row is built.
     */
    data class ListBean(
        var id: String,
        var orderNo: String,
        var serviceId: String,
        var buyerId: String,
        var providerId: String,
        var progressShares: Int,
        var unfulfilledShares: String,
        var buyerName: String,
        var serviceFulfillmentId: String,
        var remainingReviewHours: String,
        var providerAvatar: String,
        var providerName: String,
        var image: String,
        var status: Int,
        var description: String,
        var unitPrice: String,
        var targetName: String,
        var targetAvatar: String,
        var targetUserId: String,
        var createdAt: String
    )
}
