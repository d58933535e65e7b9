/*
 * Event holding a list of user id strings for group member removal.
 */
package com.mi20.xs.base

data class RemoveGroupMembersEvent(val userIds: ArrayList<String>)
