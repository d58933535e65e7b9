package com.mi20.xs.bean

//用户实体信息
data class LoginBean(
    val userId: String?,
    val token: String?,
    val userInfo: UserInfo?,
    val imUserSign: String?,
    val suspendEndDate: String?
)
