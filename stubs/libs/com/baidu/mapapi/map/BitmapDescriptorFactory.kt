// Stand-in for Baidu map's BitmapDescriptorFactory (not served): snapshots a view as a marker image.
package com.baidu.mapapi.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object BitmapDescriptorFactory {
    fun fromView(view: View): BitmapDescriptor {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return BitmapDescriptor(null)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptor(bitmap)
    }
}
