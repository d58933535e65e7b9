/*
 * Lets the user pick a sex and optionally set a round avatar, saving both to the server. The
 * screen starts with male selected and a default avatar. Each option tap goes through setSex,
 * which keeps the highlight, the check icons and both sex fields in step. Save sends only the
 * numeric code; on success it opens the main screen, stores a "chooseSex" flag and closes this
 * screen. Tapping the avatar opens the base class's picker dialog, and cropSuccess receives the
 * cropped file. It shows the file, uploads it, then sends the returned file name in a separate
 * user-info edit, so avatar and sex are saved independently.
 */
package com.mi20.xs.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.mi20.xs.R
import com.mi20.xs.base.ImageCropActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.databinding.ActivityChooseSexBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.setting.accountCenter.PageData
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.GlideCircleWithBorder
import com.mi20.xs.util.IMUtil
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.ToastUtil
import java.io.File
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Screen for picking sex and optionally uploading a cropped avatar. Sex is held twice, as sexCode
 * (1 or 2) and sexLabel (its label); setSex keeps both in step.
 */
class ChooseSexActivity : ImageCropActivity<ActivityChooseSexBinding, ChooseSexViewModel>() {
    private var sexCode = 1
    /**
     * Set to true only after the server accepts the new avatar.
     */
    var isSaveProfile = false
    //默认男
    private var sexLabel = "男"
    override fun initView() {
        // Applied at start so the highlights and both fields agree with the default male choice.
        setSex(1)
        binding.sexContainer.boyContainer.setOnClickListener {
            //男
            setSex(1)
        }
        binding.sexContainer.girlContainer.setOnClickListener {
            //女
            setSex(2)
        }
        binding.sexContainer.save.setOnClickListener {
            // Sends whatever the most recent setSex call stored.
            editUserInfo(sexLabel,sexCode)
        }
        // Passing null shows the default profile image until a crop succeeds.
        loadingDefProfile(null)

        binding.ivAvatar.setOnClickListener {
            showBannerChangeDialog()
        }
    }

    /**
     * Any value other than 1 counts as female; for example, setSex(0) selects the girl option with
     * code 2.
     */
    private fun setSex(sex: Int){
        if (sex == 1){
            binding.sexContainer.tvBoy.isSelected = true
            binding.sexContainer.tvGirl.isSelected = false

            binding.sexContainer.ivBoy.visibility = View.VISIBLE
            binding.sexContainer.ivGirl.visibility = View.INVISIBLE

            sexLabel = "男"
            this.sexCode = 1
        }else{
            binding.sexContainer.tvBoy.isSelected = false
            binding.sexContainer.tvGirl.isSelected = true

            binding.sexContainer.ivBoy.visibility = View.INVISIBLE
            binding.sexContainer.ivGirl.visibility = View.VISIBLE

            sexLabel = "女"
            this.sexCode = 2
        }

    }
    private fun editUserInfo(sex:String ,sexInt:Int){
        // Stored before the request runs, so it holds the new label even if the request fails.
        PageData.cardGander = sex
        val comApi = Api.getComApi()
        // Only the fourth argument, the sex code, is non-null here.
        comApi.editUserInfo(null,null,null,sexInt,null,null,null,null).subscribeOn(
            Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<UserInfo>(this){
                override fun onSuccess(data: UserInfo?, msg: String) {
                    // Posting defers navigation and finish to a later pass of the main loop.
                    Handler(Looper.getMainLooper()).post {
                        MainActivity.start(this@ChooseSexActivity,0)
                        // The flag is written only when the server reports success.
                        SpUtils.getInstance(StarApplication.getInstance()).saveValue("chooseSex", true)
                        this@ChooseSexActivity.finish()
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    Handler(Looper.getMainLooper()).post {
                        ToastUtil.show("性别修改失败")
                    }
                }

            })
    }

    private fun loadingDefProfile(file: File?) {
        // A null file falls back to the default mipmap, which is also the placeholder. A black
        // border of width 1 is drawn around the circle.
        Glide.with(applicationContext)
            .asBitmap()
            .placeholder(R.mipmap.icon_profile_def)
            .load(file ?: R.mipmap.icon_profile_def)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .transform(
                GlideCircleWithBorder(
                    applicationContext,
                    1,
                    Color.parseColor("#000000")
                )
            )
            .into(binding.ivAvatar)
    }

    override fun cropSuccess(file: File) {
        ToastUtil.show("上传头像中")
        LogManager.d("上传头像中")
        // The local preview appears before the upload starts, so it stays on screen even if the
        // upload fails.
        loadingDefProfile(file)
        CosUploaderUtil.uploadAvatarImage(this, file.absolutePath, object : CosTransferResult {
            override fun onSuccess(filename: String) {
                Handler(Looper.getMainLooper()).post {
                    LogManager.d("uploadAvatar() ~~ filename:$filename")
                    // Saved locally before the server edit, so the preference keeps the name even
                    // if that edit fails.
                    SpUtils.getInstance(StarApplication.getInstance()).saveValue("userAvatar", filename)
                    val comApi = Api.getComApi()
                    // Only the second argument, the uploaded file name, is non-null.
                    comApi.editUserInfo(null,filename,null,null,null,null,null,null).subscribeOn(
                        Schedulers.io()
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : StarSubscriber<UserInfo>(this@ChooseSexActivity){
                            override fun onSuccess(data: UserInfo?, msg: String) {
                                // Recorded only after the server accepts the avatar, together with
                                // the IM profile refresh.
                                SpUtils.getInstance(StarApplication.getInstance()).saveValue("saveprofile", true)
                                IMUtil.setIMUserInfo()
                                isSaveProfile = true
                                ToastUtil.show("头像上传成功")
                            }

                            override fun onFailed(code: Int, msg: String) {
                                Handler(Looper.getMainLooper()).post {
                                    ToastUtil.show("上传头像失败！")
                                }
                            }

                        })
                }
            }

            // Nothing happens when the transfer finishes; the result is handled in onSuccess and
            // onFailed.
            override fun onFinish() {

            }

            override fun onFailed(errCode: Int) {
                LogManager.d("上传头像失败")
                Handler(Looper.getMainLooper()).post { ToastUtil.show("上传头像失败") }
            }
        })

    }
    companion object{
        @JvmStatic
        fun start(context: Context){
            val intent = Intent(context, ChooseSexActivity::class.java)
            context.startActivity(intent)
        }
    }
}
