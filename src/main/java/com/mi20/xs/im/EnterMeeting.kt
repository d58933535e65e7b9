/*
 * Holds whether entering a meeting succeeded, as a mutable flag.
 */
package com.mi20.xs.im

data class EnterMeeting(var enterSuccess: Boolean)
