// Stand-in for Baidu map's MapStatusUpdate (not served): a change of centre and, if given, of zoom.
package com.baidu.mapapi.map

import com.baidu.mapapi.model.LatLng

class MapStatusUpdate internal constructor(internal val target: LatLng, internal val zoom: Float?)
