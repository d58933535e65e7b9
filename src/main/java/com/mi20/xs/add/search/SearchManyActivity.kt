/*
 * Shows a searchable, paged list of communities or tags and returns the chosen community's id and
 * name to the caller as the activity result. The launch type (0 or 1) picks the adapter's display
 * state and decides whether data loads at once. initData sets the view-model parameter, registers
 * the single response observer and fetches the first list. Typing keeps word in step with the
 * field, and search() asks for page 1 of the trimmed text. Refresh and load-more reuse the same
 * observer, which appends or replaces rows depending on the refresh layout's loading state.
 */
package com.mi20.xs.add.search

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.Community
import com.mi20.xs.bean.TextPage
import com.mi20.xs.databinding.ActivitySearchHubBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.DeviceUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.CommunityViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

class SearchManyActivity : BaseVMActivity<ActivitySearchHubBinding, CommunityViewModel>() {
    /**
     * Tapping a row casts the item to Community, returns its id and name under chooseId and
     * chooseName with result code 0, and closes the screen.
     */
    private val searchManyAdapter: SearchManyAdapter = SearchManyAdapter(SearchManyAdapter.SHOW_LOCATION) { item ->
        val community = item as Community
        val intent = Intent()
        intent.putExtra("chooseId", community.id)
        intent.putExtra("chooseName", community.communityName)
        setResult(0, intent)
        finish()
    }
    var type = 0
    var word: String = ""
    /**
     * Set by initData; search() and the refresh listener check it so the response observer is
     * registered only once.
     */
    private var dataInited = false

    companion object {
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, SearchManyActivity::class.java)
            intent.putExtra("type", type)
            // The request code equals type, so the caller's onActivityResult can tell which mode
            // returned.
            activity.startActivityForResult(intent, type)
        }
    }

    override fun initView() {
        // word starts non-empty, so the confirm button's empty check passes before any typing;
        // search() itself reads the field, not word.
        word = getString(R.string.community_name)
        type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> {
                searchManyAdapter.currentState = SearchManyAdapter.SHOW_LOCATION
                initData()
            }
            // Type 1 loads nothing here; data first arrives on a search or a pull-to-refresh, each
            // of which goes through initData.
            1 -> {
                searchManyAdapter.currentState = SearchManyAdapter.SHOW_TAG
                searchManyAdapter.notifyDataSetChanged()
            }
        }
        val binding = getBinding()
        binding.etSearch.isEnabled = true
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                word = binding.etSearch.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(word)) {
                    ToastUtil.show("请输入搜索词")
                    return@setOnEditorActionListener true
                }
                search()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.tvConfirm.setText(R.string.search)
        binding.tvConfirm.setOnClickListener {
            if (TextUtils.isEmpty(word)) {
                ToastUtil.show("请输入搜索词")
                return@setOnClickListener
            }
            search()
        }
        binding.etSearch.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.etSearch.setSelection(binding.etSearch.length())
            } else {
                DeviceUtil.hideSoftKeyboard(this@SearchManyActivity, v)
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Keeps word equal to the raw, untrimmed field text, which the confirm button checks.
            override fun afterTextChanged(s: Editable) {
                binding.ivClear.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                word = s.toString()
            }
        })
        binding.ivClear.setOnClickListener {
            searchManyAdapter.currentState = if (type == 0) SearchManyAdapter.SHOW_LOCATION else SearchManyAdapter.SHOW_TAG
            searchManyAdapter.notifyDataSetChanged()
            binding.etSearch.setText("")
            binding.ivClear.visibility = View.INVISIBLE
            // Focus moves to line before the field loses it, so the focus listener hides the soft
            // keyboard.
            getBinding().line.requestFocus()
            binding.etSearch.clearFocus()
        }
        binding.rv.adapter = searchManyAdapter
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Before any load, refresh runs initData, which registers the observer and then fetches.
        binding.refreshLayout.setOnRefreshListener { if (dataInited) mViewModel.getList() else initData() }
        binding.refreshLayout.setOnLoadMoreListener {
            mViewModel.loadMore()
        }
    }

    private fun initData() {
        dataInited = true
        mViewModel.setParam(type)
        mViewModel.response.observe(this, Observer { response ->
            if (response.code == 1) response.data?.let {
                // isLoading is true only during load-more, so a next page is appended; a refresh
                // or a new search replaces the rows.
                if (getBinding().refreshLayout.isLoading) searchManyAdapter.addData(it) else searchManyAdapter.setData(
                    it
                )
            }
            // Both indicators stop on every response, including failures, so neither spinner stays
            // active.
            getBinding().refreshLayout.finishRefresh()
            getBinding().refreshLayout.finishLoadMore()
            LogManager.d("response  ${response.msg}")
        })
        mViewModel.getList()
    }

    private fun search() {
        getBinding().line.requestFocus()
        getBinding().etSearch.clearFocus()
        if (!dataInited) initData()
        // Every search restarts at page 1 with the trimmed field text.
        mViewModel.getList(TextPage(getBinding().etSearch.text.toString().trim { it <= ' ' }, 1))
    }
}
