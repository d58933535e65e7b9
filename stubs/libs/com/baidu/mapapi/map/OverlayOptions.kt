// Stand-in for Baidu map's OverlayOptions (not served): what BaiduMap.addOverlay builds an overlay from.
package com.baidu.mapapi.map

abstract class OverlayOptions {
    internal abstract fun create(): Overlay
}
