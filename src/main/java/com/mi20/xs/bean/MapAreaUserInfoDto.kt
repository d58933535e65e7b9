/*
 * Pairs a nullable list of MapAreaUserInfo entries with a nullable nextId, so readers must
 * null-check both.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class MapAreaUserInfoDto(
    var mapAreaUserInfoDtoList: List<MapAreaUserInfo>?,
    var nextId: Int?
):Serializable
