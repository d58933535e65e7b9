// Stand-in for Baidu map's LatLng (not served): a latitude and longitude in degrees.
package com.baidu.mapapi.model

class LatLng(val latitude: Double, val longitude: Double)
