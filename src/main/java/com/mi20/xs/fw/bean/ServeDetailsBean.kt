package com.mi20.xs.fw.bean

/**
 * Every property is var and feeds the generated equals and hashCode, so changing one while the
 * bean is a hash set element or map key breaks lookup.
 */
data class ServeDetailsBean(
    var id: String,//动态ID
    var publisherId: String,//	发布者ID
    var publisherName: String,//		发布者名字
    var publisherAvatar: String,//		发布者头像
    var publisherSex: Int,//		发布者性别
    var unitPrice: Double,//		单价
    var priceType: Int,//		单价类型
    var description: String,//		内容
    var sceneType:String,//情景厢种类
    var images: List<ImagesBean>?,//图片
    var totalShares: Int,// 总份数
    var soldShares: Int,//已售份数
    var collect: Boolean,//已收藏
    var publishedAt: String,//		发布时间
    var likeCount: String,//		点赞数量
    var dislikeCount: String,//踩数量
    var userAction: UserActionBean

) {
    data class UserActionBean(
        var liked: Boolean,//		已点赞
        var disliked: Boolean//已踩
    )

    data class ImagesBean(
        var imageUrl: String,//地址
        var id: String//图片ID
    )
}
