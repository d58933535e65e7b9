/*
 * Serializable user profile record whose fields are mostly var so they can be edited in place,
 * with two computed properties for display text.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class UserInfo(
    var token: String,
    var avatar: String="",
    var xingSheId: String,
    var cover:String="",
    var birthday: String="2020-01-01",
    var cityId: String,
    var cityName: String,
    var introduce: String?,
    var likeNum: Int,//点赞数
    var followNum: Int,//关注数
    var fansNum: Int, //粉丝数
    var mobile: String?,
    var nickname: String,
    val realName: String?,
    var schoolId: String?,
    var schoolName: String?,
    var sex: Int,
    var userId: String,
    var isFollow: Boolean,
    var isFriend: Boolean,
    var isInBlackList: Boolean,
    var isCare: Boolean,
    val vipLevel: Int,
    val certified: Int,
    var searchType: String? = "",
    var diaryNum: Int //点评数
) : Serializable {

    val sex_2: String
        get() {
        // Only sex 1 yields 男, and any other value, such as 0 or 2, yields 女.
        return if (sex == 1) "男" else "女"

    }
    val userIdText:String
        get(){
            // Yields the same text as userId, since the template adds nothing around it.
            return "${userId}"
        }
}
