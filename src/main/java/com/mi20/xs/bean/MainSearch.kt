/*
 * Bundles search results as communities, nickname-matched users, tag-matched users and posts, plus
 * counts.
 */
package com.mi20.xs.bean

import java.util.ArrayList

/**
 * Both counts default to zero.
 */
data class MainSearch(
    var communityList: ArrayList<Community>,
    var nicknameUserList: ArrayList<UserInfo>,
    var tagUserList: ArrayList<UserInfo>,
    var postList: ArrayList<Post>,
    var nicknameUserCount:Int=0,
    var tagUserCount:Int=0,
    var searchType:String="comprehensiveSearch"//comprehensiveSearch综合搜索
)
