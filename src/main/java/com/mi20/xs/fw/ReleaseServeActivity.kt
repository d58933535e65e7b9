/*
 * Screen for publishing a service: the user enters the content, fee and count, picks at least one
 * of two scenes and an amount type, and attaches images. Pressing release checks the fields, locks
 * the screen and starts a background coroutine that scales, saves and uploads each local image the
 * view model holds. Upload callbacks go through updateFileName, which keeps the returned names in
 * image order and calls releasePost once every image has reported. The view model's error and
 * success live data end the flow. Error unlocks the screen and re-enables release, while success
 * posts PushServeEvent and closes the activity.
 */
package com.mi20.xs.fw

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import com.mi20.xs.R
import com.mi20.xs.add.ReleaseDiaryImageAdapter
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityReleaseServeBinding
import com.mi20.xs.fw.event.PushServeEvent
import com.mi20.xs.fw.viewmodel.ReleaseServeViewModel
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.KeyboardUtils
import com.mi20.xs.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

class ReleaseServeActivity : BaseVMActivity<ActivityReleaseServeBinding, ReleaseServeViewModel>() {

    /**
     * Remote names returned by successful uploads, kept in image order; releasePost receives this
     * list itself once it is complete.
     */
    var uploadFils = mutableListOf<String>()

    /**
     * Image index for each entry of uploadFils at the same position, used only to work out where
     * the next name is inserted.
     */
    private val uploadIndices = mutableListOf<Int>()

    /**
     * The add tile opens the same capture/album dialog as tvImageAdd; tapping an existing image
     * does nothing.
     */
    val adapter = object : ReleaseDiaryImageAdapter() {
        override fun onClickAdd(v: View) {
            doAddImage()
        }

        override fun onClickImage(v: View, position: Int) {}
    }

