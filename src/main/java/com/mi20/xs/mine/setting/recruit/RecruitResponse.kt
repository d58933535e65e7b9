/*
 * One recruitment post from the server, of which these screens read only title and content.
 */
package com.mi20.xs.mine.setting.recruit

data class RecruitResponse(
    val id: Int,
    val title: String,
    val content: String,
    val selfOrder: String,
    val createdAt: String,
    val updatedAt: String,
)
