/*
 * Top-level constants, importable without a class prefix: a result code, an item cap of 10, string
 * path segments for list and follow actions, and the names of the search types.
 */
package com.mi20.xs.manager

/**
 * 请求成功返回值
 */
const val REQUEST_SUCCESSFUL_CODE : Int = 1

/**
 * 查询条目上限
 */
const val MAX_ITEMS_COUNT: Int = 10

/**
 * Plain path segments without slashes, so callers supply the separators themselves.
 */
const val PATH_HOT_LIST: String = "hotPostList"
const val PATH_RECOMMEND_LIST: String = "recommendPostList"
const val PATH_FRIEND_LIST: String = "friendPostList"
const val PATH_FOLLOW_LIST: String = "followPostList"
const val PATH_FRIEND_CONTENT_LIST: String = "friendContentList"
const val PATH_FOLLOW_CONTENT_LIST: String = "followContentList"
const val PATH_UN_FOLLOW: String = "unFollow"
const val PATH_FOLLOW: String = "follow"
const val PATH_MINE_POST_LIST = "myPostList"
const val PATH_USER_POST_LIST = "userPostList"
const val PATH_COMMUNITY_POST_LIST = "communityPostList"
const val PATH_DISLIKE = "dislike"
const val PATH_LIKE = "like"
const val PATH_MESSAGE_LIKE = "likeList"
const val PATH_MESSAGE_COMMENT = "commentList"
const val PATH_MESSAGE_AT = "atList"

/**
 * 搜索类型
 */
const val COMPREHENSIVE_SEARCH: String = "comprehensiveSearch"
const val SCHOOLTAG_SEARCH: String = "schoolTagSearch"
const val REALNAME_SEARCH: String = "realNameTagSearch"
const val USERTAG_SEARCH: String = "userTagSearch"
const val USER_SEARCH: String = "userSearch"
