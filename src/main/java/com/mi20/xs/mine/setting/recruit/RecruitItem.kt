/*
 * Pairs a row's view type with either recruitment data or contact data for the adapter.
 */
package com.mi20.xs.mine.setting.recruit

data class RecruitItem(
    val itemType: Int = 0,
    val recuritResponse: RecruitResponse?,
    val contactResponse: ContactResponse?,
)
