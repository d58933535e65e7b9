/*
 * PostViewModel serves paged post lists by turning each value written to page into one network
 * request, chosen by childPath inside the response switchMap. refresh and loadMore pick the page
 * value for the current childPath. Each response is reshaped into an ApiResponse of posts, and the
 * paging cursors it carries are stored in nextIndex, maxPostId and maxDiaryId for the next
 * loadMore. Callers set childPath, userId and communityId before writing page, because the
 * switchMap reads them when it runs. A separate broadcast LiveData and two Rx calls fill
 * broadcastResponse, serverBean and taskBean.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.Broadcast
import com.mi20.xs.bean.PageBean
import com.mi20.xs.bean.Post
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.bean.TaskBean
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PostViewModel : ViewModel() {
    /**
     * userId is null until setUserId is called, and only the fallback getPostList request sends
     * it.
     */
    private var userId: String? = null
    /**
     * communityId stays null until setCommunityId is called, and is sent by the hotPostList and
     * fallback getPostList requests.
     */
    private var communityId: Int? = null

    /**
     * loadMore sets this to true and refresh sets it to false; checkLoadingMore and isRefresh both
     * read it to tell the two cases apart.
     */
    var isLoadingMore = false

    /**
     * Writing page.value starts a new request even when the value is unchanged, because
     * MutableLiveData dispatches every assignment and switchMap builds a fresh request LiveData
     * for each dispatch.
     */
    fun loadMore() {
        isLoadingMore = true
        //通过每次变化改变page值，使LiveData执行数据请求
        page.value = when (childPath) {
            "myPostList" -> {
                // If page is unset, 0 is used, so the first loadMore asks for page 1; from page 2
                // it asks for page 3.
                val currentPage = page.value ?: 0
                currentPage + 1
            }
            "recommendPostList" -> {
                // 推荐列表加载更多固定使用page=1，通过maxPostId和maxDiaryId来区分
                1L
            }
            "friendContentList" -> {
                // 朋友列表加载更多固定使用page=1，通过maxPostId/maxDiaryId区分
                1L
            }
            "followContentList" -> {
                // 关注列表加载更多固定使用page=1，通过maxPostId/maxDiaryId区分
                1L
            }
            else -> {
                // hotPostList and the fallback lists page by the cursor taken from the last
                // response: startTime for hotPostList and maxId for getPostList, or 0 when the
                // response had none.
                nextIndex
            }
        }
    }

    fun refresh() {
        isLoadingMore = false

        page.value = when (childPath) {
            "myPostList" -> 1   // 我的帖子列表从1开始
            "recommendPostList" -> {
                //推荐列表刷新时重置maxPostId和maxDiaryId，并使用page=0表示初始请求
                maxPostId = 0L
                maxDiaryId = 0L
                // Page 0 makes the response branch send null for both max ids, so the server
                // returns the first page.
                0  // 使用page=0表示刷新
            }
            "hotPostList" -> {
                // The current time in milliseconds is sent as the page argument of
                // getHotPostListList, so each refresh writes a new value.
                System.currentTimeMillis()
            }
            "friendContentList" -> {
                //刷新时重置maxPostId和maxDiaryId
                maxPostId = 0L
                maxDiaryId = 0L
                0  // 使用page=0表示刷新
            }
            "followContentList" -> {
                //刷新时重置maxPostId和maxDiaryId
                maxPostId = 0L
                maxDiaryId = 0L
                0  // 使用page=0表示刷新
            }
            else -> 0
        }
    }

    fun checkLoadingMore(): Boolean {
        return isLoadingMore
    }

    /**
     * childPath is read at request time rather than stored with each page value, so a setPosition
     * between writing page and the switchMap running changes which request is made.
     */
    private var childPath = "myPostList"

    fun setPosition(_childPath: String) {
        this.childPath = _childPath
    }

    fun setUserId(_userId: String?) {
        userId = _userId
    }

    fun setCommunityId(_communityId: Int) {
        communityId = _communityId
    }

    fun isRefresh(): Boolean {
        // Some lists reuse the same page value for refresh and load more, so the flag set by
        // loadMore and cleared by refresh decides.
        return !isLoadingMore
    }

    //页数
    val page: MutableLiveData<Long> = MutableLiveData(0L)
    /**
     * 下一页数据的索引
     */
    private var nextIndex = 0L

    // 推荐列表API的maxId参数：maxPostId和maxDiaryId分别存储
    private var maxPostId: Long = 0L
    /**
     * refresh resets both ids to 0 for the three content lists, and a 0 is never sent because of
     * the takeIf > 0 checks below.
     */
    private var maxDiaryId: Long = 0L

    //帖子列表
    val response: LiveData<ApiResponse<ArrayList<Post>>> =
        page.switchMap {
            //从服务器获取数据
            LogManager.e("childPath:$childPath,page:${page.value}")
            // Here `it` is the new page value. For the recommend, friend and follow lists, page 0
            // sends no max ids; any other page sends each stored id only if it is above 0. For
            // example, with maxPostId 500 and maxDiaryId 0, loadMore sends 500 and null.
            when (childPath) {
                "myPostList" -> {
                    // The service already returns the target type here, so the page number goes
                    // out as is and the result is not reshaped.
                    LiveDataApi.service.getMyPostList(it)

                }
                "hotPostList" -> {
                    LiveDataApi.service.getHotPostListList(communityId,it)
                        .switchMap {
                            // A missing data block becomes an empty post list and a null msg
                            // becomes an empty string, so observers always get a non-null list.
                            val liveData = MutableLiveData<ApiResponse<ArrayList<Post>>>()
                            liveData.value = ApiResponse(
                                it.data?.posts ?: arrayListOf(),
                                it.code, it.msg ?: ""
                            )
                            // The next loadMore on hotPostList falls through to the else branch of
                            // loadMore and sends this startTime.
                            nextIndex = it.data?.startTime ?: 0
                            liveData
                        }
                }
                "recommendPostList" -> {
                    //推荐帖子列表
                    // page=0表示刷新，不传maxPostId和maxDiaryId
                    // 否则传递大于0的maxPostId和maxDiaryId用于加载更多
                    LiveDataApi.service.getTimeContentList(
                        10, 
                        maxPostId = if (it == null || it != 0L) maxPostId.takeIf { maxPostId > 0L } else null,
                        maxDiaryId = if (it == null || it != 0L) maxDiaryId.takeIf { maxDiaryId > 0L } else null
                    )
                        .switchMap {
                            // The recommend list asks for 10 items per request, and the friend
                            // list for 20.
                            val liveData = MutableLiveData<ApiResponse<ArrayList<Post>>>()
                            
                            // 调试：检查API返回的数据
                            val contentVoListSize = it.data?.contentVoList?.size ?: 0
                            LogManager.e("PostViewModel", "收到TimeContentList响应: code=${it.code}, contentVoList size=$contentVoListSize")
                            
                            // 将ContentVo转换为Post
                            val posts = arrayListOf<Post>()
                            // Each ContentVo is converted in server order, so posts keeps the
                            // order of the response list.
                            it.data?.contentVoList?.forEach { contentVo ->
                                val post = contentVo.toPost()
                                posts.add(post)
                                LogManager.e("PostViewModel", "转换ContentVo为Post: id=${post.id}, content=${post.postContent}")
                            }
                            
                            // Observers see this value only after the lambda returns the LiveData,
                            // so the cursor updates below are already stored by then.
                            liveData.value = ApiResponse(
                                posts,
                                it.code, it.msg ?: ""
                            )
                            
                            // 更新maxId，用于下次加载更多
                            if (it.data != null) {
                                // 分别保存maxPostId和maxDiaryId
                                it.data.maxPostId?.let { id -> maxPostId = id }
                                // A field missing from the response keeps the old id; a response
                                // with maxPostId 900 and no maxDiaryId leaves maxDiaryId
                                // unchanged.
                                it.data.maxDiaryId?.let { id -> maxDiaryId = id }
                                
                                // 调试日志：记录API返回的maxPostId和maxDiaryId
                                LogManager.e("PostViewModel", "API返回: maxPostId=${it.data.maxPostId}, maxDiaryId=${it.data.maxDiaryId}")
                                LogManager.e("PostViewModel", "本地存储: maxPostId=$maxPostId, maxDiaryId=$maxDiaryId")
                            }
                            
                            liveData
                        }
                }
                "friendContentList" -> {
                    // 朋友列表，page=0表示刷新，否则使用maxPostId和maxDiaryId加载更多
                    LiveDataApi.service.getFriendContentList(
                        20, 
                        maxPostId = if (it == null || it != 0L) maxPostId.takeIf { maxPostId > 0L } else null,
                        maxDiaryId = if (it == null || it != 0L) maxDiaryId.takeIf { maxDiaryId > 0L } else null
                    )
                        .switchMap {
                            // The friend list is handled like the recommend list: ContentVo items
                            // become posts, and the returned max ids are saved for its next
                            // loadMore.
                            val liveData = MutableLiveData<ApiResponse<ArrayList<Post>>>()
                            
                            // 调试：检查API返回的数据
                            val contentVoListSize = it.data?.contentVoList?.size ?: 0
                            LogManager.e("PostViewModel", "收到FriendContentList响应: code=${it.code}, contentVoList size=$contentVoListSize")
                            
                            // 将ContentVo转换为Post
                            val posts = arrayListOf<Post>()
                            it.data?.contentVoList?.forEach { contentVo ->
                                val post = contentVo.toPost()
                                posts.add(post)
                                LogManager.e("PostViewModel", "转换ContentVo为Post: id=${post.id}, content=${post.postContent}")
                            }
                            
                            liveData.value = ApiResponse(
                                posts,
                                it.code, it.msg ?: ""
                            )
                            
                            // 更新maxId，用于下次加载更多（如果API返回了maxPostId和maxDiaryId）
                            if (it.data != null) {
                                // 分别保存maxPostId和maxDiaryId
                                it.data.maxPostId?.let { id -> maxPostId = id }
                                // Only non-null ids overwrite the stored ones, so a friend page
                                // missing either field keeps paging from the previous cursor.
                                it.data.maxDiaryId?.let { id -> maxDiaryId = id }
                                
                                // 调试日志：记录API返回的maxPostId和maxDiaryId
                                LogManager.e("PostViewModel", "朋友列表API返回: maxPostId=${it.data.maxPostId}, maxDiaryId=${it.data.maxDiaryId}")
                            }
                            
                            liveData
                        }
                }
                "followContentList" -> {
                    // 关注列表，page=0表示刷新，否则使用maxPostId和maxDiaryId加载更多
                    LiveDataApi.service.getFollowContentList(
                        10, 
                        maxPostId = if (it == null || it != 0L) maxPostId.takeIf { maxPostId > 0L } else null,
                        maxDiaryId = if (it == null || it != 0L) maxDiaryId.takeIf { maxDiaryId > 0L } else null
                    )
                        .switchMap {
                            val liveData = MutableLiveData<ApiResponse<ArrayList<Post>>>()
                            
                            // 调试：检查API返回的数据
                            val contentVoListSize = it.data?.contentVoList?.size ?: 0
                            LogManager.e("PostViewModel", "收到FollowContentList响应: code=${it.code}, contentVoList size=$contentVoListSize")
                            
                            // 将ContentVo转换为Post
                            val posts = arrayListOf<Post>()
                            it.data?.contentVoList?.forEach { contentVo ->
                                val post = contentVo.toPost()
                                posts.add(post)
                                LogManager.e("PostViewModel", "转换ContentVo为Post: id=${post.id}, content=${post.postContent}")
                            }
                            
                            // The follow list uses the same conversion and cursor rules as the
                            // recommend list, also with 10 items per request.
                            liveData.value = ApiResponse(
                                posts,
                                it.code, it.msg ?: ""
                            )
                            
                            // 更新maxId，用于下次加载更多（如果API返回了maxPostId和maxDiaryId）
                            if (it.data != null) {
                                // 分别保存maxPostId和maxDiaryId
                                it.data.maxPostId?.let { id -> maxPostId = id }
                                it.data.maxDiaryId?.let { id -> maxDiaryId = id }
                                
                                // 调试日志：记录API返回的maxPostId和maxDiaryId
                                LogManager.e("PostViewModel", "关注列表API返回: maxPostId=${it.data.maxPostId}, maxDiaryId=${it.data.maxDiaryId}")
                            }
                            
                            liveData
                        }
                }
                else -> {
                    // childPath itself is passed to getPostList, and the page goes out as its
                    // decimal string, so 1234 becomes "1234" and page 0 becomes an empty string.
                    LiveDataApi.service.getPostList(
                        childPath,
                        if (it == null || it != 0L) "$it" else "",
                        userId,
                        communityId
                    )
                        .switchMap {
                            val liveData = MutableLiveData<ApiResponse<ArrayList<Post>>>()
                            
                            // 调试：检查API返回的数据
                            it.data?.postDtos?.forEach { post ->
                                LogManager.e("PostViewModel", "旧接口Post数据: id=${post.id}, video=${post.video}, videoCover=${post.videoCover}, postImages=${post.postImages}")
                            }
                            
                            liveData.value = ApiResponse(
                                it.data?.postDtos ?: arrayListOf(),
                                it.code, it.msg ?: ""
                            )
                            // maxId becomes the cursor that loadMore sends for these lists, and it
                            // falls back to 0 when the response has none.
                            nextIndex = it.data?.maxId ?: 0
                            liveData
                        }
                }
            }

        }

    //广播列表列表
    private val broadcastPage = MutableLiveData<Long>()

    /**
     * Every assignment to broadcastPage requests 8 broadcasts, passing the assigned value as the
     * maxId argument.
     */
    val broadcastResponse: LiveData<ApiResponse<PageBean<Broadcast>>> =
        broadcastPage.switchMap {
            com.mi20.xs.manager.LogManager.d("PostViewModel", "调用广播API: perPage=1, maxId=$it")
            LiveDataApi.service.getBroadcastList(8, it)
        }

    //查询广播列表
    fun loadBroadcastMore() {
        //刷新列表

        broadcastPage.value = null
        // broadcastPage was just set to null, so this logs null and the request goes out with a
        // null maxId; calling it again repeats the same first request.
        com.mi20.xs.manager.LogManager.d("loadBroadcastMore() ${broadcastPage.value}")
    }

    /**
     * 服务配置
     */
    var serverBean = MutableLiveData<ServeBean>()
    var taskBean = MutableLiveData<TaskBean>()

    /**
     * The request runs on the io scheduler and its result arrives on the main thread, so setting
     * serverBean.value there is allowed.
     */
    fun getServerList() {
        Api.comApi.getServicesList(
            6, 1,
            null
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<ServeBean>() {
                override fun onSuccess(data: ServeBean?, msg: String) {
                    // A null data is written as is, which replaces any earlier ServeBean with
                    // null.
                    serverBean.value = data
                }

                // Failures are ignored, so serverBean keeps its previous value and observers get
                // no signal.
                override fun onFailed(code: Int, msg: String) {
                }

            })


    }


    /**
     * 查询状态为2、3、4、5的任务列表
     */
    fun getTaskList() {
        // These four status values go to getTakesList together in one list, and the request also
        // passes 6 and 1.
        val flags = ArrayList<Int>()
        flags.add(2)
        flags.add(3)
        flags.add(4)
        flags.add(5)
        Api.comApi.getTakesList(
            6, 1,
            flags, null
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<TaskBean>() {
                override fun onSuccess(data: TaskBean?, msg: String) {
                    // As with getServerList, the result is set on the main thread; a failure
                    // leaves taskBean unchanged, and null data is stored as null.
                    this@PostViewModel.taskBean.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                }

            })
    }

}