    override fun initView() {

        val binding = this.binding

        binding.head.tvRightButton.setText(R.string.release)
        binding.head.tvRightButton.setVisibility(View.VISIBLE)
        binding.head.tvTitle.setText("")

        binding.head.tvRightButton.setOnClickListener {

            // Each check stops at the first empty field with a toast. Text is not trimmed, so a
            // field holding only spaces passes.
            val str = binding.et.text
            if (str.isEmpty()) {
                ToastUtil.show("请输入服务内容！")
                return@setOnClickListener
            }

            var strFree = binding.etFree.text
            if (strFree.isEmpty()) {
                ToastUtil.show("请输入费用！")
                return@setOnClickListener
            }
            strFree = binding.etFree.text
            if (strFree.isEmpty()) {
                ToastUtil.show("请输入费用！")
                return@setOnClickListener
            }

            val strNumber = binding.etNumber.text
            if (strNumber.isEmpty()) {
                ToastUtil.show("请输入份数！")
                return@setOnClickListener
            }

            // At least one of the two scenes must be selected; amountType is not checked here.
            if( !mViewModel.isChoseSceneOne && !mViewModel.isChoseSceneTwo ){
                ToastUtil.show("请选择任务场景！")
                return@setOnClickListener
            }

            // Disabling the button blocks a second submission while uploads run; only the error
            // observer turns it back on, since success closes the screen.
            binding.head.tvRightButton.isEnabled = false

            // A failure to lock the screen is ignored so the upload still starts.
            try {
                DialogUtil.lockScreen(this)
            } catch (e: Exception) {
            }
            // Both lists are cleared together so they stay parallel and names from an earlier
            // failed attempt do not count toward the completion check in updateFileName.
            if (uploadFils.size > 0) {
                uploadFils.clear()
                uploadIndices.clear()
            }
            // Runs on the IO dispatcher because uploadImages decodes and writes bitmaps.
            GlobalScope.launch(Dispatchers.IO) {
                uploadImages(mViewModel.getLocalImages())
            }
        }

        binding.tvImageAdd.setOnClickListener { doAddImage() }
        binding.rvImages.adapter = adapter

        binding.et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                this@ReleaseServeActivity.runOnUiThread {
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@ReleaseServeActivity.runOnUiThread {
                    // A null sequence counts as 0, so typing 150 characters shows "150/2000".
                    val len = if (s == null) {
                        0
                    } else {
                        s.length
                    }

                    binding.count2.setText("$len/2000")
                    if (len == 2000) {
                        ToastUtil.show("字数已经达到上限" + 2000 + "个字符")
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Cuts pasted text to the first 2000 characters and moves the cursor to the end.
                // The setText call re-enters this watcher with exactly 2000 characters, so it does
                // not loop.
                if( editable!!.length > 2000 ){
                    var s = editable.toString().substring( 0, 2000 )
                    binding.et.setText(s)
                    binding.et.setSelection( 2000 )
                }

                val lineCount = binding.et.lineCount
                if (lineCount > Integer.MAX_VALUE) {
                    val overflowLength = lineCount - Integer.MAX_VALUE
                    var tempEnd = binding.et.selectionEnd
                    tempEnd = if (tempEnd == -1) {
                        editable.length
                    } else {
                        tempEnd
                    }
                    val pos = tempEnd - overflowLength
                    ToastUtil.show("输入行数不能超过" + Integer.MAX_VALUE + "行")
                    if (pos >= 0) {
                        editable.delete(tempEnd - overflowLength, tempEnd)
                    } else {
                        editable.delete(0, tempEnd)
                    }
                }
            }
        })

        binding.tvImageAdd.setText("添加图片（0/4）")

        // Toggles the scene flag stored in the view model: gold text and background when chosen,
        // gray when not. The two scenes are independent, so both can be on.
        binding.tvSceneOne.setOnClickListener {

            if( mViewModel.isChoseSceneOne ){
                mViewModel.isChoseSceneOne = false
                binding.tvSceneOne.setTextColor(Color.parseColor("#FF666666"))
                binding.tvSceneOne.setBackgroundResource( R.drawable.shape_gray_round_20 )
            }else{
                mViewModel.isChoseSceneOne = true
                binding.tvSceneOne.setTextColor(Color.parseColor("#FFF7B500"))
                binding.tvSceneOne.setBackgroundResource( R.drawable.shape_jin_round_20 )
            }
        }

        binding.tvSceneTwo.setOnClickListener {

            if( mViewModel.isChoseSceneTwo ){
                mViewModel.isChoseSceneTwo = false
                binding.tvSceneTwo.setTextColor(Color.parseColor("#FF666666"))
                binding.tvSceneTwo.setBackgroundResource( R.drawable.shape_gray_round_20 )
            }else{
                mViewModel.isChoseSceneTwo = true
                binding.tvSceneTwo.setTextColor(Color.parseColor("#FFF7B500"))
                binding.tvSceneTwo.setBackgroundResource( R.drawable.shape_jin_round_20 )
            }
        }

        // Maps the three radio buttons to amountType 1, 2 or 3; any other id leaves the value
        // unchanged.
        binding.rg.setOnCheckedChangeListener { group, checkedId ->
            when( checkedId ){
                R.id.rb1 -> {
                    mViewModel.amountType = 1
                }
                R.id.rb2 -> {
                    mViewModel.amountType = 2
                }
                R.id.rb3 -> {
                    mViewModel.amountType = 3
                }
            }
        }

        // Any upload or publish error shows its message, unlocks the screen and lets the user
        // press release again.
        mViewModel.isError().observe(this) {

            ToastUtil.show(it)
            DialogUtil.releaseScreen()
            binding.head.tvRightButton.isEnabled = true
        }

        mViewModel.isSuccess().observe(this) {

            ToastUtil.show(it)
            DialogUtil.releaseScreen()

            // A failure to post the event is ignored so finish still runs.
            try {
                EventBus.getDefault().post( PushServeEvent() )
            }catch (e: Exception){
            }

            finish()
        }
    }

    private fun doAddImage() {

        DialogUtil.showOptionDialog(this, "拍摄", "相册", object: DialogUtil.CallBack {
            override fun onFirstClick() {
                if (mViewModel.getCanAdd() > 0) {
                    val file = File(cacheDir.absolutePath + "/temp/" + System.currentTimeMillis() + ".jpg")
                    if (file.parentFile?.exists() == false) {
                        file.parentFile?.mkdirs()
                    }
                    Uri.fromFile(file)
                }
            }

            override fun onSecondClick() {
                // Album picking is gated on getCanAdd() and asks PickMediaActivity for at most the
                // remaining slots, getMax minus the images already held. The result comes back
                // through onActivityResult.
                if (mViewModel.getCanAdd() > 0) {
                    val intent = Intent( this@ReleaseServeActivity, PickMediaActivity::class.java)
                    intent.putExtra("limit", mViewModel.getMax() - mViewModel.getLocalImages().size)
                    intent.putExtra("scanType", 1)
                    launcherIntent.launch(intent)
                }
            }

            override fun onCancel() {
            }

        }, true)
    }

