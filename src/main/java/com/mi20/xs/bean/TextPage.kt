/*
 * Pairs a piece of text with a page number, both mutable.
 */
package com.mi20.xs.bean

data class TextPage(var text: String, var page: Int)
