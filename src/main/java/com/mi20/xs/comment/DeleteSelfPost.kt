/*
 * Holds one immutable Int post value with value-based equality.
 */
package com.mi20.xs.comment

data class DeleteSelfPost(val post: Int)
