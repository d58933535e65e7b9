// Stand-in for Baidu map's BaiduMap (not served): the state of a MapView (centre, zoom, markers, own position) and its listeners.
package com.baidu.mapapi.map

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import kotlin.math.hypot
import kotlin.math.pow

class BaiduMap internal constructor(private val view: MapView) {

    fun interface OnMapTouchListener {
        fun onTouch(event: MotionEvent)
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    val uiSettings = UiSettings()

    var isMyLocationEnabled = false
        set(value) {
            field = value
            view.invalidate()
        }

    private var target = LatLng(0.0, 0.0)
    private var zoom = 12f
    private val overlays = ArrayList<Overlay>()
    private var myLocation: MyLocationData? = null
    private var touchListener: OnMapTouchListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    /** Centre, zoom and the region the view shows, at a flat scale of 256 px for 360° at zoom 0. */
    val mapStatus: MapStatus
        get() {
            val halfWidth = view.width / 2.0 * degreesPerPixel()
            val halfHeight = view.height / 2.0 * degreesPerPixel()
            val northeast = LatLng(target.latitude + halfHeight, target.longitude + halfWidth)
            val southwest = LatLng(target.latitude - halfHeight, target.longitude - halfWidth)
            return MapStatus(target, zoom, LatLngBounds(northeast, southwest))
        }

    fun setMapStatus(update: MapStatusUpdate) {
        target = update.target
        update.zoom?.let { zoom = it }
        view.invalidate()
    }

    fun addOverlay(options: OverlayOptions): Overlay {
        val overlay = options.create()
        overlays.add(overlay)
        view.invalidate()
        return overlay
    }

    fun setMyLocationData(data: MyLocationData) {
        myLocation = data
        view.invalidate()
    }

    fun setOnMapTouchListener(listener: OnMapTouchListener?) {
        touchListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    private fun degreesPerPixel(): Double = 360.0 / (256.0 * 2.0.pow(zoom.toDouble()))

    private fun screenX(latLng: LatLng): Float =
        (view.width / 2.0 + (latLng.longitude - target.longitude) / degreesPerPixel()).toFloat()

    private fun screenY(latLng: LatLng): Float =
        (view.height / 2.0 - (latLng.latitude - target.latitude) / degreesPerPixel()).toFloat()

    /** Where a marker's image stands: centred above its position, moved by its yOffset. */
    private fun markerRect(marker: Marker): RectF {
        val x = screenX(marker.position)
        val y = screenY(marker.position) + marker.yOffset
        val bitmap = marker.icon?.bitmap
        val width = bitmap?.width?.toFloat() ?: MARKER_SIZE
        val height = bitmap?.height?.toFloat() ?: MARKER_SIZE
        return RectF(x - width / 2, y - height, x + width / 2, y)
    }

    internal fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawColor(LAND)
        for (marker in overlays.filterIsInstance<Marker>()) {
            val rect = markerRect(marker)
            val bitmap = marker.icon?.bitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, rect.left, rect.top, paint)
            } else {
                paint.color = Color.RED
                canvas.drawOval(rect, paint)
            }
        }
        val location = myLocation
        if (isMyLocationEnabled && location != null) {
            paint.color = Color.BLUE
            val position = LatLng(location.latitude, location.longitude)
            // The dot has a fixed size and accuracy is not drawn, unlike Baidu's location layer,
            // which shows an accuracy circle.
            canvas.drawCircle(screenX(position), screenY(position), MARKER_SIZE / 2, paint)
        }
    }

    /** Reports each touch; a drag moves the centre, a tap on a marker reports that marker. */
    internal fun onTouch(event: MotionEvent): Boolean {
        touchListener?.onTouch(event)
        // Only the first pointer is followed, so there is no pinch zoom or rotation, unlike
        // Baidu's map, which zooms on a pinch.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val degrees = degreesPerPixel()
                target = LatLng(
                    target.latitude + (event.y - lastY) * degrees,
                    target.longitude - (event.x - lastX) * degrees
                )
                lastX = event.x
                lastY = event.y
                view.invalidate()
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                if (hypot(event.x - downX, event.y - downY) <= slop) {
                    val hit = overlays.filterIsInstance<Marker>().lastOrNull { markerRect(it).contains(event.x, event.y) }
                    if (hit != null) markerClickListener?.onMarkerClick(hit)
                }
            }
        }
        return true
    }

    private companion object {
        const val MARKER_SIZE = 24f
        const val LAND = 0xFFE8EEE0.toInt()
    }
}
