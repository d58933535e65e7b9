/*
 * Pairs a community with a list of its visiting users.
 */
package com.mi20.xs.bean

import java.util.ArrayList

data class CommunityDetail(val community: Community,val visitUsers:ArrayList<UserInfo>)
