package com.mi20.xs.rw.bean

/**
 * 任务详情-数据Bean
 */
data class TaskDetailsBean(

    /** 任务ID */
    var id: String,

    /** 发布者ID */
    var publisherId: String,

    /** 发布者名称 */
    var publisherName: String,

    /** 发布者头像 */
    var publisherAvatar: String,

    /** 发布者性别 */
    var publisherSex: Int,

    /** 发布时间 */
    var publishedAt: String,

    /** 状态 */
    var status: Int,

    /** 创建时间 */
    var createdAt: String,

    /** 金额类型 */
    var amountType: Int,

    /** 描述 */
    var description: String,

    /** 场景类型 */
    var sceneType: String,

    /** 图片列表 */
    var images: List<String>?,

    /** 总份数 */
    var totalShares: Int,

    /** 已领取份数 */
    var assignedShares: Int,

    /** 是否收藏 */
    var collect: Boolean,

    /** 任务剩余数量 */
    var unassignedShares: Int,

    /** 点赞数 */
    var likeCount: String,

    /** 不喜欢数 */
    var dislikeCount: String,

    /** 操作状态 */
    var userAction: UserActionBean,

    /** 是否显示余额 */
    var showBalance: Boolean,

    /** 总金额 */
    var totalAmount: String,

    /** 单价 */
    var unitPrice: String,

    /** 总余额 */
    var publisherTotalBalance: String
) {

    /**
     * The viewer's own like and dislike state, separate from the likeCount and dislikeCount
     * totals. It is required, since userAction is non-null. The two flags are independent, and
     * nothing here stops both being true.
     */
    data class UserActionBean(

        /** 是否已点赞 */
        var liked: Boolean,

        /** 是否不喜欢 */
        var disliked: Boolean
    )
}
