/*
 * Pairs a Comment with a mutable fatherPosition; serialization fails unless Comment is
 * Serializable too.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class ThreeComment(val comment: Comment, var fatherPosition: Int) : Serializable
