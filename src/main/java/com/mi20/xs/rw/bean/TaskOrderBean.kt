/*
 * Holds one order record as a mutable value: share counts, price, status, the parties' ids, names
 * and avatars, and two boolean flags, with no logic of its own.
 */
package com.mi20.xs.rw.bean

/**
 * Equality, hashCode and copy cover every constructor field; all are var, so changing one alters
 * hashCode, and only assignedShares accepts null.
 */
data class TaskOrderBean(
    var id: String,
    var description: String,
    var taskId: String,
    var totalShares: Int,
    var applicantId: String,
    var unassignedShares: Int,
    var publisherId: String,
    var status: Int,
    var image: String,
    var unitPrice: String,
    var taskAssignmentId: String,
    var assignedShares: Int?,
    var publisherAvatar: String,
    var orderNo: String,
    var serviceId: String,
    var buyerId: String,
    var providerId: String,
    var progressShares: Int,
    var unfulfilledShares: String,
    var serviceFulfillmentId: String,
    var remainingReviewHours: String,
    var providerAvatar: String,
    var targetName: String,
    var targetAvatar: String,
    var targetUserId: String,
    var buyerName: String,
    var providerName: String,
    var publisherName: String,
    var applicantName: String,

    var type: Boolean,
    var showAll: Boolean,

)
