// Stand-in for Baidu map's Marker (not served): an image pinned at a position on the map.
package com.baidu.mapapi.map

import android.os.Bundle
import com.baidu.mapapi.model.LatLng

class Marker internal constructor(
    val position: LatLng,
    internal val icon: BitmapDescriptor?,
    internal val yOffset: Int,
    extraInfo: Bundle
) : Overlay(extraInfo)
