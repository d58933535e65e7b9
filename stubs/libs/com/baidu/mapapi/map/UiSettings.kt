// Stand-in for Baidu map's UiSettings (not served): the gesture switches of a map.
package com.baidu.mapapi.map

class UiSettings internal constructor() {
    var isRotateGesturesEnabled: Boolean = true
}
