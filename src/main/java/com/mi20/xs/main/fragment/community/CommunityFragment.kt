/*
 * Builds the community tab: a header of image buttons that open the matching, diary-tag, category
 * and broadcast screens, a hot diary-tag list, and a recently visited community list. initView
 * sizes and wires the header and creates the recent-visits adapter before calling initData.
 * initData registers the broadcast observer and starts both network loads, so the adapter already
 * exists when a response arrives. Broadcasts are re-requested through the view model on every
 * onResume, and its response fills the header's scrolling text. Network calls subscribe on the io
 * scheduler and deliver on the main thread, and failures are ignored.
 */
package com.mi20.xs.main.fragment.community

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.add.ReleaseDiaryActivity
import com.mi20.xs.add.ReleaseSomethingActivity
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.Broadcast
import com.mi20.xs.bean.Community
import com.mi20.xs.bean.DiaryTagBean
import com.mi20.xs.community.CategoryActivity
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.databinding.FragmentCommunityBinding
import com.mi20.xs.diary.DiaryTagActivity
import com.mi20.xs.diary.DiaryTagAdapter
import com.mi20.xs.diary.DiaryTagDetailActivity
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.search.MatchActivity
import com.mi20.xs.search.SearchActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.ScreenUtil
import com.mi20.xs.util.SpUtils
import com.mi20.xs.viewModel.BroadcastViewModel
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CommunityFragment(contentLayoutId: Int) :
    BaseVMFragment<FragmentCommunityBinding, BroadcastViewModel>(contentLayoutId) {

    lateinit var  lastVisitAdapter : CommunityAdapter
    /**
     * Assigned only when the hot-list request succeeds with a non-null result, so reading it
     * earlier throws.
     */
    lateinit var  hotAdapter : DiaryTagAdapter

    /**
     * Replaced wholesale on each broadcast response. Only its first entry is ever displayed.
     */
    private val broadcastList = ArrayList<Broadcast>()
    private var hotPage = 1
    private var lastVisitPage = 1
    /**
     * Page size sent with the recent-visits request.
     */
    private val perPage = 20

    override fun initView() {
        ImmersionBar.setTitleBar(this, binding.toolbar)
        binding.search.search.setOnClickListener { SearchActivity.start(requireActivity()) }
        binding.search.add.setOnClickListener { showPop(it) }
        // The banner width is the screen width minus 32 dp, and its height keeps a 7.46:1 ratio.
        // For example, at 1080 px and 3x density it is 1080−96=984 px wide and 131 px high.
        val screenWidth = ScreenUtil.getScreenWidth(context) - DisplayUtil.dpToPx(requireContext(),32).toInt()
        val head = binding.head
        head.ivPair.layoutParams.width = screenWidth
        head.ivPair.layoutParams.height = (screenWidth/7.46).toInt()
        head.ivPair.setOnClickListener { goMatch()
        }
        head.ivDiary.setOnClickListener { goDailyTag() }
        head.tvGround.setOnClickListener {
        }
        // Both category shortcuts open the same titled screen and differ only in the index passed.
        head.tvLastVisit.setOnClickListener {
            goCategory("社区空间", 2)
        }
        head.ivCommunity.setOnClickListener {

            goCategory("社区空间", 1)
        }
        // Each of the two tiles takes half of the width left after 42 dp, at a 3.6086:1 ratio. At
        // 1080 px and 3x density that gives (1080−126)/2=477 px wide and 132 px high.
        val size = ((ScreenUtil.getScreenWidth(context)
                - DisplayUtil.dpToPx(requireContext(),42)) / 2).toInt()
        head.ivCommunity.layoutParams.width = size
        head.ivCommunity.layoutParams.height = (size/3.6086).toInt()
        head.ivDiary.layoutParams.width = size
        head.ivDiary.layoutParams.height = (size/3.6086).toInt()
        head.tvBroadcast.setOnClickListener {
            goBroadcast()
        }

        // Selected after 5000 ms so a marquee-style broadcast line can start scrolling.
        head.tvBroadcast.postDelayed({
            head.tvBroadcast.isSelected = true
        }, 5000)

        lastVisitAdapter = object : CommunityAdapter() {
            override fun onItemClick(communityId: Int) {
                CommunityDetailActivity.start(requireActivity(), communityId)
            }
        }
        binding.rvLastVisit.adapter = lastVisitAdapter

        initData()
    }

    private fun goDailyTag() {
        DiaryTagActivity.start(requireActivity())
    }

    private fun goCategory(name:String,index: Int = 0) {
        CategoryActivity.start(requireActivity(), name,index)
    }

    private fun goMatch() {
        startActivity(Intent(requireActivity(), MatchActivity::class.java))
    }

    private fun goBroadcast() {
        startActivity(Intent(requireActivity(), BroadcastActivity::class.java))
    }

    override fun initData() {
        // The observer is bound to the fragment's lifecycle. It shows "nickname:content" of the
        // first broadcast, and null or empty data leaves the previous text on screen.
        mViewModel.response.observe(this, Observer {
            it.data?.data?.let {

                broadcastList.clear()
                broadcastList.addAll(it)
                if (broadcastList.isNotEmpty()) {
                    binding.head.tvBroadcast.text = "${broadcastList[0].nickname}:${broadcastList[0].broadcastContent}"
                }
            }
        })
        // Both page counters go back to 1 before the two loads start.
        hotPage = 1
        lastVisitPage = 1
        getHotList()
        getLastVisitList()
    }

    private fun getBroadcastList() {
        mViewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Broadcasts refresh on every resume, not just on first load.
        getBroadcastList()
        // A one-shot flag, cleared before the dialog is scheduled, so the release dialog opens
        // once per time the flag is set.
        if (SpUtils.getInstance(requireContext()).getValue("autoTriggerPublish",false)){
            SpUtils.getInstance(requireContext()).saveValue("autoTriggerPublish",false)
            // Shows the dialog 300 ms later on the main thread. Type 0 opens
            // ReleaseSomethingActivity, type 1 opens ReleaseDiaryActivity, and any other value
            // does nothing.
            Handler(Looper.getMainLooper()).postDelayed({
                DialogUtil.showReleaseDialog(requireContext()){
                        type ->
                    when(type) {
                        0 -> ReleaseSomethingActivity.start(requireActivity(), type)
                        1 ->  ReleaseDiaryActivity.start(requireActivity(), type)
                    }
                }
            }, 300)

        }
    }

    private fun getHotList() {
        // Fetches up to 100 tags from page 1 in a single call. Each success builds a new adapter
        // rather than updating the old one.
        Api.getComApi().getDiaryTagList(100, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<ArrayList<DiaryTagBean>?>() {
                override fun onSuccess(result: ArrayList<DiaryTagBean>?, msg: String) {
                    result?.let {
                        // A tapped tag opens its detail screen with its id converted to Int and
                        // null for the third argument.
                        hotAdapter = object : DiaryTagAdapter(it, 2) {
                            override fun onItemClick(diaryTagBean: DiaryTagBean) {
                                DiaryTagDetailActivity.start(
                                    requireContext(),
                                    diaryTagBean.id.toInt(),
                                    null
                                )
                            }
                        }
                        binding.rvHot.adapter = hotAdapter
                    }
                }

                override fun onFailed(code: Int, msg: String) {}
            })
    }

    private fun getLastVisitList() {
        Api.getComApi().getLastVisitList(perPage, lastVisitPage)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<ArrayList<Community>?>() {
                override fun onSuccess(result: ArrayList<Community>?, msg: String) {
                    // A null result leaves the current rows untouched.
                    if (result == null) return
                    if (hotPage == 1) {
                        lastVisitAdapter.setData(result!!)
                    } else {
                        lastVisitAdapter.addData(result!!)
                    }
                }

                override fun onFailed(code: Int, msg: String) {}
            })
    }
}
