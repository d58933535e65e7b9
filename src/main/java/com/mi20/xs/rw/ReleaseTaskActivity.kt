/*
 * Lets the user compose and publish a task (text, fee, share count, scene, amount type, result
 * visibility and up to four images), and prefills the form from a JSON extra when opened for
 * editing. The release button checks the form and opens a confirm dialog. Confirming stores the
 * pay type, locks the screen and uploads the local images on an IO coroutine. Each upload callback
 * inserts its name in source order, and releasePost runs once every name has arrived. The view
 * model then answers through buyBean, which either finishes the screen or starts an Alipay
 * payment, or through isError, which unlocks the form for another try.
 */
package com.mi20.xs.rw

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.mi20.xs.R
import com.mi20.xs.add.ReleaseDiaryImageAdapter
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityReleaseTaskBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.mine.setting.wallet.AliPayAPI
import com.mi20.xs.rw.bean.TaskDetailsBean
import com.mi20.xs.rw.dialog.CreatTaskDialog
import com.mi20.xs.rw.event.PushTaskEvent
import com.mi20.xs.rw.event.PushTaskFailEvent
import com.mi20.xs.rw.viewmodel.ReleaseTaskViewModel
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.KeyboardUtils
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ReleaseTaskActivity : BaseVMActivity<ActivityReleaseTaskBinding, ReleaseTaskViewModel>() {

    /**
     * Set from the confirm dialog's callback and passed unchanged to releasePost, so it must be
     * set before uploads start.
     */
    var payType: String? = null

    /**
     * Tapping the add tile opens the same picker as tvImageAdd; tapping an image does nothing.
     */
    val adapter: ReleaseDiaryImageAdapter =
        object : ReleaseDiaryImageAdapter() {
            override fun onClickAdd(view: View) {
                doAddImage()
            }

            override fun onClickImage(view: View, position: Int) {

            }
        }

    /**
     * Copies the keyboard margin into rlLink's bottom margin, so the release bar rides above the
     * open keyboard.
     */
    override fun onStart() {
        super.onStart()
        //立即发布布局跟随键盘一起向上移动
        KeyboardUtils.registerKeyboardListener(window) { view, isOpen, margin ->
            LogManager.e("margin:${margin}")
            (binding.rlLink.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.bottomMargin = margin
                binding.rlLink.layoutParams = params
            }
        }
    }

    override fun initView() {
        // Asks for the balance early so the confirm dialog can show it; if it has not arrived when
        // the dialog opens, 0.0 is used instead.
        mViewModel.getAccountBalanceInfo_2()
        binding.apply {
            head.tvRightButton.setText(R.string.release)
            head.tvRightButton.visibility = View.VISIBLE
            head.tvTitle.setText("")
            head.tvRightButton.setOnClickListener {
                // The checks run in order and only the first empty field is reported, e.g. with no
                // content and no fee only the content toast shows.
                if (et.text.length == 0){
                    ToastUtil.show("请输入任务内容！")
                    return@setOnClickListener
                }else if (etFree.text.length == 0){
                    ToastUtil.show("请输入费用！")
                    return@setOnClickListener
                }else if (etNumber.text.length == 0){
                    ToastUtil.show("请输入份数！")
                    return@setOnClickListener
                }else if (!mViewModel.isChoseSceneOne && !mViewModel.isChoseSceneTwo){
                    ToastUtil.show("请选择任务场景！")
                    return@setOnClickListener
                }else {
                    var yue = if(mViewModel.accountBalanceInfo.value == null){
                        0.0
                    }else{
                        mViewModel.accountBalanceInfo.value!!
                    }
                    // parseInt needs etNumber to hold a valid int; any other text throws
                    // NumberFormatException here.
                    val creatTaskDialog = CreatTaskDialog(this@ReleaseTaskActivity,yue,etFree.text.toString(),Integer.parseInt(etNumber.text.toString()))
                    XPopup.Builder(this@ReleaseTaskActivity)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .asCustom(creatTaskDialog)
                    .show()
                    // The button is disabled and the screen locked before uploading, so the task
                    // cannot be sent twice; only the isError and buyBean observers undo both.
                    creatTaskDialog.setOnConfirm {
                        payType  = it
                        //发布
                        head.tvRightButton.isEnabled = false
                        //禁止屏幕
                        DialogUtil.lockScreen(this@ReleaseTaskActivity)
                        //上传图片到腾讯云
                        if (uploadFils.size > 0) {
                            // Clears names left from an earlier attempt, so updateFileName counts
                            // from zero and the new names are not mixed with stale ones.
                            uploadFils.clear()
                        }
                        // Uploads run off the main thread, which is why uploadImages reports
                        // errors with postValue rather than setting the value.
                        GlobalScope.launch(Dispatchers.IO) {
                            // Only the newly picked local paths are uploaded; URLs loaded in edit
                            // mode stay in urlImages and are not in this list.
                            uploadImages(mViewModel.localImages)
                        }
                    }
                }
            }

            tvImageAdd.setOnClickListener {
                //添加图片
                doAddImage()
            }

            binding.rvImages.setAdapter(adapter)

            binding.et.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    runOnUiThread {

                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    runOnUiThread {
                        var len = s?.length ?: 0
                        // Shows the running length against the cap, e.g. 15 characters gives
                        // "15/2000".
                        binding.count2.setText("${len}/${2000}")
                        if (len == 2000) {
                            // The toast fires only when the length is exactly 2000, not on every
                            // change above it.
                            ToastUtil.show("字数已经达到上限" + 2000 + "个字符")
                        }

                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                    val len = editable!!.length
                    // Text pasted past the cap is cut to its first 2000 characters and the cursor
                    // goes to the end; setText fires the watcher again with length 2000, so the
                    // cut happens once.
                    if (len > 2000) {
                        var str = editable.toString().substring(0, 2000)
                        binding.et.setText(str)
                        binding.et.setSelection(2000)
                    }

                    if (binding.et.getLineCount() > Int.MAX_VALUE) {
                        val exceedLineNum: Int = binding.et.getLineCount() - Int.MAX_VALUE
                        val selectionIndex: Int = if (binding.et.selectionEnd == -1) {
                            editable.length
                        } else {
                            binding.et.selectionEnd
                        }

                        val delEndIndex: Int = selectionIndex
                        val delStartIndex: Int = delEndIndex - exceedLineNum
                        ToastUtil.show("输入行数不能超过" + Int.MAX_VALUE + "行")
                        if (delStartIndex >= 0) {
                            editable.delete(delStartIndex, delEndIndex)
                        } else {
                            editable.delete(0, delEndIndex)
                        }
                    }
                }

            })

            // The count starts at zero and is rewritten with localImages plus urlImages after each
            // pick or edit-mode load.
            tvImageAdd.setText("添加图片（0/4）")

            //任务场景选择
            tvSceneOne.setOnClickListener {
                // The two scenes toggle on their own, so either one or both can be chosen; the
                // release check needs at least one.
                if (mViewModel.isChoseSceneOne){
                    mViewModel.isChoseSceneOne = false
                    tvSceneOne.setTextColor(Color.parseColor("#FF666666"))
                    tvSceneOne.setBackgroundResource(R.drawable.shape_gray_round_20)
                }else{
                    mViewModel.isChoseSceneOne = true
                    tvSceneOne.setTextColor(Color.parseColor("#FFF7B500"))
                    tvSceneOne.setBackgroundResource(R.drawable.shape_jin_round_20)
                }
            }
            tvSceneTwo.setOnClickListener {
                if (mViewModel.isChoseSceneTwo){
                    mViewModel.isChoseSceneTwo = false
                    tvSceneTwo.setTextColor(Color.parseColor("#FF666666"))
                    tvSceneTwo.setBackgroundResource(R.drawable.shape_gray_round_20)
                }else{
                    mViewModel.isChoseSceneTwo = true
                    tvSceneTwo.setTextColor(Color.parseColor("#FFF7B500"))
                    tvSceneTwo.setBackgroundResource(R.drawable.shape_jin_round_20)
                }
            }
            //按照金额类型
            rg.setOnCheckedChangeListener { group, checkedId ->
                when(checkedId){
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
            //结果可见
            rgYu.setOnCheckedChangeListener { group, checkedId ->
                when(checkedId){
                    R.id.rbYu1 -> {
                        mViewModel.showBalance = true
                    }
                    R.id.rbYu2 -> {
                        mViewModel.showBalance = false
                    }
                }
            }

            //判断是否属于编辑界面
            mViewModel.type = intent.getStringExtra("type")
            if (!StringUtils.isEmpty(mViewModel.type)){
                var data = intent.getStringExtra("data");
                val taskDetailsBean = Gson().fromJson(data, TaskDetailsBean::class.java)
                // The task id is kept on the view model together with the prefilled values.
                mViewModel.id = taskDetailsBean.id
                //1.显示图片并把任务内容添加到里面
                if (!StringUtils.isEmpty(taskDetailsBean.images)){
                    // Existing image URLs count toward the limit, e.g. 2 URLs and 1 new local
                    // image give "添加图片（3/4）".
                    mViewModel.urlImages.addAll(taskDetailsBean.images!!)
                    adapter.addUrlData(taskDetailsBean.images!!)
                    binding.tvImageAdd.setText("添加图片（${mViewModel.localImages.size+mViewModel.urlImages.size}/4）")
                }
                binding.et.setText(taskDetailsBean.description)
                //2.设置费用
                binding.etFree.setText(taskDetailsBean.unitPrice)
                //3.赋值
                when(taskDetailsBean.amountType){
                    1 -> {
                        mViewModel.amountType = 1
                        binding.rb1.isChecked = true
                    }
                    2 -> {
                        mViewModel.amountType = 2
                        binding.rb2.isChecked = true
                    }
                    3 -> {
                        mViewModel.amountType = 3
                        binding.rb3.isChecked = true
                    }
                }

                //4.总份数
                binding.etNumber.setText(taskDetailsBean.totalShares.toString()+"")

                // Prefilled scenes use a different drawable from the toggle handlers; tapping a
                // scene later switches it to the toggle styles.
                when(taskDetailsBean.sceneType){
                    "offline" -> {
                        mViewModel.isChoseSceneTwo = true
                        binding.tvSceneTwo.setBackgroundResource(R.drawable.shape_blue_round_20)
                    }
                    "online" -> {
                        mViewModel.isChoseSceneOne = true
                        binding.tvSceneOne.setBackgroundResource(R.drawable.shape_blue_round_20)
                    }
                    "online_offline" -> {
                        mViewModel.isChoseSceneOne = true
                        binding.tvSceneOne.setBackgroundResource(R.drawable.shape_blue_round_20)
                        mViewModel.isChoseSceneTwo = true
                        binding.tvSceneTwo.setBackgroundResource(R.drawable.shape_blue_round_20)
                    }
                }
                if (taskDetailsBean.showBalance){
                    mViewModel.showBalance = true
                    binding.rbYu1.isChecked = true
                }else{
                    mViewModel.showBalance = false
                    binding.rbYu2.isChecked = true
                }
            }
        }

        // Any error shows a toast, unlocks the screen and re-enables release, so the user can try
        // again with the same inputs.
        mViewModel.isError.observe(this) {
            ToastUtil.show(it)
            DialogUtil.releaseScreen()
            binding.head.tvRightButton.isEnabled = true
        }

        // The button and the screen lock are restored before checking the result, whatever it is.
        mViewModel.buyBean.observe(this) {
            binding.head.tvRightButton.isEnabled = true
            DialogUtil.releaseScreen()
            // payType 3 means the task is published without an external payment; any other value,
            // or a null bean, goes to Alipay with alipayOrderStr.
            if (it != null && it.payType == 3) {
                //发布信息
                ToastUtil.show("发布成功！")
                runOnUiThread {
                    try {
                        EventBus.getDefault().post(PushTaskEvent())
                    } catch (e: Exception) {
                    }
                    finish()
                }
            } else {
                //支付宝
                runOnUiThread {
                    AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                        // Only a successful payment posts PushTaskEvent and closes the screen.
                        override fun onAliPaySuccess() {
                            runOnUiThread {
                                try {
                                    EventBus.getDefault().post(PushTaskEvent())
                                } catch (e: Exception) {  }
                                finish()
                            }
                        }

                        // Failure and pending confirmation both post PushTaskFailEvent and leave
                        // the screen open.
                        override fun onAliPayFailure() {
                            runOnUiThread {
                                try {
                                    EventBus.getDefault().post(PushTaskFailEvent())
                                } catch (e: Exception) {

                                }
                            }

                        }

                        override fun onAliPayConfirming() {
                            runOnUiThread {
                                try {
                                    EventBus.getDefault().post(PushTaskFailEvent())
                                } catch (e: Exception) {

                                }
                            }

                        }

                    }).startPay(this@ReleaseTaskActivity,it?.alipayOrderStr)
                }
            }
        }
    }

    /**
     * Both options do nothing when mViewModel.canAdd is zero or less.
     */
    private fun doAddImage() {
        DialogUtil.showOptionDialog(this, "拍摄", "相册", object : DialogUtil.CallBack{
            override fun onFirstClick() {
                if (mViewModel.canAdd > 0) {
                    //1. 创建保存拍摄照片的File对象
                    val imageCaptureFile = File(
                        cacheDir.absolutePath + "/temp/"
                                + System.currentTimeMillis() + ".jpg"
                    )
                    if (imageCaptureFile.parentFile != null) {
                        if (!imageCaptureFile.parentFile!!.exists()) {
                            imageCaptureFile.parentFile!!.mkdirs()
                        }
                    }
                    Uri.fromFile(imageCaptureFile)
                }
            }

            override fun onSecondClick() {
                if (mViewModel.canAdd > 0) {
                    // Asks the picker for at most canAdd items; the chosen media come back in
                    // onActivityResult.
                    val it = Intent(this@ReleaseTaskActivity, PickMediaActivity::class.java)
                    it.putExtra("limit", mViewModel.canAdd)
                    it.putExtra("scanType", 1)
                    launcherIntent.launch(it)
                }
            }

            override fun onCancel() {
            }

        }, true)
    }

    /**
     * Reads the picked items from the "images" extra; an empty list changes nothing, and each
     * item's filePath must be non-null.
     */
    override fun onActivityResult(it: ActivityResult) {
        if (it.data != null) {
            val backList = it.data!!.getSerializableExtra("images") as ArrayList<MediaData>
            if (backList.size == 0) {
                return
            }
            val list = backList.map { it.filePath!! }
            for (l in list) {
                LogManager.d(l)
            }
            // New paths are appended to localImages and the adapter in the same order, so upload
            // indexes match the order on screen.
            mViewModel.localImages.addAll(list)
            adapter.addData(list)
            binding.tvImageAdd.setText("添加图片（${mViewModel.localImages.size + mViewModel.urlImages.size}/4）")
        }
    }

    private fun updateFileName(localIndex: Int, filename: String, size: Int){
        // Upload callbacks can arrive in any order. Each name is inserted after the names whose
        // source index is smaller, so the list always follows the source order.
        if (uploadFils.isEmpty()) {
            uploadIndexes.clear()
        }
        // Example: with size 3 and callbacks for index 2, 0, then 1, the positions are 0, 0, then
        // 1 (one stored index is below 1), giving names in index order 0, 1, 2.
        val pos = min(uploadFils.size, uploadIndexes.count { it < localIndex })
        uploadIndexes.add(pos, localIndex)
        uploadFils.add(pos, filename)
        // The post is sent only when the last name arrives, so a single failed upload stops it.
        if (uploadFils.size == size) {
            mViewModel.releasePost(uploadFils, binding.et.text.toString(),binding.etFree.text.toString(),binding.etNumber.text.toString(),payType)
        }
    }

    /**
     * Cleared before each upload run and filled by updateFileName; its size tells when every
     * upload is done.
     */
    var uploadFils = mutableListOf<String>()

    /**
     * Runs parallel to uploadFils and holds the source index behind each stored name.
     */
    private val uploadIndexes = mutableListOf<Int>()

    /**
     * Scales each path, saves it to a file, then uploads it; the results arrive later through
     * updateFileName.
     */
    fun uploadImages(imageList: List<String>) {
        if (!imageList.isEmpty()) {
            for ( (index, value) in imageList.withIndex()) {
                val scaled = try {
                    // getimage returns a bitmap and a size pair; the pair ends up in the file
                    // name.
                    GlideUtil.getimage(value, Int.MAX_VALUE, 720)
                } catch (e: Exception) {
                    mViewModel.isError.postValue("图片上传失败")
                    // A scaling error stops the loop, so later images are never uploaded, though
                    // uploads already started still call back.
                    return
                }
                val bitmap = scaled.first
                // For a size pair of (720, 960) the saved file is named "<millis>-720X960.jpg".
                val name = "-" + scaled.second.first + "X" + scaled.second.second
                val file = GlideUtil.saveFile(
                    bitmap,
                    System.currentTimeMillis().toString() + name + ".jpg"
                )
                if (file != null) {
                    LogManager.d("uploadTaskImage file:" + file.absolutePath)
                    CosUploaderUtil.uploadTaskImage(
                        this,
                        file.absolutePath,
                        object : CosTransferResult {
                            override fun onSuccess(filename: String) {
                                // Each callback passes its own loop index, which lets
                                // updateFileName restore the source order.
                                updateFileName(index, filename, imageList.size)
                            }

                            // A failed upload only reports an error; its name never arrives, so
                            // releasePost is not reached and the button comes back through
                            // isError.
                            override fun onFailed(errCode: Int) {
                                mViewModel.isError.postValue("图片上传失败")
                            }

                            override fun onFinish() {
                            }
                        })
                } else {
                    // A null saved file is treated like a scaling failure: report the error and
                    // stop the loop.
                    mViewModel.isError.postValue("图片上传失败")
                    return
                }
            }
        } else {
            // With no local images, the task is posted at once with an empty name list.
            mViewModel.releasePost(listOf(), binding.et.text.toString(),binding.etFree.text.toString(),binding.etNumber.text.toString(),payType)
        }
    }
}
