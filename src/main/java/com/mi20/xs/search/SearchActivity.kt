/*
 * Runs a search screen whose result list, tabs and query box are driven by a view model. A query
 * from the keyboard, the confirm button or a history entry goes through search(), which reorders
 * the history list kept inside the adapter's Search object, stores it as JSON under
 * "searchHistory", and then sets the query and refreshes. initData observes the view model's
 * response and uses its searchType to choose a display state and to either replace or append the
 * adapter data, copying the current history into each new result. Adapter callbacks call the
 * network API and update items in place. An EventBus subscription, registered in onCreate and
 * removed in onDestroy, swaps edited posts into the mixed list.
 */
package com.mi20.xs.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.Community
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.Search
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.databinding.ActivitySearchBinding
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.VideoActivityOld
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DeviceUtil
import com.mi20.xs.util.GsonUtil
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.SearchViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchActivity : BaseVMActivity<ActivitySearchBinding, SearchViewModel>() {
    //region 组件 声明
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, after super, makes onPostChange receive posts while the activity
        // exists; it is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
        }
    }

    //endregion
    //region 数据 声明
    private val searchAdapter: SearchAdapter =
        object : SearchAdapter() {
            override fun onClickCommunity(community: Community) {
                CommunityDetailActivity.start(this@SearchActivity, community.id)
            }

            override fun onClickJoin(community: Community) {
                // The action is picked from the current isJoin flag, so a joined community sends
                // "quitCommunity". The returned list is ignored, and both outcomes refresh the
                // view model so the join state is reloaded instead of being flipped locally.
                val target = if (community.isJoin) "quitCommunity" else "joinCommunity";
                val observable = Api.getComApi().joinOrQuitCommunity(target, community.id)
                observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<ArrayList<Community>?>(this@SearchActivity) {
                        override fun onSuccess(data: ArrayList<Community>?, msg: String) {
                          mViewModel.refresh()
                        }

                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow error: $msg")
                            mViewModel.refresh()
                        }
                    })
            }

            override fun onClickHistoryClear() {
                // Inside this object `this` is the adapter, so the adapter's own data is cleared.
                // The stored history is then overwritten with an empty string rather than an empty
                // JSON list.
                this.setClearData()
                SpUtils.getInstance(StarApplication.instance!!).saveValue("searchHistory", "");
                notifyDataSetChanged()
            }

            override fun onClickLocation(communityId: Int) {
                CommunityDetailActivity.start(this@SearchActivity, communityId)
            }

            override fun onClickUser(userId: String) {
                UserHomeActivity.start(this@SearchActivity,userId)
            }

            override fun onClickLike(post: Post, position: Int) {
                // The old like state is captured before the toggle so the count moves the right
                // way. For example, a liked post with 5 likes becomes not liked with 4.
                val like = post.isLike
                val target = if (like) "dislike" else "like";
                val observable = Api.getComApi().like(target, post.id,post.postUserInfo.userId,0)
                observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any?>(this@SearchActivity) {
                        override fun onSuccess(data: Any?, msg: String) {
                            post.isLike = !post.isLike
                            if (like) post.postLikeNum = post.postLikeNum - 1 else post.postLikeNum =
                                post.postLikeNum + 1
                           notifyDataSetChanged()
                        }
                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow error: $msg")
                            ToastUtil.show(msg)
                        }
                    })
            }

            override fun onCommentButtonClick(post: Post, position: Int) {
                CommentActivity.start(this@SearchActivity, post, 0, null)
            }

            override fun onItemClick(view: View, index: Int, post: Post) {
                val video = post.video
                // A post with a non-blank video URL opens the video player. Every other post opens
                // the detail screen with its list index.
                if (!video.isNullOrBlank()) {
                    val intent =
                        Intent(this@SearchActivity, VideoActivityOld::class.java)
                    intent.putExtra("source", "community_simple")
                    intent.putExtra("video_url", post.video)
                    startActivity(intent)
                } else PostDetailActivity2.start(this@SearchActivity, post, index, 123)
            }

            override fun onClickHistory(history: String) {
                // search() already sets the query and refreshes, so this call refreshes once more
                // after it.
                binding.etSearch.setText(history)
                search(history)
                mViewModel.refresh();
            }

            override fun onClickHistoryDel(search: Search) {
                // Stores the adapter's history list as passed in, so the saved JSON matches what
                // the adapter now shows.
                SpUtils.getInstance(StarApplication.instance!!).saveValue("searchHistory", GsonUtil.obj2Json(search.histories));
            }

            override fun onClickFollow(userInfo: UserInfo) {
                val target = if (userInfo.isFollow) "unFollow" else "follow";
                // On success userInfo.isFollow flips, so the next tap and any rebind follow it.
                Api.getComApi().follow(target,userInfo.userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any?>() {
                        // Only the flag changes here, and no notifyDataSetChanged follows, so the
                        // row shows the new state only once it is rebound.
                        override fun onSuccess(result: Any?, msg: String) {
                            userInfo.isFollow = !userInfo.isFollow

                            LogManager.e("follow success:$msg")
                        }

                        override fun onFailed(code: Int, msg: String) {
                            LogManager.e("follow:$msg")
                        }
                    })
            }
        }

    //endregion
    //region 初始化
    override fun initView() {
        initData()
        // The tabs stay hidden until search() or a successful response shows them, and focusing
        // the query box hides them again.
        binding.tabGroup.setVisibility(View.GONE)
        binding.ivClear.setVisibility(View.GONE)
        // Each tab tag is a searchType string that the response handler in initData branches on.
        // The mixed tab is selected at creation, before the listener below is added, so no refresh
        // fires during setup.
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText(R.string.relevant).setTag("schoolTagSearch")
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText(R.string.mixed).setTag("comprehensiveSearch"), true
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab().setText(R.string.user).setTag("userSearch")
        )
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val tag = tab.tag
                    if (tag != null) {
                        // The tag is cast to String. Switching tabs sets the view model's position
                        // and refreshes with the current query.
                        mViewModel.setPosition(tag as String)
                        mViewModel.refresh()
                    }

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        //键盘搜索
        binding.etSearch.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //如果搜索框无内容直接返回
                val s = binding.etSearch.text.toString().trim { it <= ' ' }
                // A blank query shows a toast and returns true, which consumes the action. A valid
                // query returns false after searching, so the editor's default handling still
                // runs.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("请输入搜索词")
                    return@setOnEditorActionListener true
                }
                mViewModel.setSearch(s)
                search(s)
                return@setOnEditorActionListener false
            }
            false
        }
        //搜索确认按钮
        binding.tvConfirm.setText(R.string.search)
        // Performs the same blank check as the keyboard action. Setting the query is left to
        // search().
        binding.tvConfirm.setOnClickListener(View.OnClickListener {
            //如果搜索框无内容直接返回
            val s = binding.etSearch.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(s)) {
                ToastUtil.show("请输入搜索词")
                return@OnClickListener
            }
            search(s)
        })

        //搜索框焦点
        binding.etSearch.onFocusChangeListener =
            OnFocusChangeListener { v1: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    // Focusing the box switches the list back to history mode and hides the tabs
                    // until the next search.
                    searchAdapter.currentState = SearchAdapter.SHOW_HISTORY
                    binding.etSearch.setSelection(binding.etSearch.length()) //光标在搜索框文字后边
                    binding.tabGroup.setVisibility(View.GONE)
                    searchAdapter.notifyDataSetChanged()
                } else {
                    // Losing focus hides the keyboard. search() and the clear button rely on this
                    // by moving focus to binding.line.
                    DeviceUtil.hideSoftKeyboard(this@SearchActivity, v1)
                }
            }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every keystroke updates the view model's query, so a tab switch or
                // pull-to-refresh uses the typed text even if search was never confirmed.
                mViewModel.setSearch(s.toString())

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                //清空按钮是否显示
                binding.ivClear.setVisibility(if (s.length > 0) View.VISIBLE else View.INVISIBLE)
            }
        })

        // 清空搜索
        binding.ivClear.setOnClickListener {
            // The text watcher already sets an empty query. The explicit call repeats it, and
            // moving focus away hides the keyboard through the focus listener.
            binding.etSearch.setText("")
            mViewModel.setSearch("");
            binding.ivClear.setVisibility(View.INVISIBLE)
            //清空后焦点消失
          binding.line.requestFocus()
            binding.etSearch.clearFocus()

        }

        // The focus listener is already attached at this point, so requesting focus also puts the
        // list in history mode and hides the tabs.
        binding.etSearch.requestFocus()
        searchAdapter.currentState = SearchAdapter.SHOW_HISTORY;
        // The adapter data must be non-null before any response arrives, because the three refresh
        // handlers and search() dereference it with !!.
        searchAdapter.data = initSearch();
        //初始化recyclerview
        binding.rv.setAdapter(searchAdapter)
       binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)//是否启用上拉加载功能
       binding.refreshLayout.setRefreshHeader(ClassicsHeader(this))
       // A finish duration of 0 makes the footer close immediately when finishLoadMore is called.
       binding.refreshLayout.setRefreshFooter(ClassicsFooter(this).setFinishDuration(0))//设置经典Footer
       binding.refreshLayout.setOnRefreshListener({ refreshLayout: RefreshLayout ->
            mViewModel.refresh()
        })
       binding.refreshLayout.setOnLoadMoreListener({ refreshLayout: RefreshLayout ->
            mViewModel.loadMore()
        })
    }
    //endregion
    //region 网络请求
    /**
     * 订阅 ： 使用LiveData 实现接收数据的监听
     */
    private fun initData() {
        val response = mViewModel.response
        response.observe(this, { resp->
                if (resp.code == 1) {
                    resp.data?.let { data ->
                        when (data.searchType) {
                            "comprehensiveSearch" -> comprehensiveSearchRefresh(data)
                            "userSearch" -> userSearchRefresh(data)
                            "schoolTagSearch" -> correlationSearchRefresh(data)
                            else -> {
                            }
                        }
                    }
                    binding.tabGroup.setVisibility(View.VISIBLE)
                }
            // Both finish calls run for every response, including failures, so whichever indicator
            // is active always stops.
            binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
        )
    }

    /**
     * isLoading tells load-more apart from refresh. Load-more appends through addData, while
     * refresh replaces the data. In both cases the current history is first copied into the
     * incoming Search so it survives the swap.
     */
    private fun comprehensiveSearchRefresh(search: Search) {
        searchAdapter.currentState = SearchAdapter.SHOW_MIXED
        //如果是加载更多
        if (binding.refreshLayout.isLoading) {
            search.histories.addAll(searchAdapter.data!!.histories) //先把历史记录加入
            searchAdapter.addData(search)
        } else {
            search.histories.addAll(searchAdapter.data!!.histories) //把历史记录加入
            searchAdapter.data = search
        }
    }

    /**
     * Same flow as comprehensiveSearchRefresh, but in user mode.
     */
    private fun userSearchRefresh(search: Search) {
        searchAdapter.currentState = SearchAdapter.SHOW_USER
        //如果是加载更多
        if (binding.refreshLayout.isLoading) {
            search.histories.addAll(searchAdapter.data!!.histories) //先把历史记录加入
            searchAdapter.addData(search)
        } else {
            search.histories.addAll(searchAdapter.data!!.histories) //把历史记录加入
            searchAdapter.data = search
        }
    }

    /**
     * Same flow as comprehensiveSearchRefresh, but for the relevance tab.
     */
    private fun correlationSearchRefresh(search: Search) {
        searchAdapter.currentState = SearchAdapter.SHOW_RELATION
        //如果是加载更多
        if (binding.refreshLayout.isLoading) {
            search.histories.addAll(searchAdapter.data!!.histories) //先把历史记录加入
            searchAdapter.addData(search)
        } else {
            search.histories.addAll(searchAdapter.data!!.histories) //把历史记录加入
            searchAdapter.data = search
        }
    }

    //endregion
    //region 操作方法
    fun search(s: String) {
        // Moving focus away from the box fires the focus listener's else branch, which hides the
        // keyboard.
        binding.line.requestFocus()
        binding.etSearch.clearFocus()
        val histories = searchAdapter.data!!.histories
        // 已有的搜索词移到最前，新的搜索词插到最前
        if (histories.contains(s)) {
            val indexOf = histories.indexOf(s)
            if (indexOf != 0) {
                histories.removeAt(indexOf)
                histories.add(0, s)
            }
        } else histories.add(0, s)

        binding.tabGroup.setVisibility(View.VISIBLE)
        // The whole list is stored as JSON under the same key that initSearch reads back.
        SpUtils.getInstance(StarApplication.instance!!).saveValue("searchHistory", GsonUtil.obj2Json(histories))
        mViewModel.setSearch(s)
        mViewModel.refresh()
    }

    private fun initSearch(): Search {
        // Builds an empty result that carries the comprehensiveSearch type, so only the history
        // list is filled.
        val result = Search(ArrayList(), ArrayList(), ArrayList(), 0, ArrayList(), ArrayList(), 0, ArrayList(), 0L,"comprehensiveSearch")
        val value =
            SpUtils.getInstance(StarApplication.instance!!).getValue("searchHistory", "[]")
        val histories: ArrayList<String> = ArrayList(GsonUtil.json2List(value))
        result.histories.addAll(histories)
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostChange(item: Post?) {
        // Only the mixed tab is updated. The post is located with indexOf, which relies on Post
        // equality, and is replaced at the same position. A post not in the list is ignored.
        if (item != null) {
            val tab = binding.tabLayout.getTabAt(
                binding.tabLayout.selectedTabPosition
            )
            if (tab?.tag == "comprehensiveSearch") {
                val position = searchAdapter.data?.posts?.indexOf(item)
                val id = item.id
                LogManager.d("SearchActivity", "onPostChange position:$position ,id = $id")
                if (position != null && position >= 0) {
                    val posts: MutableList<Post> =
                        searchAdapter.data!!.posts
                    posts.set(position, item)
                    searchAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    //endregion
}
