/*
 * Builds and submits a content report: the user types a description and attaches images, either
 * from the camera (capture, then crop) or from PickMediaActivity. Local image paths are kept in
 * mViewModel.localImages and shown through the adapter. Pressing the header button locks the
 * screen and uploads each image on an IO coroutine via CosUploaderUtil. Each successful upload
 * adds its server file name to uploadFils, and when the count matches the image list,
 * releaseFeedBack sends createReport with the names joined by commas. With no images, the report
 * goes straight to releaseFeedBack with an empty image string; success posts PushReportEvent and
 * closes the screen.
 */
package com.mi20.xs.report

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityReportDetailsBinding
import com.mi20.xs.helper.CreateItemTouchHelper2
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.mine.setting.question.FeedBackAdapter
import com.mi20.xs.rw.event.PushReportEvent
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.ReleaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

class ReportDetailsActivity :
    BaseVMActivity<ActivityReportDetailsBinding, ReleaseViewModel>() {
    /**
     * reportType and targetId come from the intent extras in initView, default to 0 when absent,
     * and are passed unchanged to createReport.
     */
    private var reportType = 0
    /**
     * Read from the Parcelable extra in initView; its title is both displayed and sent as the
     * report title.
     */
    private lateinit var type: ContentIllegalType
    private var targetId: Int = 0
    /**
     * Path of the latest camera capture, null until the first capture; the crop callback deletes
     * this file.
     */
    private var takePhotoPath: String? = null
    /**
     * cropPath and cropOutUri are set together by getCropOutUri before each crop: the crop app
     * writes to cropOutUri and the result is read back from cropPath.
     */
    private lateinit var cropPath: String
    private lateinit var cropOutUri: Uri
    /**
     * Set just before the camera is launched and then handed to cropImage as the crop input.
     */
    private lateinit var takePhotoOutUri: Uri
    /**
     * Both launchers are registered in onCreate because the Activity Result API requires
     * registration before the activity is started.
     */
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Intent>
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    /**
     * Built in initView and attached to rvImages; its callback receives an image list and
     * refreshes the count label with it.
     */
    private lateinit var helper: CreateItemTouchHelper2

    /**
     * The add tile opens the camera/album chooser; taps on existing images do nothing.
     */
    val adapter: FeedBackAdapter = object : FeedBackAdapter() {
        override fun onClickImage(view: View, position: Int) {
        }

        override fun onClickAdd(view: View) {
            doAddImage()
        }
    }

    companion object {
        private const val TYPE_ACTION = "TYPE_ACTION"
        private const val REPORT_TYPE_ACTION = "REPORT_TYPE_ACTION"
        private const val TARGET_ID = "targetId"
        private const val TAG = "ReportDetailsActivity"

        @JvmStatic
        fun start(context: Context, type: ContentIllegalType, targetId: Int, reportType: Int) {
            val intent = Intent(context, ReportDetailsActivity::class.java)
            intent.putExtra(TYPE_ACTION, type as android.os.Parcelable)
            intent.putExtra(TARGET_ID, targetId)
            intent.putExtra(REPORT_TYPE_ACTION, reportType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a successful crop, the image at cropPath is reloaded through getCoverImage with 1080;
        // the pair's first item is the bitmap and the second its size. It is saved under a name
        // like <millis>-1080X720.jpg, and that saved path is added to localImages, the count label
        // and the adapter.
        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // handle intent result
                val scaled = GlideUtil.getCoverImage(cropPath, 1080)
                val size = "-" + scaled.second.first + "X" + scaled.second.second
                val file =
                    GlideUtil.saveFile(
                        scaled.first!!,
                        System.currentTimeMillis().toString() + size + ".jpg"
                    )
                if (file != null) {
                    file.absolutePath?.let { it1 ->
                        mViewModel.localImages.add(it1)
                        updateImageCount(mViewModel.localImages)
                        adapter.addData(listOf(it1))
                    }
                }
            }
            // Runs whatever the result code, so the raw capture is removed even when cropping is
            // cancelled; the cropped file at cropPath is left in place.
            takePhotoPath?.let { it1 -> File(it1).delete() }
        }
        // Only a confirmed capture continues to cropping; a cancelled camera leaves
        // takePhotoPath's file untouched.
        takePhotoLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    cropImage(takePhotoOutUri)
                }
            }
    }

    /**
     * On Android Q and above the output goes to the public Pictures directory, otherwise to the
     * app's external cache, named by the current millis. The authority must match a FileProvider
     * declared for this package, or getUriForFile throws IllegalArgumentException.
     */
    private fun getCropOutUri() {
        cropPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).toString()
        } else {
            externalCacheDir.toString()
        }
        cropPath = cropPath + "/" + System.currentTimeMillis() + ".jpg"
        val outFile = File(cropPath)
        cropOutUri = FileProvider.getUriForFile(this, packageName + ".fileProvider", outFile)
    }

    private fun cropImage(inUri: Uri) {
        getCropOutUri()
        val intent = Intent("com.android.camera.action.CROP")
        // The grant flags apply to the data URI and to the URIs in clipData, so putting cropOutUri
        // in clipData lets the crop app write the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(inUri, "image/*")
        intent.clipData = ClipData.newRawUri(null, cropOutUri)
        intent.putExtra("crop", "true")
        // The crop is requested at a 36:25 aspect with a 1080 x 720 output, written to cropOutUri
        // and read back from cropPath.
        intent.putExtra("aspectX", 36)
        intent.putExtra("aspectY", 25)
        intent.putExtra("outputX", 1080)
        intent.putExtra("outputY", 720)
        intent.putExtra("scale", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutUri)
        // With return-data false the crop result is taken from the EXTRA_OUTPUT file rather than
        // from a bitmap in the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)  // no face detection
        cropLauncher.launch(intent)
    }

    /**
     * The first option opens the camera and the second the picker; both do nothing unless
     * mViewModel.canAdd() is above zero.
     */
    private fun doAddImage() {
        DialogUtil.showOptionDialog(this, "拍摄", "相册",
            object : DialogUtil.CallBack {
                override fun onFirstClick() {
                    if (mViewModel.canAdd() > 0) {
                        // Same directory choice as getCropOutUri: public Pictures on Q and above,
                        // external cache below.
                        var outPath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                            ).toString()
                        } else {
                            externalCacheDir.toString()
                        }
                        outPath = outPath + "/" + System.currentTimeMillis() + ".jpg"
                        // Kept so the crop callback can delete the raw capture afterwards.
                        takePhotoPath = outPath
                        val outFile = File(outPath)
                        takePhotoOutUri = FileProvider.getUriForFile(
                            this@ReportDetailsActivity,
                            packageName + ".fileProvider",
                            outFile
                        )
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoOutUri)
                        takePhotoLauncher.launch(intent)
                    }
                }

                override fun onSecondClick() {
                    if (mViewModel.canAdd() > 0) {
                        val intent = Intent(
                            this@ReportDetailsActivity,
                            PickMediaActivity::class.java
                        )
                        // The picker receives the remaining capacity from canAdd() as its
                        // selection limit.
                        intent.putExtra("limit", mViewModel.canAdd())
                        intent.putExtra("scanType", 1)
                        // launcherIntent belongs to the base class, not this file.
                        launcherIntent.launch(intent)
                    }
                }

                override fun onCancel() {}
            }, true
        )
    }

    /**
     * A result without data is ignored; otherwise every picked MediaData's filePath is appended to
     * localImages and to the adapter, and an empty selection changes nothing.
     */
    override fun onActivityResult(it: ActivityResult) {
        it.data?.let { data ->
            val medias = data.getSerializableExtra("images")
                    as ArrayList<MediaData>
            if (medias.size != 0) {
                val strings = medias.map { it.filePath!! }
                mViewModel.localImages.addAll(strings)
                adapter.addData(strings)
            }
        }
    }

    /**
     * The type extra is required: a missing Parcelable makes the non-null assertion throw.
     */
    override fun initView() {
        intent?.extras?.let {
            // API 33+ has the typed getParcelable overload
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(TYPE_ACTION, ContentIllegalType::class.java)!!
            } else {
                it.getParcelable(TYPE_ACTION)!!
            }
            reportType  = it.getInt(REPORT_TYPE_ACTION,0)
            targetId = it.getInt(TARGET_ID, 0)
        }
        LogManager.d("ReportDetailsActivity","type:"+type.title)
        helper =
            CreateItemTouchHelper2(mViewModel, binding.tvDelete, binding.count3, 100, 2) {
                updateImageCount(it)
            }
        binding.head.tvRightButton.text = "提交"
        binding.head.tvRightButton.visibility = View.VISIBLE
        binding.head.tvTitle.text = "举报详情"
        val activity = this
        // Locking the screen and disabling the button keep a second submit from starting while
        // uploads run. Clearing uploadFils drops names left from an earlier failed attempt, so
        // they don't count toward completion. Scaling and saving run on the IO dispatcher. The
        // catch only covers exceptions thrown synchronously inside uploadImages and restores the
        // UI.
        binding.head.tvRightButton.setOnClickListener {
            DialogUtil.lockScreen(activity)
            binding.head.tvRightButton.isEnabled = false
            
            activity.uploadFils.clear()
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    activity.uploadImages(activity.mViewModel.localImages)
                } catch (e: Exception) {
                    LogManager.e("Report submission error: ${e.message}")
                    activity.runOnUiThread {
                        DialogUtil.releaseScreen()
                        ToastUtil.show("提交失败，请重试")
                        binding.head.tvRightButton.isEnabled = true
                    }
                }
            }
        }
        binding.reportType.text  = type.title
        // The text field bound as imageView drives the counter label.
        binding.imageView.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                runOnUiThread {
                }
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The counter shows the current length over 200, and the limit toast appears when
                // the length is exactly 200, for example on typing the 200th character.
                runOnUiThread {
                    val length = s?.length ?: 0
                    binding.count2.text = "$length/200"
                    if (length == 200) {
                        ToastUtil.show("字数已经达到上限200个字符")
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.rvImages.setHasFixedSize(true)
        binding.rvImages.clipToPadding = false
        binding.rvImages.adapter = adapter
        helper.setRecyclerView(binding.rvImages)
    }

    /**
     * Shows the list size over 4, e.g. three images gives "3/4".
     */
    private fun updateImageCount(it: List<String>) {
        binding.count3.visibility = View.VISIBLE
        binding.count3.text = it.size.toString()+"/4"
    }

    /**
     * Each image is rescaled through GlideUtil.getimage with Int.MAX_VALUE and 720, then saved
     * under the same millis-plus-size naming as crops. That copy is uploaded, and an image whose
     * copy can't be saved is not uploaded.
     */
    fun uploadImages(imageList:List<String>) {
        if (imageList.isNotEmpty()) {
            for (imagePath in imageList) {
                val scaled = GlideUtil.getimage(imagePath,Int.MAX_VALUE,720)
                val size = "-" + scaled.second.first + "X" + scaled.second.second
                val file =
                    GlideUtil.saveFile(
                        scaled.first!!,
                        System.currentTimeMillis().toString() + size + ".jpg"
                    )
                if (file != null) {
                    LogManager.d("uploadReportImage file:" + imagePath)
                    CosUploaderUtil.uploadReportImage(this, file.absolutePath,object : CosTransferResult{
                        override fun onSuccess(filename: String) {
                            // Every success reports the full list size, so completion is detected
                            // by count in updateFileName.
                            updateFileName(filename,imageList.size)
                        }

                        // A failed upload releases the lock and re-enables the button. Other
                        // uploads still running keep adding names to uploadFils until the next
                        // submit clears it.
                        override fun onFailed(errCode: Int) {
                            LogManager.e("Upload failed with error code: $errCode")
                            runOnUiThread {
                                DialogUtil.releaseScreen()
                                ToastUtil.show("图片上传失败")
                                binding.head.tvRightButton.isEnabled = true
                            }
                        }
                        override fun onFinish() {
                            LogManager.d("Upload finished")
                        }

                    })
                }
            }
        }else{
            // With no images the report is sent immediately with an empty image string.
            releaseFeedBack("")
        }
    }

    /**
     * Server file names from the current submit's successful uploads, in the order the uploads
     * finish.
     */
    var uploadFils = mutableListOf<String>()

    /**
     * When the number of collected names equals the image count, the report is sent on the UI
     * thread; e.g. with 3 images, the third success triggers releaseFeedBack.
     */
    private fun updateFileName(filename: String, size: Int) {
        this.uploadFils.add(filename)
        if (uploadFils.size==size){
            this.runOnUiThread {
                releaseFeedBack(getImages(uploadFils))
            }
        }
    }

    /**
     * Joins names with commas and drops the trailing comma: ["a.jpg","b.jpg"] gives "a.jpg,b.jpg",
     * and an empty list gives "".
     */
    fun getImages(list: List<String>):String{
        var s = ""
        if (list.size>0){
            val builder = StringBuilder()
            for (image in list) {
                builder.append(image).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
            s = builder.toString()
        }
        return s
    }

    /**
     * Sends targetId, reportType, type.title, the typed text and the image string. The request is
     * subscribed on the io scheduler and its callbacks are observed on the main thread. The outer
     * catch covers exceptions raised while building or subscribing the call, and it restores the
     * UI.
     */
    private fun releaseFeedBack(images: String) {
        val content = binding.imageView.text.toString()
        LogManager.d("releaseFeedBack() reportType:"+reportType)
        try {
            Api.getComApi().createReport(
                targetId,
                reportType,
                type.title,
                content,
                images
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any?>(this@ReportDetailsActivity) {
                    // Success releases the lock, shows a toast, notifies listeners through
                    // PushReportEvent and closes the screen; finish also runs if any of those
                    // steps throws.
                    override fun onSuccess(data: Any?, msg: String) {
                        runOnUiThread {
                            try {
                                DialogUtil.releaseScreen()
                                ToastUtil.show("反馈成功！")
                                try {
                                    // EventBus errors are swallowed so that finish is still
                                    // reached.
                                    EventBus.getDefault().post(PushReportEvent())
                                } catch (e: Exception) {
                                    // 忽略EventBus错误
                                }
                                finish()
                            } catch (e: Exception) {
                                LogManager.e("Error in onSuccess: ${e.message}")
                                finish() // 即使出错也关闭页面
                            }
                        }
                    }
                    // Failure releases the lock and re-enables the submit button so the user can
                    // retry.
                    override fun onFailed(code: Int, msg: String) {
                        runOnUiThread {
                            try {
                                DialogUtil.releaseScreen()
                                ToastUtil.show("反馈失败！")
                                binding.head.tvRightButton.isEnabled = true
                            } catch (e: Exception) {
                                LogManager.e("Error in onFailed: ${e.message}")
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            LogManager.e("API call error: ${e.message}")
            runOnUiThread {
                DialogUtil.releaseScreen()
                ToastUtil.show("提交失败，请重试")
                binding.head.tvRightButton.isEnabled = true
            }
        }
    }
}
