/*
 * Carries one task application with the applicant's message and avatars and the task and publisher
 * ids; only the image may be null.
 */
package com.mi20.xs.rw.bean

data class TaskApplysBean(
    var id: String,
    var createdAt: String,
    var applicantId: String,
    var applicantName: String,
    var applicantAvatar: String,
    var applyMessage: String,
    var publisherAvatar: String,
    var image: String?,
    var description: String,
    var taskId: String,
    var publisherId: String
)
