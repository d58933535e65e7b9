/*
 * Serializable, immutable content record whose toPost builds a Post from it. Post fields that
 * ContentVo lacks are filled with zeros, empty strings or new empty lists.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class ContentVo(
    val id: Int, val userId: String ,
    val communityId:Int?, val communityName: String?, val communityAvatar: String?,
    val tagId:Int? = null, val tagName: String? = null,
    val images: String = "", val video: String? = null,
    val videoCover: String? = null, val content: String = "",
    val commentNum: Int = 0,  var likeNum: Int = 0,
    var isLike: Boolean = false, val type: Int = 0,
    val createdAt: String = "",val userInfo: UserInfo
):Serializable{
    /**
     *  转化为 Post
     *
     * */
    fun toPost(): Post{
        // Arguments are positional, so their order must match Post's constructor exactly. The
        // nickname comes from userInfo, and the current isLike and likeNum values are passed in.
        return Post(id,userInfo.nickname,0,"","","",isLike,likeNum,communityName,communityAvatar,"",0,
            createdAt,userInfo,communityId,ArrayList(),commentNum,content,0,images,ArrayList(),"",
            userId,video,videoCover,type,tagName
        )
    }
}
