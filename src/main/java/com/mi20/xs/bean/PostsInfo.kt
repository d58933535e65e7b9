/*
 * Groups an ArrayList of Post with two mutable Long times, startTime and endTime.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class PostsInfo(
    val posts: ArrayList<Post>,
    var startTime: Long,
    var endTime: Long
) : Serializable
