/*
 * Records a start and end index with the CharSequence shown for that range.
 */
package com.mi20.xs.bean

data class UnSpanText(var start: Int, var end: Int, var showText: CharSequence)
