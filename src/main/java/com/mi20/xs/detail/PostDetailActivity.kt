/*
 * Full-screen viewer that pages through a post's images, with like and comment actions. The Post
 * arrives as a Serializable extra along with a starting page index. A like tap calls the API and
 * changes the local copy only on success. EventBus keeps the copy in sync: a Post event with the
 * same id replaces it. On destroy, the activity unregisters and then posts its current Post so
 * other subscribers get the final state.
 */
package com.mi20.xs.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.Post
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.databinding.ActivityShowBigImageBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PostDetailActivity : BaseActivity<ActivityShowBigImageBinding>() {

    /**
     * Set in initView from the intent, replaced by matching EventBus posts, and posted again in
     * onDestroy.
     */
    lateinit var mData: Post

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun immersive() {
        val window = window
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var vis = window.decorView.systemUiVisibility
        // The layout flags let content draw under the transparent status bar while keeping insets
        // stable.
        vis = vis or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or 8
        window.decorView.systemUiVisibility = vis
    }

    override fun initView() {
        changeViewColor()
        // The cast assumes the "data" extra is a Post, as start() puts it.
        mData = intent.getSerializableExtra("data") as Post
        val index = intent.getIntExtra("index", 0)
        // The post must have non-null images. The index picks the opening page, and passing false
        // jumps to it without animation.
        binding.vpShowBigImage.adapter = PostDetailAdapter(mData.images!!, index)
        binding.vpShowBigImage.setCurrentItem(index, false)
        updateChange(mData)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.ivOption.setOnClickListener {
            DialogUtil.showOptionDialog(this, object : DialogUtil.CallBack {
                override fun onFirstClick() {
                }

                override fun onSecondClick() {

                }

                override fun onCancel() {
                }
            })
        }
        binding.ivShare.setOnClickListener {
        }
        binding.ivLike.setOnClickListener {
            // The action is chosen from the current state: an already liked post sends "dislike".
            Api.getComApi()
                .like(if (mData.isLike) "dislike" else "like", mData.id, mData.postUserInfo.userId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any?>(this@PostDetailActivity) {
                    override fun onSuccess(data: Any?, msg: String) {
                        // The state flips first and the count follows it; for example, unliked
                        // with 10 becomes liked with 11.
                        mData.isLike = !mData.isLike
                        if (!mData.isLike) {
                            mData.postLikeNum--
                        } else {
                            mData.postLikeNum++
                        }
                        // This shows the raw count, while updateChange formats counts through
                        // NumUtil.getNum.
                        binding.tvLike.text = mData.postLikeNum.toString()
                        binding.ivLike.isSelected = mData.isLike
                        Log.d("kevin", "点赞或者取消点赞成功")
                    }

                    // On failure the like state and count stay as they were, and only the message
                    // is shown.
                    override fun onFailed(code: Int, msg: String) {
                        Log.d("kevin", "点赞或者取消点赞失败 $msg")
                        ToastUtil.show(msg)
                    }
                })
        }
        binding.ivComment.setOnClickListener {
            CommentActivity.start(this, mData, 0, null)
        }
        binding.tvComment.setOnClickListener {
            // The comment count opens the same CommentActivity screen as the comment icon.
            CommentActivity.start(this, mData, 0, null)
        }
    }

    /**
     * SRC_IN keeps each icon's alpha shape and paints it solid white.
     */
    private fun changeViewColor() {
        binding.ivComment.setColorFilter(
            PorterDuffColorFilter(
                resources.getColor(R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        )
        binding.ivShare.setColorFilter(
            PorterDuffColorFilter(
                resources.getColor(R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        )

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostChange(item: Post?) {
        item?.id?.takeIf { it == mData.id }.let {
            // Only a Post whose id equals mData.id replaces the local copy; null events and events
            // for other posts are ignored.
            item?.takeIf { mData.id == it.id }?.run {
                mData = item
                updateChange(mData)
            }
        }
    }

    private fun updateChange(post: Post) {
        // The counts go through NumUtil.getNum, while the title shows the creation time and the
        // description shows the post text.
        binding.tvLike.text = NumUtil.getNum(post.postLikeNum)
        binding.tvComment.text = NumUtil.getNum(post.postCommentNum)
        binding.tvTitle.text = mData.createdAt
        binding.tvDesc.text = mData.postContent
        binding.ivLike.isSelected = mData.isLike
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering before posting keeps this activity from receiving its own final event.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(mData)
    }

    override fun getNavigationBarColor(): Int {
        return R.color.black
    }

    companion object {
        /**
         * This puts the two extras that initView reads and starts the screen for a result under
         * requestCode.
         */
        fun start(activity: Activity, view: View, data: Post, index: Int, requestCode: Int) {
            val intent = Intent(activity, PostDetailActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("index", index)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
