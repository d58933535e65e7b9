/*
 * Runs the star society home screen: shortcut buttons, a recently visited community strip and a
 * Baidu map of area markers. On resume, location permission is checked. Once it is granted, the
 * location client takes one GPS or network fix, centers the map there and, on the first fix only,
 * loads the areas inside the visible bounds. Dragging the map further than a touch slop reloads
 * areas. Each area becomes a marker at most once, keyed by id in overlayMap, and tapping a marker
 * opens LastVisitActivity.
 */
package com.mi20.xs.main.fragment.star

import android.Manifest
import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.app.ActivityCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.MapAreaListRequest
import com.mi20.xs.bean.MapBean
import com.mi20.xs.bean.MapUserInfo
import com.mi20.xs.community.CategoryActivity
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.databinding.FragmentStarBinding
import com.mi20.xs.diary.DiaryTagActivity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.LastVisitActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.search.MatchActivity
import com.mi20.xs.search.SearchActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.LocationUploadUtil
import com.mi20.xs.util.PermissionUtils
import com.mi20.xs.util.SpUtils
import com.mi20.xs.widget.MapLocationPop
import kotlin.math.sqrt
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The three MAP_AREA values equal the literal keys that are written into marker extras and read
 * back in the marker click listener.
 */
const val PATH_LIKE = "like"
const val PATH_DISLIKE = "dislike"
const val MAP_AREA_NAME = "mapAreaName"
const val MAP_AREA_NUMBER = "mapAreaNumber"
const val MAP_AREA_ID = "mapAreaId"

