/*
 * Lets the user edit a self-introduction and save it to the server. initView fills the field from
 * UserUtil's stored introduce, caps input at 200 characters and 12 lines through a TextWatcher,
 * and wires the Save button to editUserInfo. On success the trimmed text is also written to
 * SpUtils under "userIntroduce" and the screen closes.
 */
package com.mi20.xs.mine.setting.about

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.databinding.ActivityIntroduceBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import rx.schedulers.Schedulers

class IntroduceActivity : BaseActivity<ActivityIntroduceBinding>() {

    override fun initView() {
        binding.head.tvTitle.text = getString(R.string.edit_introduce)
        binding.head.tvRightButton.visibility = View.VISIBLE
        binding.head.tvRightButton.text = getString(R.string.save)
        binding.head.tvRightButton.setOnClickListener{
            editUserInfo()
        }

        if(UserUtil.getUserIntroduce().isNotEmpty()){
            binding.et.setText(UserUtil.getUserIntroduce())
        }else{
            binding.et.setText("")
        }
        val maxLines = 12
        binding.et.addTextChangedListener(object : TextWatcher{
            val maxLength = 200
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Toasts only when the length is exactly maxLength, so a paste that jumps past 200
            // skips this and is cut in afterTextChanged instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                runOnUiThread {
                    if(s?.length == maxLength){
                        ToastUtil.show("字数已经达到上限${maxLength}个字符")
                    }
                }
            }
            override fun afterTextChanged(editable: Editable) {
                //限制只能输入200字符
                if (editable.length > maxLength) {
                    // A 230-character paste keeps its first 200 characters; setText moves the
                    // cursor to the start, so setSelection puts it back at the end.
                    val s: String = editable.toString().substring(0, 200)
                    binding.et.setText(s)
                    binding.et.setSelection(200)
                }
                //限制输入不能超过12行
                if (binding.et.getLineCount() > maxLines) {
                    // Removes one character per excess line just before the cursor: with 14 lines
                    // and the cursor at 50, endLines is 2 and characters 48 to 50 go. A
                    // selectionEnd of -1 means there is no cursor, so the text end is used.
                    val endLines = binding.et.getLineCount() - maxLines
                    var deleteEndIndex: Int = binding.et.selectionEnd
                    if (deleteEndIndex == -1) {
                        deleteEndIndex = editable.length
                    }
                    val deleteStartIndex = deleteEndIndex - endLines

                    ToastUtil.show("输入行数不能超过${maxLines}行")
                    // If the cursor is closer to the start than endLines, everything before the
                    // cursor is deleted.
                    if (deleteStartIndex >= 0) {
                        editable.delete(deleteStartIndex, deleteEndIndex)
                    } else {
                        editable.delete(0, deleteEndIndex)
                    }
                }
            }
        })
    }

    private fun editUserInfo() {
        // The text is trimmed before sending; the introduce is the seventh argument and every
        // other field is passed as null.
        val introduce = binding.et?.text?.trim().toString()
        Api.getComApi().editUserInfo(null,null,null,null,
            null,null,introduce,null,null)
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<UserInfo?>(this) {
                // On failure the error is only logged and the screen stays open.
                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("editUserInfo error: $msg")
                }
                override fun onSuccess(data: UserInfo?, msg: String) {
                    // The local copy is written only after the server accepts the change.
                    SpUtils.getInstance(StarApplication.getInstance()).saveValue("userIntroduce", introduce)
                    finish()
                }
            })
    }

    companion object{
        @JvmStatic
        fun start(context: Context) {
            // Delegates with an empty introduce extra.
            start(context,"")
        }

        const val INTRODUCE = "introduce"
        @JvmStatic
        fun start(context: Context, introduce: String?) {
            val intent = Intent(context, IntroduceActivity::class.java)
            intent.putExtra(INTRODUCE, introduce)
            context.startActivity(intent)
        }
    }
}
