/*
 * Text for one contact row, its copy button, clipboard label and confirmation toast.
 */
package com.mi20.xs.mine.setting.recruit

data class ContactResponse(
    val title: String,
    val content: String,
    val cliptext:String,
    val lable: String,
    val hint: String,
)
