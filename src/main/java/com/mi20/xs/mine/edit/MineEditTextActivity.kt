/*
 * Lets the user edit either their display name or their ID in one text field, then sends the value
 * to the server. The caller starts it for a result with a title and the current value. initView
 * picks the mode from the title, and a TextWatcher keeps the shared word field capped at
 * maxLength. save() sends the text and returns word to the caller on success.
 */
package com.mi20.xs.mine.edit

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.databinding.ActivityMineEditTextBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import java.util.regex.Matcher
import java.util.regex.Pattern
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MineEditTextActivity : BaseActivity<ActivityMineEditTextBinding>() {

    /**
     * Cap applied by the TextWatcher and shown in the counter; both modes set it to 12.
     */
    var maxLength = 12

    /**
     * Current text of the field, kept in sync by the watcher; save() checks it for emptiness and
     * returns it in the result intent.
     */
    var word = ""

    var requestCode = 1
    override fun initView() {
        // Starting value passed by start(); a missing extra leaves word empty.
        var data = intent.getStringExtra("data")
        if (null != data) {
            word = data
        }
        var title = intent.getStringExtra("title")
        // The title selects the mode, and the second-title label set here is what save() later
        // compares to choose between sending a name or an ID.
        if (title == "修改名字") {
            binding.tvSecondTitle.setText("你的名字")
            maxLength = 12
        } else if (title == "修改星社ID") {
            binding.tvTip2.setText(R.string.editIdTip)
            binding.tvSecondTitle.setText("你的ID")
            maxLength = 12
            // Restricts typed characters to the set in the edit_digits resource, only in ID mode.
            binding.etSearch.keyListener =
                DigitsKeyListener.getInstance(getString(R.string.edit_digits))
        }
        binding.head.tvTitle.text = title

        binding.head.tvRightButton.visibility = View.VISIBLE
        binding.head.tvRightButton.setText(R.string.save)
        binding.head.tvRightButton.setOnClickListener {
            save()
        }
        binding.ivClear.visibility = View.INVISIBLE

        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
            binding.ivClear.visibility = View.INVISIBLE
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //输入前
            }

            override fun afterTextChanged(s: Editable) {
                //输入后
                binding.ivClear.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                // Replacing the text here fires afterTextChanged again; on that pass the length
                // equals maxLength, so the else branch runs and the loop stops. Example: pasting
                // 15 characters keeps the first 12, puts the cursor at 12 and shows 12/12.
                if (s.length > maxLength) {
                    word = s.subSequence(0, maxLength).toString()
                    binding.etSearch.setText(word)
                    binding.etSearch.setSelection(maxLength)
                } else {
                    word = s.toString()
                }
                binding.tvTip1.text = "${word.length}/$maxLength"
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //输入中
            }
        })
        // Set after the watcher is attached so the starting value also gets the counter, the clear
        // icon and the length cap.
        binding.etSearch.setText(word)
    }

    private fun save() {
        if (TextUtils.isEmpty(word)) {
            ToastUtil.show("不能为空")
            return
        }
        run {
            val etEdit = binding.etSearch.text
            if (TextUtils.isEmpty(etEdit)) {
                ToastUtil.show("请输入内容！")
                return
            }
            var pair: Pair<String?, String?>? = null
            // The mode is read back from the label set in initView: the name label puts the text
            // in the second element, and any other label puts it in the first.
            if (binding.tvSecondTitle.text == "你的名字") {
                pair = Pair(null, binding.etSearch.text.toString())
            } else {
                // IDs need at least one ASCII letter, so an all-digit ID such as 123456 is
                // rejected before any request.
                if (!containsEnglishChar(etEdit.toString())) {
                    ToastUtil.show("至少包含大小写字母!")
                    return
                }
                pair = Pair(etEdit.toString(), null)

            }
            // The name goes in the first argument and the ID in the last; the other stays null, so
            // each save sends only one of the two.
            Api.getComApi().editUserInfo(
                pair!!.second,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                pair!!.first,
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<UserInfo>(this@MineEditTextActivity) {

                    override fun onFailed(code: Int, msg: String) {
                        // Shows the server message on the main thread.
                        Handler(Looper.getMainLooper()).post {
                            ToastUtil.show(msg)
                        }
                    }

                    override fun onSuccess(data: UserInfo?, msg: String) {
                        // Only ID mode sets first, so only a changed ID is stored locally before
                        // word goes back to the caller with RESULT_OK.
                        pair!!.first?.let { UserUtil.setUserXsId(it) }
                        var intent1 = Intent()
                        intent1.putExtra("data", word)
                        setResult(RESULT_OK, intent1)
                        finish()
                    }
                })
        }
    }


    /**
     * 判断字符串中是否包含英文字符
     */
    fun containsEnglishChar(input: String): Boolean {
        val pattern = "[a-zA-Z]"
        val r: Pattern = Pattern.compile(pattern)
        val m: Matcher = r.matcher(input)
        // find() succeeds on any single ASCII letter anywhere in the input: a1 gives true, 12
        // gives false, and letters outside a-z and A-Z do not count.
        return m.find()
    }


    companion object {

        fun start(
            act: Activity,
            title: String,
            data: String,
            userInfo: UserInfo?,
            requestCode: Int
        ) {
            // The result comes back to the caller's onActivityResult under requestCode.
            var intent = Intent(act, MineEditTextActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("data", data)
            intent.putExtra("userInfo", userInfo)
            act.startActivityForResult(intent, requestCode)
        }
    }
}
