/*
 * Wraps the list of recruitment posts returned by getRecruitPageList.
 */
package com.mi20.xs.mine.setting.recruit

data class RecruitList(val recruits: List<RecruitResponse>)
