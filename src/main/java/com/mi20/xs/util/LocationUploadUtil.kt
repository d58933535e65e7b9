/*
 * Requests one location fix from the Baidu location SDK and sends its latitude and longitude to
 * the server. Public calls first require fine-location permission, then, unless the call is marked
 * as app startup, a gap of at least five minutes since the last successful upload. The timestamp
 * for that check lives in shared preferences and is written only when the server call succeeds, so
 * a failed fix or upload lets the next call try again. The client and its listener are held in
 * object fields; every path stops and clears them through stopLocationClient.
 */
package com.mi20.xs.util

import android.content.Context
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LocationUploadUtil {

    private const val PREF_NAME = "location_upload_prefs"
    private const val KEY_LAST_UPLOAD_TIMESTAMP = "last_upload_timestamp"
    private const val KEY_LAST_UPLOAD_DATE = "last_upload_date"

    /**
     * Shared between startLocationUpload and stopLocationClient; null when no fix is in progress.
     */
    private var mLocationClient: LocationClient? = null
    private var myLocationListener: BDAbstractLocationListener? = null

    /**
     * 检查并上传位置信息（默认模式）
     */
    fun checkAndUploadLocation(context: Context) {
        checkAndUploadLocation(context, false)
    }

    /**
     * 检查并上传位置信息
     * @param isAppStartup 是否为APP启动时的强制上传
     *                    true: 强制上传，不进行5分钟间隔检查（但仍检查位置权限）
     *                    false: 智能上传，检查位置权限和5分钟间隔
     *
     * 注意：无论哪种模式，都必须有位置权限才能上传
     */
    fun checkAndUploadLocation(context: Context, isAppStartup: Boolean) {
        // 检查位置权限 - 必须要有权限才上传
        if (!PermissionUtils.hasFineLocationPermission(context)) {
            Log.d("LocationUpload", "No location permission, skipping upload")
            return
        }

        if (!isAppStartup) {
            // 检查是否距离上次上传超过5分钟
            val lastUploadTimestamp = getLastUploadTimestamp(context)
            val currentTimestamp = System.currentTimeMillis()
            val timeDifference = currentTimestamp - lastUploadTimestamp

            if (timeDifference < 5 * 60 * 1000) { // 5分钟 = 5 * 60 * 1000毫秒
                Log.d("LocationUpload", "Location upload skipped, last upload was ${timeDifference / 1000} seconds ago")
                return
            }
        }

        // 开始定位并上传
        Log.d("LocationUpload", "Starting location upload${if (isAppStartup) " (app startup)" else ""}")
        startLocationUpload(context)
    }

    /**
     * 开始定位并上传用户位置
     */
    private fun startLocationUpload(context: Context) {
        try {
            // 初始化定位客户端
            mLocationClient = LocationClient(context.applicationContext)

            // 配置定位参数
            val option = LocationClientOption()
            option.setOpenGps(true)
            option.setCoorType("bd09ll")
            option.setScanSpan(0) // 单次定位
            option.setLocationNotify(false)
            option.setIgnoreKillProcess(false)
            mLocationClient?.locOption = option

            // 设置定位监听器
            myLocationListener = object : BDAbstractLocationListener() {
                // Only GPS and network fixes count; a null location or any other type stops the
                // client without uploading.
                override fun onReceiveLocation(location: BDLocation?) {
                    if (location != null && (location.locType == BDLocation.TypeGpsLocation ||
                                location.locType == BDLocation.TypeNetWorkLocation)) {

                        Log.d("LocationUpload", "Location received: lat=${location.latitude}, lng=${location.longitude}")

                        // 上传位置信息
                        uploadUserLocation(context, location)

                        // 停止定位
                        stopLocationClient()
                    } else {
                        Log.e("LocationUpload", "Failed to get location, locType: ${location?.locType}")
                        stopLocationClient()
                    }
                }

                override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
                    Log.d("LocationUpload", "Location diagnostic: $locType, $diagnosticType, $diagnosticMessage")
                }
            }

            mLocationClient?.registerLocationListener(myLocationListener)
            mLocationClient?.start()

        } catch (e: Exception) {
            Log.e("LocationUpload", "Error starting location upload: ${e.message}")
            // Clears any partly built client and listener left by the failure.
            stopLocationClient()
        }
    }

    /**
     * 上传用户位置
     */
    private fun uploadUserLocation(context: Context, location: BDLocation) {
        // Work runs on the IO scheduler and the result callbacks on the main thread.
        Api.getComApi().recordLocation(
            location.latitude.toString(),
            location.longitude.toString()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<Boolean>() {
                override fun onFailed(code: Int, msg: String) {
                    Log.e("LocationUpload", "Upload failed: $msg")
                }

                override fun onSuccess(data: Boolean?, msg: String) {
                    Log.d("LocationUpload", "Location uploaded successfully: $data")

                    // 保存上传时间戳
                    saveLastUploadTimestamp(context, System.currentTimeMillis())
                }
            })
    }

    /**
     * 停止定位客户端
     */
    private fun stopLocationClient() {
        try {
            // The listener is unregistered before the client stops, and both fields are nulled
            // afterwards, so the next start creates a fresh pair.
            myLocationListener?.let {
                mLocationClient?.unRegisterLocationListener(it)
            }
            mLocationClient?.stop()
            mLocationClient = null
            myLocationListener = null
            Log.d("LocationUpload", "Location client stopped")
        } catch (e: Exception) {
            Log.e("LocationUpload", "Error stopping location client: ${e.message}")
        }
    }

    /**
     * 获取上次上传时间戳
     */
    private fun getLastUploadTimestamp(context: Context): Long {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return prefs.getLong(KEY_LAST_UPLOAD_TIMESTAMP, 0L)
    }

    /**
     * 保存上次上传时间戳
     */
    private fun saveLastUploadTimestamp(context: Context, timestamp: Long) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().putLong(KEY_LAST_UPLOAD_TIMESTAMP, timestamp).apply()
        Log.d("LocationUpload", "Saved upload timestamp: $timestamp")
    }

    /**
     * 获取当前日期字符串 (格式: yyyy-MM-dd)
     */
    private fun getCurrentDateString(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * 获取上次上传日期
     */
    private fun getLastUploadDate(context: Context): String {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_LAST_UPLOAD_DATE, "") ?: ""
    }

    /**
     * 保存上次上传日期
     */
    private fun saveLastUploadDate(context: Context, date: String) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(KEY_LAST_UPLOAD_DATE, date).apply()
        Log.d("LocationUpload", "Saved upload date: $date")
    }

    /**
     * 清理资源
     */
    fun cleanup() {
        stopLocationClient()
    }
}
