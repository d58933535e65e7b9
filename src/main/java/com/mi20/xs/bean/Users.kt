/*
 * Wraps a mutable ArrayList of users of any element type as a serializable value.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class Users<T>(
    val users: ArrayList<T>
) : Serializable
