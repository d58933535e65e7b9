/*
 * Holds one applicant's id, nickname and avatar as mutable text.
 */
package com.mi20.xs.rw.bean

data class SignBean(
    /*id*/
    var id: String,
    /* 用户昵称*/
    var applicantName: String,
    /*用户头像*/
    var applicantAvatar: String
)
