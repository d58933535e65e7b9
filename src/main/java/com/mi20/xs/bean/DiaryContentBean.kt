/*
 * Diary entry: id and tagId are reassignable; content and images are read-only.
 */
package com.mi20.xs.bean

data class DiaryContentBean(
    var id: Int = 0,
    var tagId: Int = 0,
    val content: String? = "",

    val images: String? = null,
)
