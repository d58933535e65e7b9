/*
 * Reads a trimmed key from the search field and shows a tappable row echoing it while it is
 * non-empty. A tap on that row or the keyboard's search action asks UserSearchViewModel for users.
 * A response with code 1 opens the home page of the first user returned; any other code, or an
 * empty result, shows a toast instead.
 */
package com.mi20.xs.contact

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityUserSearchBinding
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.UserSearchViewModel

/**
 * Finds a user by ID or phone number and opens their home page, where they can be followed or
 * added as a friend.
 */
class UserSearchActivity : BaseVMActivity<ActivityUserSearchBinding, UserSearchViewModel>() {

    override fun initView() {
        binding.btnCancel.text = "取消"
        binding.btnCancel.setOnClickListener { finish() }
        binding.searchView.hint = "搜索ID/手机号"
        // Hidden until the field holds non-blank text.
        binding.llAction.visibility = View.GONE
        binding.searchView.doAfterTextChanged {
            val key = it?.toString()?.trim().orEmpty()
            binding.llAction.visibility = if (key.isEmpty()) View.GONE else View.VISIBLE
            binding.tvPhoneNum.text = "搜索：$key"
        }
        binding.llAction.setOnClickListener { search() }
        binding.tvPhoneNum.setOnClickListener { search() }
        binding.searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Returning false leaves the action unconsumed, so the field's default handling still
            // runs.
            false
        }
    }

    private fun search() {
        val key = binding.searchView.text.toString().trim()
        if (key.isEmpty()) {
            ToastUtil.show("请输入ID或手机号")
            return
        }
        // Only code 1 counts as success; a null response falls through to the generic failure
        // text.
        mViewModel.userSearch(key).observe(this) { resp ->
            if (resp?.code == 1) {
                val user = resp.data?.firstOrNull()
                if (user == null) {
                    ToastUtil.show("该用户不存在")
                } else {
                    UserHomeActivity.start(this, user.userId)
                }
            } else {
                ToastUtil.show(resp?.msg ?: "搜索失败")
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserSearchActivity::class.java))
        }
    }
}
