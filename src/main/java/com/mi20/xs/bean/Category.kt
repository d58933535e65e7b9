/*
 * Category id and name, with a reassignable, mutable ArrayList of Community entries.
 */
package com.mi20.xs.bean

data class Category(
    val categoryId: String,
    val categoryName: String,
    var communityList: ArrayList< Community>
)
