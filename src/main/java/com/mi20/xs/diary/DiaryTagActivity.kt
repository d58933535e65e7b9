/*
 * Shows the diary tags as pages of a ViewPager, twelve tags per page, each page a vertical list.
 * initView sets up the header and then calls initListData. That method fetches the tag list on the
 * IO scheduler and handles the result on the main thread. On success it cuts the list into chunks
 * of twelve, builds one page view per chunk with createPageView, and gives the views to VpAdapter.
 * Tapping a tag opens DiaryTagDetailActivity with that tag's id. A failed or null result leaves
 * the pager without an adapter.
 */
package com.mi20.xs.diary

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.DiaryTagBean
import com.mi20.xs.bean.DiaryTagBeanWarp
import com.mi20.xs.databinding.ActivityDiarytagBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.widget.VpAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *日记分组的 为标签列表
 *
 */
class DiaryTagActivity : BaseActivity<ActivityDiarytagBinding>() {

    /**
     * Lets content lay out behind a transparent status bar. The flags are OR-ed onto the current
     * visibility value, so flags already set stay set.
     */
    override fun immersive() {
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var option = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        option = option or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or 8
        window.decorView.systemUiVisibility = option
    }

    override fun initView() {
        binding.head.tvTitle.text = getString(R.string.diary_title)
        binding.head.tvTitle.setTextColor(Color.WHITE)
        binding.head.ivBack.setImageResource(R.drawable.back)
        // INVISIBLE keeps the button's space in the header, unlike GONE.
        binding.head.tvRightButton.visibility = View.INVISIBLE

        initListData()
    }


    @SuppressLint("CheckResult")
    private fun initListData() {
        // The request runs on the IO thread and results arrive on the main thread. StarSubscriber
        // splits them into onSuccess and onFailed.
        Api.getComApi()
                .getDiaryTagList(100, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : StarSubscriber<ArrayList<DiaryTagBean>?>() {
                    override fun onSuccess(data: ArrayList<DiaryTagBean>?, msg: String) {
                        // observeOn already delivers on the main thread, so this block runs at
                        // once.
                        runOnUiThread {
                            if (data != null) {

                                // This is ceiling division. For example, 25 tags give (25 + 11) /
                                // 12 = 3 pages holding 0–11, 12–23 and 24. An empty list gives 0
                                // pages and an empty adapter.
                                val pageNum = (data.size + 12 - 1) / 12
                                val viewList = mutableListOf<View>()
                                for (i in 0 until pageNum) {
                                    // The last page ends at data.size, so subList never runs past
                                    // the end. With exactly 24 tags the last page is 12 until 24,
                                    // a full page.
                                    if (i == pageNum - 1) {
                                        // Each subList is a view over data, not a copy.
                                        val dataTemp = data.subList(12 * i, data.size)
                                        viewList.add(createPageView(dataTemp))
                                    } else {
                                        val dataTemp = data.subList(12 * i, 12 * i + 12)
                                        viewList.add(createPageView(dataTemp))
                                    }
                                }
                                val adapter = VpAdapter(viewList)
                                binding.vpTag.adapter = adapter
                            }
                        }
                    }

                    // A failure is ignored, so the screen shows only the header.
                    override fun onFailed(code: Int, msg: String) {
                    }
                })
    }

    private fun createPageView(data: List<DiaryTagBean>): View {
        val inflater = LayoutInflater.from(this)
        // With a null parent, the page root's layout params are not created during inflation.
        val pageView = inflater.inflate(R.layout.diary_tag_layout, null)
        val linerRcy = pageView.findViewById<RecyclerView>(R.id.recyclerView)
        val itemAdapter = ServiceItemAdapter {
            // The tag id is narrowed with toInt before it is passed to the detail screen.
            DiaryTagDetailActivity.start(this@DiaryTagActivity, it.id.toInt(), null)
        }
        linerRcy.layoutManager = LinearLayoutManager(this)

        itemAdapter.resetData(DiaryTagBeanWarp(data))
        linerRcy.adapter = itemAdapter
        itemAdapter.notifyDataSetChanged()
        return pageView
    }

    /**
     * Returns a colour resource id, not a colour value.
     */
    override fun getNavigationBarColor(): Int = R.color.black

    companion object {
        /**
         * JvmStatic lets Java callers use DiaryTagActivity.start directly.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, DiaryTagActivity::class.java)
            context.startActivity(intent)
        }
    }
}
