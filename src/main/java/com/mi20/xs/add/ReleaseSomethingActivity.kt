/*
 * Screen for composing and publishing a post. Typed text is capped at MAX_LENGTH, picked image
 * paths are kept in the view model and shown in a four-column grid, and one of the last visited
 * communities can be toggled as the target. Publishing uploads every image in the background and
 * collects the returned keys in order on the UI thread. Only when all keys have arrived is the
 * post sent; the button stays disabled until that succeeds or fails.
 */
package com.mi20.xs.add

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.LastVisitCommunity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityReleaseSomethingBinding
import com.mi20.xs.helper.CreateItemTouchHelper
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.MediaUploadUtils
import com.mi20.xs.util.RewardUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.ReleaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Publishes a post (小事): text and up to 4 images, optionally in one of the communities visited
 * last. Images are uploaded first; their keys then go to /post/addPost.
 */
class ReleaseSomethingActivity : BaseVMActivity<ActivityReleaseSomethingBinding, ReleaseViewModel>() {
    /**
     * Drag support for the image grid, wired to the view model and the delete area.
     */
    private lateinit var helper: CreateItemTouchHelper
    /**
     * null means no community is chosen; the post is then sent with id 0.
     */
    private var community: LastVisitCommunity? = null
    private var communities: List<LastVisitCommunity> = emptyList()

    /**
     * Only the add tile does anything; taps on an image or a video are ignored.
     */
    private val adapter = object : ReleaseImageAdapter() {
        override fun onClickAdd(view: View) {
            pickImages()
        }

        override fun onClickImage(view: View, position: Int) {
        }

        override fun onClickVideo(view: View, position: Int, videoPath: String) {
        }
    }

    override fun initView() {
        binding.head.tvTitle.text = "发布小事"
        binding.head.tvRightButton.setText(R.string.release)
        binding.head.tvRightButton.visibility = View.VISIBLE
        binding.head.tvRightButton.setOnClickListener { publish() }
        binding.count2.text = "0/$MAX_LENGTH"
        binding.et.doAfterTextChanged {
            val length = it?.length ?: 0
            // Trimming edits the Editable, which calls this listener again at exactly MAX_LENGTH,
            // so trimming stops there; pasting 20005 characters leaves 20000.
            if (length > MAX_LENGTH) {
                it?.delete(MAX_LENGTH, length)
                ToastUtil.show("字数已经达到上限" + MAX_LENGTH + "个字符")
            }
            binding.count2.text = "${it?.length ?: 0}/$MAX_LENGTH"
        }
        binding.rvImages.layoutManager = GridLayoutManager(this, SPAN)
        binding.rvImages.adapter = adapter
        // ITEM_HEIGHT_DP and SPAN describe the grid that items are dragged within.
        helper = CreateItemTouchHelper(mViewModel, binding.tvDelete, ITEM_HEIGHT_DP, SPAN)
        helper.setRecyclerView(binding.rvImages)
        // The delete area starts hidden.
        binding.tvDelete.visibility = View.GONE
        binding.tvLocation.text = "选择社区"

        binding.rvLastVisit.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvLastVisit.adapter = communityAdapter
        mViewModel.lastVisitListResponse.observe(this) {
            // A null response or null data shows an empty list.
            communities = it?.data.orEmpty()
            communityAdapter.notifyDataSetChanged()
        }
        mViewModel.lastVisitList()
    }

    /** Last visited communities as tappable names; tapping the chosen one again clears the choice. */
    private val communityAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val tv = TextView(parent.context)
            // Padding is given in pixels, not dp.
            tv.setPadding(24, 12, 24, 12)
            return object : RecyclerView.ViewHolder(tv) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = communities[position]
            val tv = holder.itemView as TextView
            tv.text = "#" + item.communityName
            tv.setOnClickListener {
                // Equality decides the toggle: tapping the chosen item clears it, and tapping
                // another replaces it.
                community = if (item == community) null else item
                binding.tvLocation.text = community?.let { "#" + it.communityName } ?: "选择社区"
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = communities.size
    }

