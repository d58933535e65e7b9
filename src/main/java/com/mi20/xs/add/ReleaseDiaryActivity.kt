/*
 * Screen for composing a diary post from text, up to four images taken with the camera or picked
 * from the gallery, a link pasted from the clipboard, and a tag chosen on another screen. The
 * publish button (type 1 only) checks the text and tag and locks the screen. It then scales and
 * uploads each local image on an IO coroutine. Each uploaded object key goes through
 * updateFileName, and once every image has a key, releasePost sends them comma-joined to addDiary.
 * Every failure releases the lock and re-enables the button. Images are kept in both
 * mViewModel.localImages and the adapter, and every add path updates both plus the counter label.
 */
package com.mi20.xs.add

import android.app.Activity
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.DiaryTagBean
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityReleaseDiaryBinding
import com.mi20.xs.diary.TagListActivity
import com.mi20.xs.helper.CreateItemTouchHelper3
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.KeyboardUtils
import com.mi20.xs.util.RewardUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.ReleaseDiaryViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The tag arrives through EventBus in resetTagName; the subscription is registered in initView and
 * removed in onDestroy.
 */
class ReleaseDiaryActivity : BaseVMActivity<ActivityReleaseDiaryBinding,ReleaseDiaryViewModel>() {
    private var diaryTag: DiaryTagBean? = null
    private lateinit var helper: CreateItemTouchHelper3
    val adapter = object : ReleaseDiaryImageAdapter(){
        override fun onClickAdd(view: View) {
            doAddImage()
        }

        override fun onClickImage(view: View, position: Int) {
        }
    }
    /**
     * Remote object keys in the order of the local image list. updateFileName caps each insert
     * index at the current size so out-of-order completions can still land in place.
     */
    var uploadFils= mutableListOf<String>()
    private var cameraFile: File? = null
    /**
     * cameraFile must be set before the camera launches, because this callback reads it to find
     * the saved photo; a cancelled capture adds nothing.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val path = cameraFile?.absolutePath
        if (taken && path != null) {
            mViewModel.localImages.add(path)
            adapter.addData(listOf(path))
            binding.tvImageAdd.setText("添加图片（${mViewModel.localImages.size}/4）")
        }
    }

    override fun onStart() {
        super.onStart()
        // Moves the link row's bottom margin to the margin the keyboard listener reports, so the
        // row sits above the soft keyboard.
        KeyboardUtils.registerKeyboardListener(window) { view, visible,margin ->
            LogManager.e("margin:${margin}")
            (binding.rlLink.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                this.bottomMargin=margin
                binding.rlLink.layoutParams=this
            }
        }
    }

    private fun doAddImage() {
        DialogUtil.showOptionDialog(this,"拍摄","相册",
                object : DialogUtil.CallBack{
                    override fun onFirstClick() {
                        if(mViewModel.canAdd >0){
                            // Each shot gets a new timestamped file under the cache's temp folder,
                            // and the folder is created on first use.
                            val file= File(cacheDir.absolutePath+"/temp/"+System.currentTimeMillis()+".jpg")
                            if(file.parentFile!=null&&!file.parentFile.exists()){
                                file.parentFile?.mkdirs()
                            }
                            cameraFile = file
                            // The authority passed to FileProvider must match a provider declared
                            // with that same authority, or getUriForFile throws.
                            cameraLauncher.launch(FileProvider.getUriForFile(this@ReleaseDiaryActivity, "$packageName.fileProvider", file))
                        }
                    }

                    override fun onSecondClick() {
                        if(mViewModel.canAdd >0){
                            var intent= Intent(this@ReleaseDiaryActivity, PickMediaActivity::class.java)
                            // Only the free slots may be picked; for example, max 4 with 1 image
                            // already chosen gives a limit of 3.
                            intent.putExtra("limit", mViewModel.max -mViewModel.localImages.size)
                            intent.putExtra("scanType", 1)
                            launcherIntent.launch(intent)
                        }
                    }

                    override fun onCancel() {

                    }
                },true)
    }

    override fun initView() {
            // A missing extra defaults to 1, and only type 1 does anything when publish is tapped.
            val type=intent.getIntExtra("type",1)
        helper = CreateItemTouchHelper3(mViewModel,binding.tvDelete, 68, 4, {
        })
        binding.head.tvRightButton.setText(R.string.release)
        binding.head.tvRightButton.visibility=(View.VISIBLE)
        binding.head.tvTitle.setText("")
        binding.head.tvRightButton.setOnClickListener {
            if(type==1){
                if(binding.et.text.isEmpty()){
                    ToastUtil.show("请输入内容！")
                    return@setOnClickListener
                }
                if(diaryTag==null){
                    ToastUtil.show("请添加标签！")
                    return@setOnClickListener
                }
                //上传文件，通知服务器
                binding.head.tvRightButton.isEnabled=false
                DialogUtil.lockScreen(this)
                uploadFils.clear()
                // Scaling and saving bitmaps runs on the IO dispatcher so the main thread is not
                // blocked; UI changes inside are sent back with runOnUiThread.
                GlobalScope.launch(Dispatchers.IO) {
                   uploadImages(mViewModel.localImages)
                }
            }

        }
        binding.tvTag.setOnClickListener {
            TagListActivity.start(this)
        }
        binding.tvImageAdd.setOnClickListener {
            doAddImage()
        }
        binding.tvLink.setOnClickListener {
            val clipboard =
                this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (!clipboard.hasPrimaryClip()) {
                //剪切板无数据
                return@setOnClickListener
            }
            // Only plain-text clips are accepted, and only the first item's text is used.
            if (clipboard.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) != true) {
                //剪切板内容不是纯文本
                return@setOnClickListener
            }
            val cbText = clipboard.primaryClip?.getItemAt(0)?.text
            //我们获取到的文本，cbText
            binding.tvLink.setText(cbText?:"")

        }
        binding.rvImages.adapter=adapter
        // Keeps the text at most 20000 characters and shows the live count; because maxLine is
        // Int.MAX_VALUE, lineCount can never exceed it, so the line check never fires.
        binding.et.addTextChangedListener(object :TextWatcher{
            val maxLength = 20000
            val maxLine = Int.MAX_VALUE
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                runOnUiThread {

                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                runOnUiThread {
                    val curTextLength = s?.length ?: 0
                    binding.count2.setText("$curTextLength/$maxLength")
                    // The toast appears only at exactly 20000, which is also where the truncation
                    // below leaves the text.
                    if (curTextLength == maxLength) {
                        ToastUtil.show("字数已经达到上限" + maxLength + "个字符")
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable!!.length > maxLength) {
                    val str = editable.toString().substring(0, maxLength)
                    // Pasting 20005 characters keeps the first 20000; setText runs this watcher
                    // again, which then sees 20000 and shows the limit toast.
                    binding.et.setText(str)
                    binding.et.setSelection(maxLength)
                }
                if (binding.et.lineCount > maxLine) {
                    val stopNumber = binding.et.lineCount - maxLine
                    var end = binding.et.selectionEnd
                    if (end == -1) {
                        end = editable.length
                    }
                    val selEndIndex = end - stopNumber
                    ToastUtil.show("输入行数不能超过" + maxLine + "行")
                    if (selEndIndex >= 0) {
                        editable.delete(end - stopNumber, end)
                    } else {
                        editable.delete(0, end)
                    }
                }
            }
        })
        binding.tvImageAdd.setText("添加图片（0/4）")
        helper.setRecyclerView(binding.rvImages)
        // Guarded so a second initView cannot register twice; EventBus throws on duplicate
        // registration.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }


    private  fun releasePost(imags:String){
        // A missing or non-numeric tag id is sent as 0. imags is the comma-joined key list, or
        // empty when no image was chosen.
        Api.getComApi().addDiary(diaryTag?.id?.toInt()?:0,binding.et.text.toString(),imags,binding.tvLink.text.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :StarSubscriber<Any>(this@ReleaseDiaryActivity){
                override fun onFailed(code: Int, msg: String) {
                    DialogUtil.releaseScreen()
                    binding.head.tvRightButton.isEnabled=true
                }
                override fun onSuccess(data: Any?, msg: String) {
                    // 标记当日已完成发布
                    val uid = UserUtil.getUserId()
                    // The reward flag is set at most once per user per day; a blank user id skips
                    // it.
                    if (uid.isNotBlank() && !RewardUtil.hasPublishedToday(uid)) {
                        RewardUtil.markPublishedToday(uid)
                    }
                    DialogUtil.releaseScreen()
                    finish()
                }
            })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 fills the tag label from the "data" extra; resetTagName also sets the
        // label and is the only place that sets diaryTag.
        if(requestCode==1){
            binding.tvTag.setText(data?.getStringExtra("data"))
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        if(result.data!=null){
            // The picker returns an ArrayList<MediaData> under "images", and each item's filePath
            // must be non-null or the map throws.
            var resultData=result.data!!.getSerializableExtra("images") as ArrayList<MediaData>
            if(resultData.size!=0){
                val images = resultData.toTypedArray().map {
                    it.filePath!!
                }
                for (image in images) {
                    LogManager.d(image)
                }
                mViewModel.localImages.addAll(images)
                adapter.addData(images)
                binding.tvImageAdd.setText("添加图片（${mViewModel.localImages.size}/4）")
            }
        }
    }

    /**
     * 获取列表字符串
     */
    fun getImages(list:List<String>): String {
        // Joins with commas and removes the trailing one: ["a","b"] gives "a,b", and an empty list
        // gives "".
        val sb = StringBuilder()
        if(list.size>0) {
            for (item in list) {
                sb.append(item)
                sb.append(",")
            }
            sb.deleteCharAt(sb.length-1)
        }
        return sb.toString()
    }

