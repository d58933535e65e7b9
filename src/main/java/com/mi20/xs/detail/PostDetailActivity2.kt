/*
 * A full-screen image pager for a post's pictures, with like, comment and report controls over it.
 * start packs an optional Post, an optional image list and a start index into an Intent, and
 * initView reads them back. With no Post, it shows only the given images and hides the bottom bar;
 * with a Post, the pager pages come from its comma-separated postImages and the bars show its
 * counts, date and text. Single taps, from the adapter or the gesture detector, show or hide the
 * bars, and double taps close the screen. EventBus keeps mData in step: onPostChange takes in a
 * matching Post, and onDestroy posts the final mData to the bus.
 */
package com.mi20.xs.detail

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.Post
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.databinding.ActivityShowBigImageBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.report.ReportType
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PostDetailActivity2 : BaseActivity<ActivityShowBigImageBinding>(),PostDetailAdapter2.ItemClickListener {
    companion object{
        /**
         * Opens the screen for a result; initView reads the "data", "images" and "index" extras
         * set here, and leaving out "data" when it is null sends initView down the images-only
         * path.
         */
        fun start(activity: Activity, data: Post?, index:Int, requestCode:Int, images: ArrayList<String>? = null){
            val intent = Intent(activity,PostDetailActivity2::class.java)
            if (data != null) {
                intent.putExtra("data",data)
            }
            images?.let {
                intent.putStringArrayListExtra("images",it)
            }
            intent.putExtra("index",index)
            activity.startActivityForResult(intent,requestCode)
        }
    }

    var isToolsHide = false
    lateinit var  mData : Post

    /**
     * Built lazily on first use in onTouchEvent, by which time the Activity exists to serve as its
     * Context.
     */
    val gestureDetector : GestureDetector by lazy {
        GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                // Double tap closes and single tap toggles the bars, the same mapping onItemClick
                // uses for taps on a page.
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    finish()
                    return super.onDoubleTap(e)
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    toggleTopNdBottom()
                    return super.onSingleTapUp(e)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; while registered, onPostChange receives Post
        // events on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun immersive() {
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var uiVisibility = window.decorView.systemUiVisibility
        uiVisibility = uiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or 8)
        window.decorView.systemUiVisibility = uiVisibility
    }

    override fun initView() {
        val index = intent.getIntExtra("index", 0)
        // Images-only path: no like or comment handlers are set and mData stays uninitialized,
        // which is why onPostChange and onDestroy check isInitialized.
        if (intent.getSerializableExtra("data") == null) {
            val images = intent.getStringArrayListExtra("images")
            if (images != null) {
                binding.vpShowBigImage.adapter = PostDetailAdapter2(images, index,this@PostDetailActivity2)
                binding.vpShowBigImage.setCurrentItem(index,false)

                binding.bottom.visibility = View.INVISIBLE
                // A non-null tag makes toggleTopNdBottom leave the bottom bar hidden.
                binding.bottom.tag = "noData"
            }
            return
        }

        mData =  intent.getSerializableExtra("data")!! as Post

        // Rebuilds the image list from postImages each time the screen opens; for "a.jpg,b.jpg"
        // the pager gets two pages, and index picks the first one shown.
        mData.images  = ArrayList<String>()
        mData.images?.addAll(mData.postImages.split(","))

        binding.vpShowBigImage.adapter = PostDetailAdapter2(mData.images!!,index,this)
        binding.vpShowBigImage.setCurrentItem(index,false)
        updateChange(mData)
        binding.ivBack.setOnClickListener {
            this@PostDetailActivity2.finish()
        }
        binding.ivOption.setOnClickListener {
            DialogUtil.showOptionDialog(this,object : DialogUtil.CallBack {
                override fun onFirstClick() {

                }

                override fun onSecondClick() {

                }

                override fun onCancel() {

                }
            })
        }
        binding.ivShare.setOnClickListener {
            if(mData != null){
                val postUser = mData.postUserInfo
                if(postUser != null){
                    DialogUtil.showReportDialog(
                        this,
                        postUser.avatar,
                        postUser.nickname,
                        postUser.userId,
                        mData.id,
                        ReportType.POST,
                        postUser.xingSheId, {

                        }, {

                        }
                    )
                }

            }
        }

        binding.tvLike.setOnClickListener{
            onLikeRequest()
        }
        binding.ivLike.setOnClickListener{
            onLikeRequest()
        }
        binding.tvTag.setOnClickListener{
            CommentActivity.start(this,mData,0,null)
        }
        binding.ivComment.setOnClickListener{
            CommentActivity.start(this,mData,0,null)
        }
        binding.tvComment.setOnClickListener{
            CommentActivity.start(this,mData,0,null)
        }
    }

    /**
     * Counts go through NumUtil.getNum here, while onLikeRequest later writes the raw number.
     * Title, text and like state come from mData rather than post, so callers set mData first, as
     * onPostChange does.
     */
    private fun updateChange(post: Post) {
        binding.tvLike.text = NumUtil.getNum(post.postLikeNum)
        binding.tvComment.text = NumUtil.getNum(post.postCommentNum)
        binding.tvTitle.text = mData.createdAt
        binding.tvDesc.text = mData.postContent
        binding.ivLike.isSelected = mData.isLike
    }

    private fun onLikeRequest() {
        // The action sent follows the current isLike, and local state changes only in onSuccess,
        // so a failed request leaves the count and icon as they were. Example: isLike false and
        // postLikeNum 9 sends "like", and on success the result is isLike true and 10.
        val action = if(mData.isLike) "dislike" else "like"
        Api.getComApi().like(action,mData.id,mData.postUserInfo.userId,0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :StarSubscriber<Any>(this){
                override fun onFailed(code: Int, msg: String) {
                    Log.d("kevin", "点赞或者取消点赞失败 ${msg}")
                    ToastUtil.show(msg.toString())
                }
                override fun onSuccess(data: Any?, msg: String) {
                    mData.isLike = !mData.isLike
                    if (!mData.isLike) {
                        mData.postLikeNum--
                    } else {
                        mData.postLikeNum++
                    }
                    binding.tvLike.text = mData.postLikeNum.toString()
                    binding.ivLike.isSelected = mData.isLike
                    Log.d("kevin", "点赞或者取消点赞成功")
                }
            })
    }

    /**
     * The top bar's visibility decides the direction; the bottom bar and description follow only
     * while their tags are null. INVISIBLE keeps their layout space, so the pager does not resize.
     */
    fun toggleTopNdBottom() {
        if (binding.top.visibility == View.VISIBLE) {
            binding.top.visibility = View.INVISIBLE
            if (binding.bottom.tag == null) {
                binding.bottom.visibility = View.INVISIBLE
            }

            if (binding.tvDesc.tag == null) {
                binding.tvDesc.visibility = View.INVISIBLE
            }
        } else {
            binding.top.visibility = View.VISIBLE
            if (binding.bottom.tag == null) {
                binding.bottom.visibility = View.VISIBLE
            }

            if (binding.tvDesc.tag == null) {
                binding.tvDesc.visibility = View.VISIBLE
            }
        }
    }

    private fun showTools() {
        ObjectAnimator.ofFloat(binding.head,"y",binding.head.y,binding.head.y-binding.head.height).apply {
            duration = 300
            start()
        }
        isToolsHide = false
    }
    private fun hideTools() {
        ObjectAnimator.ofFloat(binding.head,"y",binding.head.y,binding.head.y + binding.head.height).apply {
            duration = 300
            start()
        }
        isToolsHide = true
    }

    /**
     * Called by PostDetailAdapter2 for taps on a page; true closes the screen, false toggles the
     * bars.
     */
    override fun onItemClick(isDouble: Boolean) {
        if (isDouble) {
            finish()
        } else {
            toggleTopNdBottom()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostChange(item : Post?) {
        // Accepts only a Post with the same id, and only after initView has set mData; the
        // incoming object replaces mData entirely, and the bars are redrawn from it.
        if (::mData.isInitialized && item != null && item.id == mData.id) {
            mData = item
            updateChange(mData)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering first means this Activity does not get its own posted mData back through
        // onPostChange.
        EventBus.getDefault().unregister(this)
        if (::mData.isInitialized && mData != null) {
            EventBus.getDefault().post(mData)
        }
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    override fun getNavigationBarColor(): Int {
        return R.color.black
    }

}
