// Stand-in for Baidu map's LatLngBounds (not served): the north-east and south-west corners of a region.
package com.baidu.mapapi.model

class LatLngBounds(val northeast: LatLng, val southwest: LatLng)