    fun uploadImages(imageList: List<String>) {
        // 图片上传
        if (!imageList.isEmpty()) {
            imageList.forEachIndexed { localIndex,it->
                //对图片进行缩放
                runCatching { GlideUtil.getimage(it, Int.MAX_VALUE, 720) }.getOrNull().let { scaled ->
                    // The size from GlideUtil.getimage goes into the file name. For example, 720
                    // and 1280 give "-720X1280". An image that can't be decoded gives no file.
                    val zoomOutFile = scaled?.let { (bitmap, size) -> GlideUtil.saveFile(bitmap, "${System.currentTimeMillis()}-${size.first}X${size.second}.jpg") }
                    // One unusable image returns from the whole method, so later images are never
                    // processed. The key count can then never reach imageList.size, so no post is
                    // sent.
                    if (zoomOutFile == null) {
                        runOnUiThread {
                            DialogUtil.releaseScreen()
                            binding.head.tvRightButton.isEnabled = true
                        }
                        return
                    }
                    zoomOutFile.run {
                        LogManager.d("uploadDiaryImage file:${zoomOutFile.absolutePath}")
                        // Each upload reports on its own; successes are counted in updateFileName
                        // and any failure unlocks the screen.
                        CosUploaderUtil.uploadDiaryImage(this@ReleaseDiaryActivity, zoomOutFile.absolutePath,
                            object : CosTransferResult {
                                override fun onSuccess(objectName: String) {
                                    updateFileName(localIndex, objectName,imageList.size)
                                }

                                override fun onFailed(errCode: Int) {
                                    runOnUiThread {
                                        DialogUtil.releaseScreen()
                                        binding.head.tvRightButton.isEnabled = true
                                    }
                                }

                                override fun onFinish() {

                                }
                            })
                    }
                }
            }
        } else {
            releasePost("")

        }
    }