    private fun pickImages() {
        // canAdd gives the free slots; at 0 or fewer, the picker is not opened.
        if (mViewModel.canAdd() <= 0) {
            ToastUtil.show("最多添加${mViewModel.max}张图片")
            return
        }
        val intent = Intent(this, PickMediaActivity::class.java)
        intent.putExtra("limit", mViewModel.canAdd())
        intent.putExtra("scanType", 1)
        // The result comes back through onActivityResult below.
        launcherIntent.launch(intent)
    }

    override fun onActivityResult(result: ActivityResult) {
        @Suppress("UNCHECKED_CAST")
        val picked = result.data?.getSerializableExtra("images") as? ArrayList<MediaData> ?: return
        // Entries without a path are dropped and the rest are capped at the free slots: with 2
        // slots left and 3 picked, only the first 2 are added.
        val images = picked.mapNotNull { it.filePath }.take(mViewModel.canAdd()).toMutableList()
        mViewModel.localImages.addAll(images)
        adapter.addData(images)
    }

    private fun publish() {
        val content = binding.et.text.toString().trim()
        // A post needs text or at least one image.
        if (content.isEmpty() && mViewModel.localImages.isEmpty()) {
            ToastUtil.show("请输入内容！")
            return
        }
        binding.head.tvRightButton.isEnabled = false
        DialogUtil.lockScreen(this)
        // A snapshot, so the upload works on the list as it stood when publish was tapped.
        val images = mViewModel.localImages.toList()
        // Without images, the post goes out at once with an empty images string.
        if (images.isEmpty()) {
            releasePost(content, "")
            return
        }
        // Keys are stored by image index, so their order follows localImages whatever order the
        // uploads finish in.
        val keys = arrayOfNulls<String>(images.size)
        var failed = false
        GlobalScope.launch(Dispatchers.IO) {
            // Both callbacks hop to the UI thread, so keys and failed are only touched there.
            MediaUploadUtils.uploadImages(POST_IMAGE_PATH, this@ReleaseSomethingActivity, images, { index, key, _ ->
                runOnUiThread {
                    keys[index] = key
                    // The post is sent once the last slot fills: with three images finishing in
                    // the order 2, 0, 1, it goes out on the third callback.
                    if (!failed && keys.all { it != null }) {
                        mViewModel.uploadImageUrls.clear()
                        mViewModel.uploadImageUrls.addAll(keys.filterNotNull())
                        releasePost(content, mViewModel.getImages())
                    }
                }
            }, {
                runOnUiThread {
                    // Only the first failure unlocks the screen and shows a message; setting
                    // failed also stops any later success from posting.
                    if (!failed) {
                        failed = true
                        DialogUtil.releaseScreen()
                        binding.head.tvRightButton.isEnabled = true
                        ToastUtil.show("图片上传失败")
                    }
                }
            })
        }
    }

    private fun releasePost(content: String, images: String) {
        // The community id is 0 when none is chosen.
        Api.getComApi().addPost(mViewModel.postDisappear, content, images, community?.id ?: 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any?>(this) {
                override fun onSuccess(data: Any?, msg: String) {
                    val uid = UserUtil.getUserId()
                    // Marks the user's daily publish only once per day; a blank user id skips
                    // this.
                    if (uid.isNotBlank() && !RewardUtil.hasPublishedToday(uid)) {
                        RewardUtil.markPublishedToday(uid)
                    }
                    ToastUtil.show("发布成功")
                    // RESULT_OK tells the caller that a post was added.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailed(code: Int, msg: String) {
                    // Re-enables the button so the user can try again.
                    binding.head.tvRightButton.isEnabled = true
                    ToastUtil.show(msg.ifEmpty { "发布失败" })
                }
            })
    }

    companion object {
        /**
         * Character limit enforced by the text listener in initView.
         */
        private const val MAX_LENGTH = 20000
        private const val SPAN = 4
        private const val ITEM_HEIGHT_DP = 68
        private const val POST_IMAGE_PATH = "post/"

        fun start(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, ReleaseSomethingActivity::class.java).putExtra("type", type))
        }
    }
}
