/*
 * Shows one diary entry on a detail page and handles its like, report and comment actions.
 * refresh(position) loads the entry from FragmentPageAdapter into diaryData. initView then hides
 * the keyboard, fills the layout through updateView, loads the avatar and images, and reports a
 * browse through MineViewModel. Between onResume and onPause the fragment is registered on
 * EventBus, so onDiaryData can swap in an updated copy of the same entry and redraw. The position
 * is saved in the state bundle and read back in onCreate, so a re-created page reloads the same
 * entry.
 */
package com.mi20.xs.diary

import com.mi20.xs.R
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import com.mi20.xs.base.BaseVMFragment
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.comment.CommentListDialogFragment
import com.mi20.xs.databinding.FragmentDiaryDetailBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.report.ReportType
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.MineViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DiaryDetailFragment(@LayoutRes contentLayoutId: Int ) : BaseVMFragment<FragmentDiaryDetailBinding, MineViewModel>(contentLayoutId) {
    /** For the FragmentManager, which re-creates the page with its saved position. */
    constructor() : this(R.layout.fragment_diary_detail)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When savedInstanceState is null nothing is loaded here, and diaryData stays null until
        // refresh is called.
        savedInstanceState?.let { refresh(it.getInt("position")) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the index that refresh last received, or 0 if refresh never ran.
        outState.putInt("position", position)
    }

    /**
     * One adapter instance is shared: updateView attaches it to rvImages and initView fills it
     * with image URLs.
     */
    val adapter = object : FragmentDiaryAdapter() {}

    /**
     * Null until refresh finds an entry; while it is null, updateView blanks every field.
     */
    private var diaryData: DiaryTagDetailInfo? = null

    private var position: Int = 0
    var imUrls: List<String> = emptyList()

    private var isShow:Boolean = false




    override fun initView() {
        // Only acts when some view in the activity holds focus; the keyboard is hidden from that
        // view's window and the focus is dropped.
        val focusedView: View? = requireActivity().currentFocus

        if (focusedView != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)

            focusedView.clearFocus()
        }

        // Runs before the coroutine below, so the adapter is already attached to rvImages when the
        // images are pushed into it.
        updateView()

        diaryData?.let { info ->
            GlobalScope.launch(Dispatchers.Main){

                        GlideUtil.displayRoundUrl(info.userInfoDto.avatar, binding.ivAvatar)

                        info.images?.let {
                            // The empty check matters because "".split(",") yields [""], which
                            // would be one blank URL; "a.jpg,b.jpg" yields two entries.
                            if (it.isNotEmpty()) {
                                imUrls = it.split(",")
                                adapter.refreshData(imUrls)
                            }
                        }

            }

            // The response is only logged, and the observer lives as long as this fragment's
            // lifecycle.
            mViewModel.addDiaryBrowseNumResponse.observe(this@DiaryDetailFragment){
                LogManager.d("addDiaryBrowseNum() ${it.msg}")
            }
            mViewModel.addDiaryBrowseNum(info.id)
        }
    }

    private fun updateView(){
        val binding = binding

        // Read when updateView runs; before layout a view's top is 0, so the value can be 0. It is
        // passed on to the comment dialog.
        val topInDp = binding.rvImages.getTopInDp()
        diaryData?.let { data ->

            binding.rvImages.adapter = adapter

            binding.userName.text = data.userInfoDto.nickname
            binding.tagName.text = "#${data.tagName}"
            binding.et.setText(data.content)

            binding.tvLike.text = data.likeNum.toString()
            binding.ivLike.isSelected = data.isLike
            binding.tvComment.text = data.commentNum.toString()

            // 浏览量+1
            data.browseNum++
            binding.tvCount.text = data.browseNum.toString()

            binding.tvTime.text = data.createdAt

            adapter.notifyDataSetChanged()

            binding.ivShare.setOnClickListener {
                // Both trailing callbacks are empty lambdas, so nothing happens on this page after
                // the dialog acts.
                DialogUtil.showReportDialog(
                    requireContext(),
                    data.userInfoDto.avatar,
                    data.userInfoDto.nickname,
                    data.userInfoDto.userId,
                    data.id,
                    ReportType.DIARY,
                    data.userInfoDto.xingSheId,
                    {},
                    {}
                )
            }

            binding.ivLike.setOnClickListener {
                // type 为当前点赞状态，请求取反

                val type = data.isLike
                // Sends the opposite of the current state: "like" when the entry is not liked,
                // "dislike" when it is.
                var str = "like"
                if (type){
                    str = "dislike"
                }

                Api.comApi.like(str, data.id, data.userInfoDto.userId,1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : StarSubscriber<Any>(requireContext()) {
                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow error: $msg")
                            ToastUtil.show(msg)
                        }

                        override fun onSuccess(data1: Any?, msg: String) {
                            // Local state changes only after the server succeeds. For example,
                            // with isLike false and likeNum 5, the request is "like"; on success
                            // isLike becomes true, the icon is selected and the count shows 6.
                            data.isLike = !data.isLike

                            if (type){
                                binding.ivLike.isSelected = false
                                data.likeNum = data.likeNum - 1
                            }else{
                                binding.ivLike.isSelected = true
                                data.likeNum = data.likeNum + 1
                            }
                            binding.tvLike.text = data.likeNum.toString()

                        }

                    })
            }

            // Sends the same request as the icon's listener, so tapping the count acts like
            // tapping the icon.
            binding.tvLike.setOnClickListener {
                // type 为当前点赞状态，请求取反

                val type = data.isLike
                var str = "like"
                if (type){
                    str = "dislike"
                }

                Api.comApi.like(str, data.id, data.userInfoDto.userId,1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : StarSubscriber<Any>(requireContext()) {
                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow error: $msg")
                            ToastUtil.show(msg)
                        }

                        override fun onSuccess(data1: Any?, msg: String) {
                            data.isLike = !data.isLike

                            if (type){
                                binding.ivLike.isSelected = false
                                data.likeNum = data.likeNum - 1
                            }else{
                                binding.ivLike.isSelected = true
                                data.likeNum = data.likeNum + 1
                            }
                            binding.tvLike.text = data.likeNum.toString()

                        }

                    })
            }
        }

        // Clears every view so that no earlier entry's text remains; the like and share listeners
        // are not set in this branch.
        if (diaryData == null){
            adapter.refreshData(emptyList())
            binding.rvImages.adapter = adapter
            adapter.notifyDataSetChanged()

            binding.userName.text = ""
            binding.tagName.text = ""
            binding.et.setText("")

            binding.tvLike.text = ""
            binding.ivLike.isSelected = false
            binding.tvComment.text = ""

            binding.tvCount.text = ""

            binding.tvTime.text = ""
        }

        // Set in both branches; the guard makes a tap do nothing while there is no entry.
        binding.ivComment.setOnClickListener {
            diaryData ?: return@setOnClickListener

            // topInDp is the value captured at the time updateView ran, not at the time of the
            // tap.
            val newInstance = CommentListDialogFragment.newInstance(diaryData!!, diaryData?.id ?: 0, 0, topInDp)

            newInstance.show(requireActivity().supportFragmentManager,"CommentListDialogFragment")
        }
        binding.tvComment.setOnClickListener {
            binding.ivComment.performClick()
        }
    }

    /**
     * Divides the pixel offset by the screen density; for example, 300 px at density 2.0 gives 150
     * dp.
     */
    fun View.getTopInDp(): Float {
        val topInPixels = top
        return topInPixels / context.resources.displayMetrics.density
    }

    fun refresh(position:Int){
        this.position = position

        // Yields null when no entry exists for this position; position is still updated before the
        // early return.
        diaryData = FragmentPageAdapter.get(position)

        LogManager.d("refresh() this:$this , diaryData:${diaryData} , isShow:${isShow}")

        if (diaryData == null) {
            LogManager.d("DiaryDetailFragment", "refresh失败：diaryData为空，position=$position")
            return
        }
        LogManager.d("DiaryDetailFragment", "refresh成功：diaryId=${diaryData!!.id}, userId=${diaryData!!.userInfoDto.userId}")
    }


    override fun onResume() {
        super.onResume()
        // Events posted while this page is paused are not received.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiaryData(item: DiaryTagDetailInfo?){
        item ?: return
        if (diaryData == null)
        {
            return
        }
        // Drops events about other diaries, and any event that arrives while no entry is loaded.
        if (diaryData!!.id != item.id){
            return
        }
        diaryData = item

        // Redrawing reassigns the click listeners, so they capture the new item instead of the old
        // one.
        updateView()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        isShow = false
    }
}