    private fun updateFileName(localIndex:Int,fileKey:String,size:Int){
        // Example with three images finishing in order 2, 0, 1: key 2 goes to index 0, giving
        // [k2]; key 0 goes to index 0, giving [k0,k2]; key 1 goes to index 1, giving [k0,k1,k2].
        uploadFils.add(uploadFils.size.coerceAtMost(localIndex),fileKey)
        // The post is sent only once every image has a key. The text and tag are checked again
        // because they may have changed during the upload.
        if(uploadFils.size==size){
            runOnUiThread {
                if(binding.et.text.toString().isEmpty()){
                    ToastUtil.show("请输入内容")
                    return@runOnUiThread
                }
                if(diaryTag==null) {
                    ToastUtil.show("请选择标签")
                    return@runOnUiThread
                }
                releasePost(getImages(uploadFils))
            }

        }
    }

    /**
     * Runs on the main thread because it updates a view. diaryTag is what the publish checks and
     * addDiary read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetTagName(diaryTagBean: DiaryTagBean){
        diaryTag=diaryTagBean
        binding.tvTag.setText(diaryTagBean.tagName)
    }

    companion object{
        /**
         * type is read in initView, and only 1 enables publishing.
         */
        fun start(activity: Activity,type:Int){
            activity.startActivity(Intent(activity, ReleaseDiaryActivity::class.java).putExtra("type",type))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here lets EventBus drop its reference to the finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
