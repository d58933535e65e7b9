/*
 * Shows a paged list of users who recently visited a map area, opened through start with the
 * area's id, name and visitor count as extras. initView reads those extras into fields, builds the
 * title and wires the refresh layout so that pulling down calls getFirstData and pulling up calls
 * getMoreData. getFirstData replaces the adapter's list, and getMoreData appends to it. Both store
 * the latest response in mData, whose nextId is the cursor for the next page. Requests run on the
 * IO scheduler and deliver results on the main thread, where the refresh indicators are closed.
 */
package com.mi20.xs.main.activity

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.MapAreaUserInfoDto
import com.mi20.xs.databinding.ActivityLastVisitBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.adpter.LastVisitAdapter
import com.mi20.xs.util.ToastUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 最近来过
 */
class LastVisitActivity : BaseActivity<ActivityLastVisitBinding>() {
    companion object {
        const val AREA_ID = "area_id"
        const val AREA_NAME = "area_name"
        const val AREA_NUMBER = "area_number"

        /**
         * act may be null, in which case the intent is built but nothing is started.
         */
        fun start(act: FragmentActivity?, mapAreaId: Int, mapAreaName: String, mapAreaNumber: Int) {
            val intent = Intent(act, LastVisitActivity::class.java)
            intent.putExtra(AREA_ID, mapAreaId)
            intent.putExtra(AREA_NAME, mapAreaName)
            intent.putExtra(AREA_NUMBER, mapAreaNumber)
            act?.startActivity(intent)
        }
    }

    /**
     * Holds only the most recent page returned, not the accumulated list; its nextId decides
     * whether another page is requested.
     */
    var mData: MapAreaUserInfoDto? = null
    var mapAreaId:Int?=null
    var mapAreaName:String?=null
    var mapAreaNumber:Int?=null
    val adapter = LastVisitAdapter(null)

    override fun initView() {
        // If the extras exist but a key is missing, getInt yields 0; if there are no extras at
        // all, these fields stay null.
        mapAreaId = intent.extras?.getInt(AREA_ID)
        mapAreaName = intent.extras?.getString(AREA_NAME)
        mapAreaNumber = intent.extras?.getInt(AREA_NUMBER)
        binding.tvTitle.text = "$mapAreaName 最近来过$mapAreaNumber 人"
        val manager = LinearLayoutManager(this)
        binding.rv.layoutManager = manager
        binding.rv.adapter = adapter
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).setFinishDuration(0))
        binding.refreshLayout.setOnRefreshListener { getFirstData() }
        binding.refreshLayout.setOnLoadMoreListener { getMoreData() }
    }

    override fun initBaseData() {
        super.initBaseData()
        getFirstData()
    }

    private fun getFirstData() {
        Api.getComApi().mapAreaUserListFirst(mapAreaId ?: 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<MapAreaUserInfoDto>() {
                // On failure the list keeps its previous contents and the header is closed as
                // failed.
                override fun onFailed(code: Int, msg: String) {
                    Log.e("---->", msg)
                    binding.refreshLayout.finishRefresh(false)
                }

                override fun onSuccess(data: MapAreaUserInfoDto?, msg: String) {
                    this@LastVisitActivity.mData = data
                    adapter.setData(data?.mapAreaUserInfoDtoList)
                    binding.refreshLayout.finishRefresh()
                }
            })
    }

    private fun getMoreData() {
        // A null nextId, whether from the last page or from a first load that never succeeded,
        // ends paging with a toast and sends no request.
        if (mData?.nextId == null) {
            ToastUtil.show("没有更多了")
            binding.refreshLayout.finishLoadMore()
            return
        }
        Api.getComApi().mapAreaUserListMore(mapAreaId ?: 0, mData?.nextId ?: 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<MapAreaUserInfoDto>() {
                override fun onFailed(code: Int, msg: String) {
                    Log.e("---->", msg)
                    binding.refreshLayout.finishLoadMore(false)
                }

                override fun onSuccess(data: MapAreaUserInfoDto?, msg: String) {
                    // Overwriting mData advances the cursor, so the next pull-up asks for the page
                    // after this one.
                    this@LastVisitActivity.mData = data
                    adapter.addData(data?.mapAreaUserInfoDtoList)
                    binding.refreshLayout.finishLoadMore()
                }
            })
    }
}
