/*
 * Holds a search result: histories, categories, nickname and tag users with their counts,
 * communities, posts, maxId and searchType.
 */
package com.mi20.xs.bean

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps each listed JSON key onto a shorter property name.
 */
data class Search(
    var histories: ArrayList<String>,
    var categories: ArrayList<Cate>,
    @SerializedName("nicknameUserList")
    val users: ArrayList<UserInfo>,
    @SerializedName("nicknameUserCount")
    var userCount: Int,
    @SerializedName("communityList")
    val hubs: ArrayList<Community>,
    @SerializedName("tagUserList")
    val tagUsers: ArrayList<UserInfo>,
    @SerializedName("tagUserCount")
    var tagUserCount: Int,
    @SerializedName("postList")
    val posts: ArrayList<Post>,
    var maxId: Long,
    var searchType: String,
)
