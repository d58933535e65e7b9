/*
 * Immutable row model holding an icon drawable resource id, a title and a subtitle.
 */
package com.mi20.xs.mine.setting.vip

data class VipLevelEntity(val icon: Int,val title: String, val subTitle: String)
