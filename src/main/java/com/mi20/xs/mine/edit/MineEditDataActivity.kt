/*
 * Shows the user's profile, taken from a UserInfo passed in the intent under "data", and lets each
 * field be changed through sub-screens or dialogs. Name and ID edits come back through
 * onActivityResult under request codes 100 and 101. The sex and birthday dialogs write straight
 * into userInfo. Each of these changes then calls editUserInfo, which sends the whole profile to
 * the server. Avatar changes go a separate way: cropSuccess uploads the file, then sends only the
 * new file name. All paths share and change the one userInfo object, so initView must run before
 * any click handler or result arrives.
 */
package com.mi20.xs.mine.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.mi20.xs.R
import com.mi20.xs.base.ImageCropActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.databinding.ActivityMineEditDataBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.mine.setting.about.IntroduceActivity
import com.mi20.xs.mine.setting.accountCenter.UploadCredentialsActivity
import com.mi20.xs.mine.setting.tag.MineTagActivity
import com.mi20.xs.util.CosTransferResult
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.IMUtil
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import java.io.File
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MineEditDataActivity : ImageCropActivity<ActivityMineEditDataBinding, MineEditDataViewModel>() {

    /**
     * Set only in initView. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var userInfo: UserInfo

    override fun initView() {
        // Throws if the "data" extra is missing or is not a UserInfo, so this screen only works
        // when opened through start.
        userInfo = intent.getSerializableExtra("data") as UserInfo
        binding.head.tvTitle.setText(R.string.editData)
        binding.tvName.text = userInfo.nickname
        binding.tvBirthday.text = userInfo.birthday
        // The ID label comes from UserUtil, not from userInfo.
        binding.tvId.text = UserUtil.getUserXsId()
        binding.tvSex.text = userInfo.sex_2
        binding.tvSchool.text = userInfo.schoolName
        binding.tvCity.text = userInfo.cityName
        // 头像
        var avatar: String? = userInfo.avatar
        GlideUtil.displayCircleUrl(avatar, binding.ivAvatar)
        binding.nameContainer.setOnClickListener {
            // Request code 100 must match the name branch in onActivityResult. Code 101 below
            // matches the ID branch.
            MineEditTextActivity.start(this, "修改名字", binding.tvName.text.toString(), userInfo, 100)
        }
        binding.idContainer.setOnClickListener {
            MineEditTextActivity.start(this, "修改星社ID", UserUtil.getUserXsId(), userInfo, 101)
        }
        binding.sexyContainer.setOnClickListener {
            // The callback gives both the label to show and an index. The index is what gets
            // stored in userInfo.sex and sent to the server.
            DialogUtil.showSexDialog(this, userInfo.sex) { sex, index ->
                binding.tvSex.text = sex
                userInfo.sex = index
                editUserInfo()
            }
        }
        binding.birthdayContainer.setOnClickListener {
            DialogUtil.showBirthdayDialog(this) { data ->
                binding.tvBirthday.text = data
                userInfo.birthday = data
                editUserInfo()
            }
        }
        binding.locationContainer.setOnClickListener {
            // 地点暂时不允许修改
        }
        binding.schoolContainer.setOnClickListener {
            // A status of 1 or 2 blocks the upload. Any other value, such as 0, opens the
            // credential upload screen with argument 0.
            if (UserUtil.getUserCertified() == 1) {
                ToastUtil.show("审核中，请等待！")
            } else if (UserUtil.getUserCertified() == 2) {
                ToastUtil.show("您已经校园认证")
            } else {
                UploadCredentialsActivity.start(this@MineEditDataActivity,  0)
            }
        }
        binding.introduceContainer.setOnClickListener {
            IntroduceActivity.start(this, userInfo.introduce)
        }
        binding.tagContainer.setOnClickListener {
            MineTagActivity.start(this)
        }
        binding.ivAvatar.setOnClickListener { showBannerChangeDialog() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing result extra becomes an empty string. With RESULT_OK on code 100, that empty
        // name would be shown, stored and sent.
        val str = data?.getStringExtra("data") ?: ""
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    binding.tvName.text = str;
                    userInfo.nickname = str;
                    editUserInfo()
                }
            }
            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The label is refreshed from UserUtil, while the returned string is kept in
                    // userInfo.xingSheId.
                    binding.tvId.text = UserUtil.getUserXsId();
                    userInfo.xingSheId = str;
                    editUserInfo()
                }
            }
        }
    }

    /**
     * Sends every editable field from userInfo (the introduction as IntroduceActivity stored it)
     * on each change, so one edit also resends the others' current values. Failures are ignored, and the local fields and labels keep the
     * edited values.
     */
    fun editUserInfo() {
        Api.getComApi()
            .editUserInfo(
                userInfo.nickname,
                userInfo.avatar,
                userInfo.cover,
                userInfo.sex,
                userInfo.cityId,
                userInfo.schoolId,
                UserUtil.getUserIntroduce(),
                userInfo.birthday,
                UserUtil.getUserXsId()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<UserInfo>(this) {
                override fun onSuccess(data: UserInfo?, msg: String) {
                    // Only the nickname is cached locally after a successful save. The IM profile
                    // is then refreshed from the stored values.
                    SpUtils.getInstance(StarApplication.getInstance())
                        .saveValue("userNickname", userInfo.nickname)
                    IMUtil.setIMUserInfo();
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })

    }

    /**
     * Uploads the given file by its absolute path first. The server profile is changed only once
     * the upload reports success.
     */
    override fun cropSuccess(file: File) {
        CosUploaderUtil.uploadAvatarImage(this, file.absolutePath, object :
            CosTransferResult {
            override fun onSuccess(filename: String) {
                // The follow-up request is built and subscribed on the main thread through a
                // Handler.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    Api.getComApi()
                        .editUserInfo(null, filename, null, null, null, null, null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : StarSubscriber<UserInfo>(this@MineEditDataActivity) {
                            override fun onFailed(code: Int, msg: String) {
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    ToastUtil.show("上传头像失败！")
                                }
                            }

                            override fun onSuccess(data: UserInfo?, msg: String) {
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    // Only after the server accepts the new name are the local
                                    // avatar cache, the IM profile, userInfo and the image view
                                    // updated. A failure leaves all of them on the old avatar.
                                    SpUtils.getInstance(StarApplication.getInstance())
                                        .saveValue("userAvatar", filename)
                                    IMUtil.setIMUserInfo();
                                    userInfo.avatar = filename
                                    GlideUtil.displayCircleUrl(userInfo.avatar, binding.ivAvatar)
                                }
                            }
                        })
                }
            }

            override fun onFailed(errCode: Int) {
                // This branch is reached when the upload itself fails. No server edit is sent and
                // userInfo is left unchanged.
                ToastUtil.show("上传封面照片失败！")
            }

            override fun onFinish(
            ) {
            }

        })
    }

    companion object {
        fun start(activity: Activity, userInfo: UserInfo) {
            val intent = Intent(activity, MineEditDataActivity::class.java)
            val bundle = Bundle()
            // Stores the profile under "data", the key and Serializable form that initView reads
            // back.
            bundle.putSerializable("data", userInfo)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