    override fun onActivityResult(result: ActivityResult) {

        if (result.data != null) {

            // Expects an "images" extra of MediaData and throws if any filePath is null; an empty
            // list changes nothing.
            val list = result.data!!.getSerializableExtra("images") as ArrayList<MediaData>
            if (list.size == 0) {
                return
            }

            val paths = list.map { it.filePath!! }
            for( p in paths ){
                LogManager.d( p )
            }

            // The view model list and the adapter both get the new paths, so the upload list and
            // the grid stay in step. For example, 1 held plus 2 picked updates the label to
            // "添加图片（3/4）".
            mViewModel.getLocalImages().addAll(paths)
            adapter.addData(paths)

            binding.tvImageAdd.setText("添加图片（" + mViewModel.getLocalImages().size + "/4）")
        }
    }

    // Scales and saves each image, uploads it, and posts once every upload has reported back
    fun uploadImages(imageList: MutableList<String>) {

        // With no images the post goes out at once with an empty name list, so no upload callbacks
        // are involved.
        if (imageList.isEmpty()) {
            mViewModel.releasePost(ArrayList(), binding.et.text.toString(),
                binding.etFree.text.toString(), binding.etNumber.text.toString() )
        } else {
            // withIndex gives each upload its image position, which updateFileName uses to order
            // the names.
            for (file in imageList.withIndex()) {

                // If scaling throws, an error is posted and the whole method returns. Later images
                // are skipped, so the name count can never reach imageList.size and no post is
                // made.
                val scaled = runCatching { GlideUtil.getimage( file.value, Integer.MAX_VALUE, 720 ) }.getOrElse { mViewModel.isError().postValue("图片上传失败"); return }
                val bitmap = scaled.first

                val width = scaled.second.first
                val height = scaled.second.second


                // Saved file name is "<millis>-<width>X<height>.jpg".
                val filePath1 = GlideUtil.saveFile( bitmap,
                    System.currentTimeMillis().toString() + "-" + width.toString() + "X" + height + ".jpg" )
                // When saving returns null this image never reports a name, so the completion
                // check in updateFileName is not met and only the error path runs.
                if( filePath1 != null ){
                    LogManager.d("uploadServerImage file:${filePath1.absolutePath}")
                    CosUploaderUtil.uploadServerImage(
                        this,
                        filePath1.absolutePath,
                        object : CosTransferResult {
                            // Hands over the image index and the total so the completion check can
                            // compare against the full image count.
                            override fun onSuccess(filename: String) {
                                updateFileName( file.index, filename, imageList.size)
                            }

                            // postValue is used because this callback may run off the main thread.
                            // The error re-enables release, while other uploads still in flight
                            // continue.
                            override fun onFailed(errCode: Int) {
                                mViewModel.isError().postValue("图片上传失败")
                            }

                            override fun onFinish() {}
                        })
                } else {
                    mViewModel.isError().postValue("图片上传失败")
                }
            }
        }
    }

    /**
     * Synchronized so that upload callbacks arriving together cannot interleave their reads and
     * inserts on the two shared lists.
     */
    @Synchronized
    private fun updateFileName(
        localIndex: Int,
        filename: String,
        size: Int
    ) {
        // Each name goes in after the names of all lower image indices already returned, so the
        // list follows the image order whatever order the callbacks arrive in.
        val pos = uploadIndices.count { it < localIndex }
        // Example with indices arriving in the order 2, 0, 1. Index 2 goes in at position 0 giving
        // [2]. Index 0 has no smaller index, so it also goes in at 0, giving [0,2]. Index 1 has
        // one smaller index, so it goes in at 1, giving [0,1,2], and the names follow the same
        // order.
        uploadIndices.add(pos, localIndex)
        uploadFils.add(pos, filename)
        // Publishes only when the name count equals the number of images, after the last upload to
        // succeed.
        if (uploadFils.size == size) {
            mViewModel.releasePost(
                uploadFils,
                binding.et.text.toString(),
                binding.etFree.text.toString(), binding.etNumber.text.toString()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every onStart. Each keyboard change sets rlLink's bottom margin to the
        // reported margin, and assigning layoutParams back makes the view lay out again.
        KeyboardUtils.registerKeyboardListener(window) { view, isShow, margin ->
            LogManager.e( "margin:$margin" )
            val params = binding.rlLink.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.bottomMargin = margin
                binding.rlLink.layoutParams = params
            }
        }
    }
}
