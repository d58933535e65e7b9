/*
 * Holds a list of task order records alongside a Long identifier; every field is a mutable var, so
 * instances can be edited in place.
 */
package com.mi20.xs.rw.bean

/**
 * list is nullable, so callers must tell null apart from an empty list.
 */
data class TaskOrderListBean(
    var nextRequestId: Long,

    var list: MutableList<ListBean>?,
) {
    /**
     * One task order record; only assignedShares may be null, and unitPrice, remainingReviewHours
     * and createdAt are kept as Strings.
     */
    data class ListBean(
        var id: String,
        var description: String,
        var taskId: String,
        var totalShares: Int,
        var applicantId: String,
        var applicantName: String,
        var publisherId: String,
        var status: Int,
        var image: String,
        var unitPrice: String,
        var taskAssignmentId: String,
        var assignedShares: Int?,
        var publisherAvatar: String,
        var publisherName: String,
        var remainingReviewHours: String,
        var targetUserId: String,
        var targetName: String,
        var targetAvatar: String,
        var createdAt: String,
    )
}
