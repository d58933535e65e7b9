/*
 * Map bounding box; min/max longitude and latitude are passed as strings.
 */
package com.mi20.xs.bean

data class MapAreaListRequest(
    var minLon: String,
    var maxLon: String,
    var minLat: String,
    var maxLat: String
)
