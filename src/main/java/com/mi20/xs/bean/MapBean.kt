/*
 * Wraps a nullable list of MapChildBean entries, so readers must null-check it before iterating.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class MapBean(
    var mapAreaDtoList:List<MapChildBean>?
):Serializable