class StarSocietyFragment(contentLayoutId: Int = R.layout.fragment_star) :
    BaseVMFragment<FragmentStarBinding, StarSocietyViewModel>(contentLayoutId) {
    /**
     * mLocation stays null until the first usable fix. While it is null,
     * startLocationUpdatesIfNeeded is allowed to start the client again.
     */
    var myLocationListener: BDAbstractLocationListener? = null
    var mLocationClient: LocationClient? = null
    var mLocation: BDLocation? = null
    /**
     * Maps area id to its map marker. An area that is already present is not added again, so later
     * responses do not refresh its pop.
     */
    val overlayMap: MutableMap<Int, Overlay> = mutableMapOf()
    /**
     * Ensures only the first fix triggers the visible-bounds area load.
     */
    var isFirstReq: Boolean = true

    override fun initView() {
        ImmersionBar.setTitleBar(this, binding.toolbar)

        binding.search.setOnClickListener {
            SearchActivity.start(requireActivity())
        }

        binding.add.setOnClickListener {
            showPop(it)
        }

        binding.ivCommunity.setOnClickListener {
            goCategory("社区空间", 1)
        }

        binding.ivDiary.setOnClickListener {
            goDailyTag()
        }

        binding.ivPair.setOnClickListener {
            goMatch()
        }

        // The rationale check is true after a plain denial, so the dialog is shown again with
        // force to skip the stored denial flag. When it is false, as after a permanent denial, the
        // user is sent to system settings.
        binding.tvSetting.setOnClickListener {
            activity?.let { act ->
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        act,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    maybeRequestLocationPermission(force = true)
                } else {
                    PermissionUtils.goToSetting(act)
                }
            }
        }

        initBaiDuMap()

        initBaiduLocation()
    }

    /**
     * 添加用户展示Pop
     */
    private fun addMapLocationPop(
        position: LatLng,
        userList: List<MapUserInfo>?,
        mapAreaId: Int,
        mapAreaName: String,
        mapAreaNumber: Int
    ) {
        // Skips any area that already has a marker in overlayMap.
        if (overlayMap[mapAreaId] == null) {
            val pop = context?.let { cx -> MapLocationPop(cx) }
            // The marker icon is a snapshot of the pop view, taken 200 ms after setUserList calls
            // back, on the main looper. The bundle keys written here are the ones the marker click
            // listener reads back.
            pop?.setUserList(userList, mapAreaNumber) {
                val mainLooper = context?.mainLooper
                if (mainLooper != null) {
                    Handler(mainLooper).postDelayed({
                        val bitmap = BitmapDescriptorFactory
                            .fromView(pop)
                        val bundle = Bundle()
                        bundle.putInt("mapAreaId", mapAreaId)
                        bundle.putString("mapAreaName", mapAreaName)
                        bundle.putInt("mapAreaNumber", mapAreaNumber)
                        val option = MarkerOptions()
                            .position(position)
                            .icon(bitmap)
                            .yOffset(-30)
                            .extraInfo(bundle)
                        val overlay = binding.bMapView.map.addOverlay(option)
                        overlayMap[mapAreaId] = overlay
                    }, 200)
                }
            }
        }
    }

    /**
     * 初始化百度地图
     */
    private fun initBaiDuMap() {
        // 阻止父布局拦截地图的触摸事件
        binding.bMapView.parent.requestDisallowInterceptTouchEvent(true)
        // 将地图裁剪为圆角
        binding.bMapView.outlineProvider = object : ViewOutlineProvider() {
            // Gives the map a 10 dp corner radius. clipToOutline below makes the map draw only
            // inside this rounded rectangle.
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, DisplayUtil.dip2px(10f).toFloat())
            }
        }
        binding.bMapView.clipToOutline = true

        // 设置地图初始化居中点和缩放等级
        var mapStatus : MapStatus = MapStatus.Builder().zoom(18f).target(LatLng(1.0, 1.0)).build()
        // Starts at zoom 18 on a fixed point. The first location fix later moves only the center,
        // through newLatLng.
        val mapStatusUpdate: MapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus)
        binding.bMapView.map.setMapStatus(mapStatusUpdate)

        binding.bMapView.map.uiSettings.isRotateGesturesEnabled = true // 允许手势旋转

        // 隐藏 SDK 自带的缩放控件（加号/减号按钮）
        binding.bMapView.showZoomControls(false)
        // Turns on the my-location layer, which setMyLocationData fills once a fix arrives.
        binding.bMapView.map.isMyLocationEnabled = true
        var xAxis:Float? = null
        var yAxis:Float? = null
        // Minimum finger travel in pixels for a touch to count as a drag that reloads areas.
        val touchSlop = DisplayUtil.dip2px(10f)
        //监听地图是否移动到了另一个地方
        binding.bMapView.map.setOnMapTouchListener { event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL -> Log.e("---->", "ACTION_CANCEL x=${event.x} y=${event.y}")
                MotionEvent.ACTION_OUTSIDE -> Log.e("---->", "ACTION_OUTSIDE x=${event.x} y=${event.y}")

                // Remembers where the finger went down, because ACTION_UP measures the travel from
                // here.
                MotionEvent.ACTION_DOWN  -> {
                    xAxis = event.x
                    yAxis = event.y
                }

                MotionEvent.ACTION_UP -> {
                    if (xAxis != null && yAxis != null) {
                        val xDistance = event.x - xAxis!!
                        val yDistance = event.y - yAxis!!
                        // Straight-line travel. With a 30 px slop, a touch from (100,100) to
                        // (118,124) moves exactly 30 px, which is not greater, so nothing reloads.
                        val distance = sqrt(xDistance * xDistance + yDistance * yDistance)
                        if (distance > touchSlop) {
                            // Zoomed in past 15.5, areas are fetched for the visible bounds.
                            // Zoomed further out, the default area list is fetched instead.
                            if (binding.bMapView.map.mapStatus.zoom > 15.5) {
                                getMapVisibleBounds()
                            } else {
                                getMapAreaListDefault()
                            }
                        }
                    }
                }
            }
        }

        binding.bMapView.map.setOnMarkerClickListener { marker ->
            val mapAreaId = marker.extraInfo.getInt("mapAreaId")
            val mapAreaName = marker.extraInfo.getString("mapAreaName")
            val mapAreaNumber = marker.extraInfo.getInt("mapAreaNumber")
            LastVisitActivity.start(activity, mapAreaId, mapAreaName?:"", mapAreaNumber)
            true
        }

    }

    /**
     * 获取地图可视范围
     */
    private fun getMapVisibleBounds() {
        // Takes the map's current visible rectangle, whose northeast and southwest corners give
        // the longitude and latitude ranges.
        val latLngBounds = binding.bMapView.map.mapStatus.bound

        val northeast = latLngBounds.northeast
        val southwest = latLngBounds.southwest

        val infoText = "地图边界信息：" + """
            可视范围边界：
            左上角（东北）：
            纬度 = ${northeast.latitude}
            经度 = ${northeast.longitude}
            
            右下角（西南）：
            纬度 = ${southwest.latitude}
            经度 = ${southwest.longitude}
        """.trimIndent()

        // 输出到日志
        println(infoText)
        // Passes strings in the order southwest longitude, northeast longitude, southwest
        // latitude, northeast latitude, which must match MapAreaListRequest's parameter order.
        getMapAreaList(MapAreaListRequest(southwest.longitude.toString(),
                                          northeast.longitude.toString(),
                                          southwest.latitude.toString(),
                                          northeast.latitude.toString()))
    }


    /**
     * 创建百度GPS
     */
    private fun initBaiduLocation() {
        // Only configures the client and the listener. Nothing runs until
        // startLocationUpdatesIfNeeded registers the listener and calls start.
        mLocationClient = LocationClient(getContext())
        // 创建定位配置
        val option = LocationClientOption()
        option.setOpenGps(true) // 是否打开 GPS
        option.setCoorType("bd09ll") // 设置坐标系为百度经纬度坐标系
        option.setScanSpan(1000) // 默认是 0，表示只定位一次；设置为 1000 表示每 1 秒定位一次
        mLocationClient?.setLocOption(option)

        // 设置定位监听
        myLocationListener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                if (location != null) {
                    // 获取到定位结果
                    val locationType = location.locType
                    // Only GPS and network fixes are used. Any other location type is ignored, and
                    // the client keeps running until a usable fix arrives.
                    if (locationType == BDLocation.TypeGpsLocation || locationType == BDLocation.TypeNetWorkLocation) {
                        // 定位结果：GPS / 网络
                        mLocation = location
                        val update = MapStatusUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude))

                        binding.bMapView.map.setMapStatus(update)

                        val locData: MyLocationData = MyLocationData.Builder()
                            .accuracy(location.radius)
                            .latitude(location.latitude)
                            .longitude(location.longitude)
                            .build()

                        // 设置定位数据
                        binding.bMapView.map.setMyLocationData(locData)

                        // 隐藏地图空视图
                        binding.bMapEmptyView.visibility = View.GONE

                        // 移除监听，停止定位
                        mLocationClient?.unRegisterLocationListener(myLocationListener)
                        // Stopping after the first usable fix makes this a one-shot locate.
                        // mLocation is now set, so startLocationUpdatesIfNeeded will not restart
                        // the client.
                        mLocationClient?.stop()

                        if (isFirstReq) {
                            isFirstReq = false
                            getMapVisibleBounds()
                        }
                    }
                }
            }

            // 可选重写方法
            override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
                super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
            }
        }
    }

    override fun onResume() {
        // The Baidu map view follows the fragment's lifecycle through onResume, onPause and
        // onDestroy.
        binding.bMapView.onResume()
        super.onResume()
        LogManager.i("onResume StarSocietyFragment")
        // Checks permission without prompting. The prompting path is
        // maybeRequestLocationPermission, which is reached from the settings button.
        updateLocationUiWithoutRequest()
    }

    private fun maybeRequestLocationPermission(force: Boolean = false) {
        val activity = activity ?: return
        if (PermissionUtils.hasFineLocationPermission(activity)) {
            // Permission is granted, so any stored denial flag is cleared.
            SpUtils.getInstance(activity).saveValue("hasDenyKey", false)
            hidePermissionGuide()
            startLocationUpdatesIfNeeded()
            return
        }
        showPermissionGuide()
        val hasDenied = SpUtils.getInstance(activity).getValue("hasDenyKey", false)
        // After a recorded denial, the dialog is not shown again unless force is true.
        if (hasDenied && !force) return
        // The first callback clears the denial flag and starts locating. The second sets the flag
        // and keeps the guide visible, so later calls without force stay silent.
        DialogUtil.requestPermissionWithPrivacyDialog(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            R.string.permission_dialog_location_title,
            R.string.permission_dialog_location_desc_home,
            R.string.permission_dialog_location_setting_desc,
            {
                SpUtils.getInstance(activity).saveValue("hasDenyKey", false)
                hidePermissionGuide()
                startLocationUpdatesIfNeeded()
            },
            {
                SpUtils.getInstance(activity).saveValue("hasDenyKey", true)
                showPermissionGuide()
            }
        )
    }

    private fun updateLocationUiWithoutRequest() {
        val activity = activity ?: return
        if (PermissionUtils.hasFineLocationPermission(activity)) {
            SpUtils.getInstance(activity).saveValue("hasDenyKey", false)
            hidePermissionGuide()
            startLocationUpdatesIfNeeded()
        } else {
            showPermissionGuide()
        }
    }

    private fun startLocationUpdatesIfNeeded() {
        // Runs only until a fix has been stored, so resuming after a successful locate neither
        // restarts the client nor calls the location upload check again.
        if (mLocation == null) {
            mLocationClient?.registerLocationListener(myLocationListener)
            mLocationClient?.start()
            activity?.let { LocationUploadUtil.checkAndUploadLocation(it) }
        }
    }

    private fun showPermissionGuide() {
        binding.bMapEmptyView.visibility = View.VISIBLE
        binding.rlCheckPermission.visibility = View.VISIBLE
    }

    private fun hidePermissionGuide() {
        binding.rlCheckPermission.visibility = View.GONE
        binding.bMapEmptyView.visibility = View.GONE
    }

    override fun onPause() {
        binding.bMapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Stops the client in case no fix arrived before destruction, then turns off the location
        // layer and releases the map.
        mLocationClient?.stop()
        binding.bMapView.map.isMyLocationEnabled = false
        binding.bMapView.onDestroy()
        super.onDestroy()
    }

    override fun initData() {
        // Each response that carries data builds a new adapter over that list and calls start on
        // the strip. A response without data leaves the current adapter in place.
        mViewModel.lastVisitListResponse.observe(this) {
            it.data?.let { data ->
                binding.rvLastVisit.adapter = StarSocietyAdapter(data) { community ->
                    CommunityDetailActivity.start(requireActivity(), community.id)
                }
                binding.rvLastVisit.start()
            }
        }

        mViewModel.lastVisitList()

    }

    /**
     * 上报用户位置信息
     */
    private fun uploadUserLocation(location: BDLocation) {
        Api.getComApi()
            .recordLocation(location.latitude.toString(), location.longitude.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onFailed(code: Int, msg: String) {
                }

                override fun onSuccess(data: Any?, msg: String) {
                }
            })
    }

    /**
     * 查询默认地区信息并添加到地图
     */
    fun getMapAreaListDefault() {
        Api.getComApi()
            .mapAreaListDefault()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<MapBean>(){
                override fun onFailed(code: Int, msg: String) {
                    Log.e("---->", msg)
                }

                override fun onSuccess(data: MapBean?, msg: String) {
                    if (data != null) {
                        // Every returned area goes through addMapLocationPop, which ignores ids
                        // that are already on the map.
                        data.mapAreaDtoList?.forEach { item ->
                            addMapLocationPop(
                                LatLng(item.lat.toDouble(), item.lon.toDouble()), item.userList,
                                item.id, item.name, item.userNum
                            )
                        }
                    }
                }
            })
    }

    /**
     * 查询可视范围内的地区信息并添加到地图
     */
    fun getMapAreaList(request: MapAreaListRequest) {
        Api.getComApi()
            .mapAreaList(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<MapBean>(){
                override fun onFailed(code: Int, msg: String) {
                    Log.e("---->", msg)
                }

                override fun onSuccess(data: MapBean?, msg: String) {
                    if (data != null) {
                        data.mapAreaDtoList?.forEach { item ->
                            addMapLocationPop(
                                LatLng(item.lat.toDouble(), item.lon.toDouble()), item.userList,
                                item.id, item.name, item.userNum
                            )
                        }
                    }
                }
            })
    }

    private fun goCategory(name: String, index: Int = 0) {
        CategoryActivity.start(requireActivity(), name, index)
    }

    private fun goDailyTag() {
        DiaryTagActivity.start(requireActivity())
    }


    private fun goMatch() {
        startActivity(Intent(requireActivity(), MatchActivity::class.java))
    }

}
