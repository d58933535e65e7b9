// Stand-in for Baidu map's MarkerOptions (not served): position, image, offset and extra data of a marker.
package com.baidu.mapapi.map

import android.os.Bundle
import com.baidu.mapapi.model.LatLng

class MarkerOptions : OverlayOptions() {
    private var position = LatLng(0.0, 0.0)
    private var icon: BitmapDescriptor? = null
    private var yOffset = 0
    private var extraInfo = Bundle()

    fun position(position: LatLng): MarkerOptions = apply { this.position = position }

    fun icon(icon: BitmapDescriptor): MarkerOptions = apply { this.icon = icon }

    fun yOffset(yOffset: Int): MarkerOptions = apply { this.yOffset = yOffset }

    fun extraInfo(extraInfo: Bundle): MarkerOptions = apply { this.extraInfo = extraInfo }

    override fun create(): Overlay = Marker(position, icon, yOffset, extraInfo)
}
