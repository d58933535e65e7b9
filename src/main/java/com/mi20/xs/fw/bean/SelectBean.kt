/*
 * Plain holder pairing a title and classify text with an integer number.
 */
package com.mi20.xs.fw.bean

data class SelectBean(var title: String, var classify: String, var number: Int)
