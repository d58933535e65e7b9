/*
 * Wraps one isShow flag as a value object with equality and copy.
 */
package com.mi20.xs.bean

data class StarSocietyBroadcasting(val isShow:Boolean)
