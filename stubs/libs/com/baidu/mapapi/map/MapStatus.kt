// Stand-in for Baidu map's MapStatus (not served): centre, zoom level and visible region of a map.
package com.baidu.mapapi.map

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds

class MapStatus internal constructor(val target: LatLng, val zoom: Float, val bound: LatLngBounds) {

    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 12f

        fun zoom(zoom: Float): Builder = apply { this.zoom = zoom }

        fun target(target: LatLng): Builder = apply { this.target = target }

        fun build(): MapStatus = MapStatus(target, zoom, LatLngBounds(target, target))
    }
}
