// Stand-in for Baidu map's MapStatusUpdateFactory (not served): makes map status changes.
package com.baidu.mapapi.map

import com.baidu.mapapi.model.LatLng

object MapStatusUpdateFactory {
    fun newMapStatus(status: MapStatus): MapStatusUpdate = MapStatusUpdate(status.target, status.zoom)

    fun newLatLng(target: LatLng): MapStatusUpdate = MapStatusUpdate(target, null)
}
