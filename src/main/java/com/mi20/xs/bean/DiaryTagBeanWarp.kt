/*
 * Wraps a read-only list of DiaryTagBean tags in one object.
 */
package com.mi20.xs.bean

data class DiaryTagBeanWarp(
    val list: List<DiaryTagBean>
)
