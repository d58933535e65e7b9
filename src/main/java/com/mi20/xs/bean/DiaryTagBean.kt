/*
 * Serializable diary tag holding its id as a String and its name.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class DiaryTagBean(
    val id: String,
    val tagName: String,
) : Serializable
