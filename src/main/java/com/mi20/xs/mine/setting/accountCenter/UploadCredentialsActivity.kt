/*
 * Runs a certification screen that collects an ID-card photo and, for school certification (type
 * 0), a school photo as well, then submits them. Tapping either photo block stores which image is
 * wanted in PageData.operationType and opens the picker dialog. The inherited crop flow ends in
 * cropImage, which saves a scaled copy and passes its path to onImagePickSuccess. That path is
 * uploaded with CosUploaderUtil, and the ID image is then sent to DataLoader for recognition,
 * which fills PageData. The shared PageData holds the state for every step, and the companion's
 * userChangeFlag records whether recognised fields were edited by hand.
 */
package com.mi20.xs.mine.setting.accountCenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.mi20.xs.base.ImageCropActivity
import com.mi20.xs.databinding.ActivityUploadCredentialsBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.BaseViewModel

import java.io.File

/**
 * Screen for the two certification types; the type arrives as the "type" Intent extra, and all
 * progress is kept in PageData rather than in instance fields.
 */
class UploadCredentialsActivity :
    ImageCropActivity<ActivityUploadCredentialsBinding, BaseViewModel>() {
    // type 0校园认证
    // type 1身份证认证
    companion object {
        /**
         * Title texts; initView picks one by certifyType (0 gives the school title, any other
         * value the real-name title).
         */
        val TXT_SCHOOL_CERTIFY = "校园认证"
        val TXT_REAL_NAME_CERTIFY = "实名认证"
        /**
         * Request code passed to startActivityForResult, so the caller can tell this screen's
         * RESULT_OK apart from other results.
         */
        val UPLOAD_CREDENTIALS_REQUEST_CODE = 1201

        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, UploadCredentialsActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivityForResult(intent, UPLOAD_CREDENTIALS_REQUEST_CODE)
        }

        /**
         * Lives in the companion, so the value outlives a single screen instance. Recognition
         * success sets it to 2, and any manual change to gender, name or ID number sets it to 1.
         * The save callback reads it to pick the final message.
         */
        var userChangeFlag = 2  // 如果手动修改个人信息 更新标志位为1
    }


    /**
     * PageData is shared, so the statuses and cardLoaded are reset on every open; otherwise a
     * previous session's uploads would unlock the submit button.
     */
    override fun initView() {
        // A missing extra defaults to 0, which means school certification.
        PageData.certifyType = intent.getIntExtra("type", 0)
        PageData.cardImageStatus = 0
        PageData.schoolImageStatus = 0
        PageData.cardLoaded = false
        binding.run {
            head.tvTitle.text =
                if (PageData.certifyType == 0) TXT_SCHOOL_CERTIFY else TXT_REAL_NAME_CERTIFY
            // The school block is shown only for type 0; type 1 needs just the ID photo.
            flBlockSchool.visibility =
                if (PageData.certifyType == 0) View.VISIBLE else View.GONE
            // Banner
            tvInnerLabelSchool.visibility = View.VISIBLE
            tvInnerLabelName.visibility = View.VISIBLE
            tvInnerLabelName1.visibility = View.VISIBLE
            // Recognised card fields stay hidden until ID recognition succeeds for type 1.
            llCardInfo.visibility = View.GONE
            tvHintUpdateInfo.visibility = View.GONE
            // operationType must be set before the dialog opens, because onImagePickSuccess later
            // reads it to route the picked file (1 for the ID card, 2 for the school image).
            flBlockName.setOnClickListener {
                PageData.apply {
                    popupMenuShowState = true
                    operationType = 1
                }
                showBannerChangeDialog()
            }
            flBlockSchool.setOnClickListener {
                PageData.apply {
                    popupMenuShowState = true
                    operationType = 2
                }
                showBannerChangeDialog()
            }
            tv4.setOnClickListener {
                // cardLoaded turns true only after the ID photo has been uploaded and recognised.
                // For school certification, the school image must also have been uploaded
                // (status 2).
                if (!PageData.cardLoaded) {
                    ToastUtil.show("请先选择校园认证资料和身份证资料")
                    return@setOnClickListener
                }
                if (PageData.certifyType == 0 && PageData.schoolImageStatus != 2) {
                    ToastUtil.show("请先选择校园认证资料和身份证资料")
                    return@setOnClickListener
                }
                showProgressDialog()
                DataLoader.saveCertifyData(this@UploadCredentialsActivity, object : SaveCertifyDataCallback {

                    override fun success() {
                        Log.d("certify_debug", "userChangeFlag $userChangeFlag")
                        // School certification (type 0), or any manual edit (flag 1), shows the
                        // pending-review message. Only type 1 with untouched recognised data (flag
                        // 2) shows the approved message.
                        if (userChangeFlag == 1 || PageData.certifyType == 0) {
                            hideProgressDialog("上传认证资料完成，请等候审核！")
                        } else if (userChangeFlag == 2) {
                            hideProgressDialog("已认证通过")
                        }
                        // RESULT_OK and finish are posted to the main looper so they run after the
                        // dialog release that hideProgressDialog queued just before.
                        Handler(Looper.getMainLooper()).post {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }

                    override fun failed(code: Int, msg: String) {
                        hideProgressDialog(msg)
                    }
                })
            }
            tvCardGander.setOnClickListener {
                // Maps the current label to the dialog's preselection: 1 when the label reads 男,
                // otherwise 2.
                val defaultSex = if (binding.tvCardGander.text.equals("男")) 1 else 2
                DialogUtil.showSexDialog(
                    this@UploadCredentialsActivity,
                    defaultSex
                ) { txt, _ ->
                    if (!TextUtils.equals(PageData.cardGander, txt)) {
                        // Choosing the same value as the stored one leaves the flag unchanged;
                        // only a real difference counts as an edit.
                        userChangeFlag = 1
                    }
                    binding.tvCardGander.text = txt
                    PageData.cardGander = txt
                }
            }
            tvCardName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The comparison runs against PageData, which the recognition callback fills
                    // before it posts setText. So the programmatic fill sees equal text and does
                    // not flip the flag to 1; only user typing does.
                    if (!TextUtils.equals(PageData.cardName, s.toString())) {
                        userChangeFlag = 1
                        LogManager.i("姓名变更 " + PageData.cardName)
                    }
                    PageData.cardName = s.toString()
                }
            })
            tvCardId.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (!TextUtils.equals(PageData.cardNumber, s.toString())) {
                        userChangeFlag = 1
                        LogManager.i("ID变更 " + PageData.cardNumber)
                    }
                    PageData.cardNumber = s.toString()
                }
            })
        }
    }

    /**
     * Routes a cropped file by operationType. Status 1 means picked but not yet uploaded. Any
     * operationType other than 1 or 2 is ignored.
     */
    private fun onImagePickSuccess(filename: String) {
        if (PageData.operationType == 1) {
            PageData.cardImagePath = filename
            PageData.cardImageStatus = 1
            Handler(Looper.getMainLooper()).post {
                binding.run {
                    tvInnerLabelName.visibility = View.INVISIBLE
                    tvInnerLabelName1.visibility = View.INVISIBLE
                    ivNamePlus.visibility = View.INVISIBLE
                }
            }
            // For the ID card, the upload also triggers recognition; cardLoaded becomes true only
            // after both steps succeed.
            uploadIdCardImage()
        } else if (PageData.operationType == 2) {
            PageData.schoolImageName = filename
            PageData.schoolImageStatus = 1
            Handler(Looper.getMainLooper()).post {
                binding.run {
                    tvInnerLabelSchool.visibility = View.INVISIBLE
                    ivSchoolPlus.visibility = View.INVISIBLE
                }
            }
            uploadStudentCard()
        }
    }

    private fun showProgressDialog() {
        Handler(Looper.getMainLooper()).post {
            DialogUtil.showProgressDialog(this@UploadCredentialsActivity)
        }
    }

    /**
     * Dismisses the progress dialog on the main thread. A toast appears only when msg is longer
     * than one character, so passing "" (length 0) closes the dialog silently.
     */
    fun hideProgressDialog(msg: String) {
        Handler(Looper.getMainLooper()).post {
            DialogUtil.releaseScreen()
            if (msg.length > 1) {
                ToastUtil.show(msg)
            }
        }
    }

    /**
     * Opens the progress dialog, uploads the image under the current user id and, on success,
     * chains into recognition. Each ending path (recognition success, recognition failure, upload
     * failure) calls hideProgressDialog once.
     */
    private fun uploadIdCardImage() {
        showProgressDialog()
        LogManager.i("upload file name ${PageData.cardImagePath}")
        CosUploaderUtil.uploadImage(this,
            PageData.cardImagePath,
            UserUtil.getUserId(),
            object : CosTransferResult {
                override fun onSuccess(filepath: String) {
                    // The uploaded path is stored before recognition so the later save step can
                    // use it even while recognition is still running.
                    PageData.cosIdCarFilename = filepath
                    DataLoader.loadPersonImageInfo(
                        this@UploadCredentialsActivity,
                        filepath,
                        object : LoadPeopleInfoCallback {
                            override fun success(
                                name: String,
                                gander: String,
                                nation: String,
                                birthday: String,
                                address: String,
                                number: String
                            ) {
                                // 识别ID 成功
                                userChangeFlag = 2
                                // userChangeFlag is reset to 2 and every card field is written
                                // here, before the posted setText calls run, so the text watchers
                                // find matching values.
                                PageData.apply {
                                    cardGander = gander
                                    cardAddress = address
                                    cardBirthDay = birthday
                                    cardName = name
                                    cardNation = nation
                                    cardNumber = number
                                    cardLoaded = true // 标识第一卷照片已经上传方便后端识别，后面识别成功
                                }
                                Handler(Looper.getMainLooper()).post {
                                    binding.ivName.setImageURI(Uri.fromFile(File(PageData.cardImagePath)))
                                }
                                // Type 1 reveals the editable recognised fields and relabels the
                                // submit button. Type 0 keeps them hidden, because that flow only
                                // needs cardLoaded for submission.
                                if (PageData.certifyType == 1) {
                                    Handler(Looper.getMainLooper()).post {
                                        binding.run {
                                            llCardInfo.visibility = View.VISIBLE
                                            tvHintUpdateInfo.visibility = View.VISIBLE
                                            tvCardId.setText(PageData.cardNumber)
                                            tvCardName.setText(PageData.cardName)
                                            tvCardGander.text = PageData.cardGander
                                            tv4.text = "确认无误上传"
                                            tvHintUpdateInfo.text = "如自动识别错误请自行点击修改后上传"
                                        }
                                    }
                                } else {
                                    Handler(Looper.getMainLooper()).post {
                                        binding.run {
                                            llCardInfo.visibility = View.GONE
                                            tvHintUpdateInfo.visibility = View.INVISIBLE
                                            tv4.text = "上传"
                                        }
                                    }
                                }
                                // An empty message closes the dialog without a toast, since the
                                // filled fields already show the result.
                                hideProgressDialog("")
                            }

                            // Recognition failure restores the placeholder labels so the user can
                            // pick another photo. cardLoaded is cleared here.
                            override fun failed() {
                                PageData.cardLoaded = false
                                Handler(Looper.getMainLooper()).post {
                                    binding.run {
                                        llCardInfo.visibility = View.GONE
                                        tvHintUpdateInfo.visibility = View.INVISIBLE
                                        tvInnerLabelName.visibility = View.VISIBLE
                                        tvInnerLabelName1.visibility = View.VISIBLE
                                        ivNamePlus.visibility = View.VISIBLE
                                    }
                                }
                                hideProgressDialog("身份证识别失败，请确认身份证照片是否清晰！")
                            }
                        }
                    )
                }

                // A failed upload leaves cardLoaded unchanged and shows the placeholders again so
                // another photo can be picked.
                override fun onFailed(errCode: Int) {
                    Handler(Looper.getMainLooper()).post {
                        binding.run {
                            tvInnerLabelName.visibility = View.VISIBLE
                            tvInnerLabelName1.visibility = View.VISIBLE
                            ivNamePlus.visibility = View.VISIBLE
                        }
                    }
                    hideProgressDialog("上传身份证失败，请稍后再试")
                }

                override fun onFinish() {

                }

            })
    }

    /**
     * Uploads the school image. Success moves schoolImageStatus from 1 to 2, which is the value
     * the submit check requires for type 0.
     */
    private fun uploadStudentCard() {
        showProgressDialog()
        LogManager.i("uploadStudentCard file name ${PageData.schoolImageName}")
        CosUploaderUtil.uploadImage(this,
            PageData.schoolImageName,
            UserUtil.getUserId(),
            object : CosTransferResult {
                override fun onSuccess(filename: String) {
                    PageData.cosSchoolFilename = filename
                    PageData.schoolImageStatus = 2 // 表示已经成功上传
                    Handler(Looper.getMainLooper()).post {
                        binding.ivSchool.setImageURI(Uri.fromFile(File(PageData.schoolImageName)))
                    }
                    hideProgressDialog("")
                }

                // On failure, schoolImageStatus stays at 1, so the submit button keeps rejecting
                // type 0 until a new upload succeeds.
                override fun onFailed(errCode: Int) {
                    hideProgressDialog("上传校园认证图片失败！")
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * Hook from the crop flow; the saved file's path goes straight into the operationType routing.
     */
    override fun cropSuccess(file: File) {
        onImagePickSuccess(file.path)
    }

    /**
     * Builds the image from the inherited copyPath, not from inUri. getCoverImage returns the
     * bitmap together with a (width, height) pair.
     */
    override fun cropImage(inUri: Uri) {
        val coverImage = GlideUtil.getCoverImage(copyPath, 1080)
        val bitmap = coverImage.first
        val width = coverImage.second.first
        val height = coverImage.second.second
        // For an 800 by 600 result, size becomes "-800X600", giving a name such as
        // <millis>-800X600.jpg.
        val size = "-" + width + "X" + height
        // The millisecond prefix keeps successive saves from overwriting each other. The bitmap
        // and the saved file are force-unwrapped, so a null from either throws.
        val file = GlideUtil.saveFile(bitmap!!, "${System.currentTimeMillis()}${size}.jpg")
        cropSuccess(file!!)
    }
}
