// Stand-in for Baidu map's BitmapDescriptor (not served): the image of a marker.
package com.baidu.mapapi.map

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(internal val bitmap: Bitmap?)
