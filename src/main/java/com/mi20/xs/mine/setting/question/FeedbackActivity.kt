/*
 * Lets the user write a feedback message with extra text, attach images and submit them. Picked
 * images come back through onActivityResult and are compressed by updateImages. Their local paths
 * go into the view model's localImages, and the adapter shows them. Submit locks the screen and
 * runs uploadImages on an IO coroutine, which rescales, saves and uploads each image;
 * updateFileName collects the returned names in uploadFils. Once every name is in, releaseFeedBack
 * sends the message, the extra text and the comma-joined names, then closes the screen on success
 * or unlocks it on a failed upload or request.
 */
package com.mi20.xs.mine.setting.question

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityFeedbackBinding
import com.mi20.xs.helper.CreateItemTouchHelper2
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.media.org.devio.takephoto.compress.CompressConfig
import com.mi20.xs.media.org.devio.takephoto.compress.CompressImageUtil
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.FileUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.ReleaseViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FeedbackActivity : BaseVMActivity<ActivityFeedbackBinding, ReleaseViewModel>() {
    companion object {
        /**
         * Starts the screen from the given activity and passes type as the "type" extra.
         */
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, FeedbackActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    /**
     * Lateinit, so it must be set in initView before setRecyclerView uses it; its callback passes
     * a list to updateImageCount.
     */
    private lateinit var helper: CreateItemTouchHelper2
    /**
     * The adapter's add tile opens the source choice in doAddImage.
     */
    val adapter = object : FeedBackAdapter() {
        override fun onClickAdd(view: View) {
            doAddImage()
        }

        override fun onClickImage(view: View, position: Int) {
        }

    }

    /**
     * Offers two options, and each acts only when mViewModel.canAdd() is above zero. The second
     * option opens PickMediaActivity with canAdd() as its "limit" and scanType 1, and launches it
     * through launcherIntent.
     */
    private fun doAddImage() {
        DialogUtil.showOptionDialog(this, "拍摄", "相册", object : DialogUtil.CallBack {
            override fun onFirstClick() {
                if (mViewModel.canAdd() > 0) {
                    // The file name is the current time in milliseconds, so each capture gets a
                    // unique path under cacheDir/temp; the temp folder is created if it is
                    // missing.
                    val file: File = File(cacheDir.absolutePath + "/temp/" + System.currentTimeMillis() + ".jpg")
                    file.parentFile?.let {
                        if (!it.exists()) {
                            it.mkdirs()
                        }
                    }
                    Uri.fromFile(file)
                }

            }

            override fun onSecondClick() {
                if (mViewModel.canAdd() > 0) {
                    val intent = Intent(this@FeedbackActivity, PickMediaActivity::class.java)
                    intent.putExtra("limit", mViewModel.canAdd())
                    intent.putExtra("scanType", 1)
                    launcherIntent.launch(intent)
                }
            }

            override fun onCancel() {
            }
        }, true)
    }

    /**
     * Each item must be a MediaData with a non-null filePath, or the cast or the !! throws. The
     * rotation comes from FileUtil.getImageRotate before the image is decoded.
     */
    private fun updateImages(images: ArrayList<*>) {
        val compressImages = ArrayList<String>()
        for (data in images) {
            data as MediaData
            val degree: Int = FileUtil.getImageRotate(data.filePath!!)
            val bm = BitmapFactory.decodeFile(data.filePath!!)
            var bitmap: Bitmap
            var width = bm.width
            var height = bm.height
            // When a rotation is set, width and height are read from the rotated bitmap, so a
            // 90-degree turn makes a 4000x3000 photo 3000x4000.
            if (degree != 0) {
                val matrix = Matrix()
                matrix.preRotate(1f * (degree))
                bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
                width = bitmap.width
                height = bitmap.height
            }
            LogManager.e("degree:${degree}")

            // The max pixel is 1080 for landscape and the image's own height otherwise: 4000x3000
            // gives 1080, while 3000x4000 gives 4000.
            val config = CompressConfig.Builder().setMaxPixel(if (width > height) 1080 else height)
                .enablePixelCompress(true).create()
            val takePhoto = CompressImageUtil(this, config)
            // Success and failure are handled the same way: the returned path is appended to
            // localImages and the count label is refreshed, so an image whose compression failed
            // is still added.
            takePhoto.compress(data.filePath, object : CompressImageUtil.CompressListener {
                override fun onCompressSuccess(images: String) {
                    compressImages.add(images)
                    mViewModel.localImages.add(images)
                    updateImageCount(mViewModel.localImages)
                }

                override fun onCompressFailed(images: String, msg: String) {
                    compressImages.add(images)
                    mViewModel.localImages.add(images)
                    updateImageCount(mViewModel.localImages)
                }

            })
        }
        adapter.addData(compressImages)
    }

    /**
     * Names returned by the storage upload for the current submit; cleared when submit starts,
     * when the message is empty and when the request fails.
     */
    var uploadFils = mutableListOf<String>()
    /**
     * Reads the "images" serializable extra as a list; a null intent or an empty list is ignored.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.data != null) {
            val images = result.data!!.getSerializableExtra(
                "images"
            ) as ArrayList<*>
            if (images.size != 0) {
                updateImages(images)
            }
        }
    }

    override fun initView() {
        with(binding) {
            helper = CreateItemTouchHelper2(
                mViewModel,
                tvDelete,
                count3,
                100,
                2
            ) {
                updateImageCount(it)
            }
            head.tvRightButton.text = "提交"
            head.tvRightButton.visibility = View.VISIBLE
            head.tvTitle.text = "反馈详情"
            head.tvRightButton.setOnClickListener {
                // The screen lock and disabled button block a second submit; a failed upload or
                // request, or a missing problem, re-enables the button.
                DialogUtil.lockScreen(this@FeedbackActivity)
                head.tvRightButton.isEnabled = false
                uploadFils.clear()
                // Uploading runs off the main thread because uploadImages loads and saves bitmaps;
                // UI updates in that path are posted with runOnUiThread.
                GlobalScope.launch(Dispatchers.IO) {
                    uploadImages(mViewModel.localImages)
                }
            }

            etMessage.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    runOnUiThread {

                    }
                }

                // Shows the length as n/20, for example "7/20", and shows a toast when the length
                // is exactly 20.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    runOnUiThread {
                        val l = s?.length ?: 0
                        count1.text = "${l}/20"
                        if (l == 20) {
                            ToastUtil.show("字数已经达到上限20个字符")
                        }

                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

            imageView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    runOnUiThread {

                    }
                }

                // Same as the message field but against 200, for example "150/200", with a toast
                // at exactly 200.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    runOnUiThread {
                        val l = s?.length ?: 0
                        count2.text = "${l}/200"
                        if (l == 200) {
                            ToastUtil.show("字数已经达到上限200个字符")
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            // The helper is attached only after the adapter is set on the list.
            rvImages.setHasFixedSize(true)
            rvImages.clipToPadding = false
            rvImages.adapter = adapter
            helper.setRecyclerView(rvImages)
        }

    }

    /**
     * Shows the count against four, so three paths show "3/4"; the compression callbacks and the
     * helper call it.
     */
    fun updateImageCount(list: List<String>) {
        binding.count3.visibility = View.VISIBLE
        binding.count3.text = "${list.size}/4"
    }

    /**
     * Runs on the IO coroutine that submit starts. Each path goes to GlideUtil.getimage with
     * Int.MAX_VALUE and 720, which returns a bitmap and a pair read as width and height. If that
     * call throws, the UI is unlocked and the method returns. Each saved file is uploaded, and its
     * name goes to updateFileName together with the total count. An empty list skips uploading and
     * submits an empty image string.
     */
    fun uploadImages(imageList: List<String>) {
        if (imageList.isNotEmpty()) {
            for (file in imageList) {
                val (bitmap, res) = runCatching { GlideUtil.getimage(file, Int.MAX_VALUE, 720) }.getOrElse {
                    runOnUiThread { DialogUtil.releaseScreen(); binding.head.tvRightButton.isEnabled = true }
                    return
                }
                val (w, h) = res

                // The saved file name carries the image size, e.g. "-720X1280"
                val fileName = "-${w}X${h}"
                val saveFile = GlideUtil.saveFile(bitmap!!, "${System.currentTimeMillis()}${fileName}.jpg")
                if (saveFile != null) {
                    CosUploaderUtil.uploadFeedBackImage(
                        this, saveFile.absolutePath, object : CosTransferResult {
                            override fun onSuccess(filename: String) {
                                updateFileName(filename, imageList.size)
                            }

                            override fun onFailed(errCode: Int) {
                                runOnUiThread { DialogUtil.releaseScreen(); binding.head.tvRightButton.isEnabled = true }
                            }

                            override fun onFinish() {
                            }

                        })
                }
            }
        } else {
            releaseFeedBack("")
        }
    }

    private fun updateFileName(filename: String, size: Int) {
        uploadFils.add(filename)
        // Submission happens only when the number of uploaded names equals the image count.
        // onFailed adds nothing, so one failed upload means nothing is sent and the button is
        // enabled again.
        if (uploadFils.size == size) {
            runOnUiThread {
                val message = binding.etMessage.text.toString()
                // The message is checked only after all uploads finish; an empty message discards
                // the collected names so the next submit starts fresh.
                if (message.isEmpty()) {
                    ToastUtil.show("请输入反馈问题！")
                    uploadFils.clear()
                    DialogUtil.releaseScreen()
                    binding.head.tvRightButton.isEnabled = true
                    return@runOnUiThread
                }
                releaseFeedBack(getImages(uploadFils))
            }

        }
    }

    /**
     * Joins the names with commas and drops the trailing comma, so [a, b] gives "a,b"; an empty
     * list gives "".
     */
    fun getImages(list: List<String>): String {
        val stringBuilder = StringBuilder()
        if (list.size > 0) {
            for (item in list) {
                stringBuilder.append(item)
                stringBuilder.append(",")
            }
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    /**
     * Sends the message, the text of imageView and the image names. The request runs on the IO
     * scheduler and its result arrives on the main thread. Success closes the screen; failure
     * clears the names and unlocks the UI so the user can submit again.
     */
    private fun releaseFeedBack(images: String) {
        with(binding) {
            val message = etMessage.text.toString()
            val text = imageView.text.toString()
            Api.getComApi().addFeedBack(message, text, images).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : StarSubscriber<Any>(this@FeedbackActivity) {
                    override fun onFailed(code: Int, msg: String) {
                        runOnUiThread {
                            uploadFils.clear()
                            DialogUtil.releaseScreen()
                            head.tvRightButton.isEnabled = true
                            ToastUtil.show("反馈失败！")
                        }
                    }

                    override fun onSuccess(data: Any?, msg: String) {
                        runOnUiThread {
                            ToastUtil.show("反馈成功！")
                            finish()
                        }
                    }

                })
        }

    }
}
