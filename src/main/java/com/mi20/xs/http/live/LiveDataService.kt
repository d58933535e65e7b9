/*
 * Declares the Retrofit endpoints served by LiveDataCallAdapter. Each returns LiveData of an
 * ApiResponse, and failures arrive as an ApiResponse value rather than an exception. A request is
 * sent only once that LiveData gains an active observer. Endpoints page in different ways: maxId
 * or maxPostId/maxDiaryId cursors, endTime or timestamp cursors, page numbers, or
 * perPage/startRecord offsets, each with its own default size. Retrofit leaves null query and
 * field values out of the request.
 */
package com.mi20.xs.http.live

import androidx.lifecycle.LiveData
import com.mi20.xs.bean.Broadcast
import com.mi20.xs.bean.Comment
import com.mi20.xs.bean.CommentReply
import com.mi20.xs.bean.Community
import com.mi20.xs.bean.Contact
import com.mi20.xs.bean.ContactApi
import com.mi20.xs.bean.DataInfo
import com.mi20.xs.bean.DebtsHistory
import com.mi20.xs.bean.DiaryData
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.bean.FansBean
import com.mi20.xs.bean.FocusPost
import com.mi20.xs.bean.LastVisitCommunity
import com.mi20.xs.bean.MessageDetail
import com.mi20.xs.bean.MessagePageBean
import com.mi20.xs.bean.PageBean
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.PostsInfo
import com.mi20.xs.bean.Search
import com.mi20.xs.bean.TimeContentData
import com.mi20.xs.bean.UserData
import com.mi20.xs.bean.UserInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LiveDataService {
    /**
     * A null userId leaves targetUserId out of the query.
     */
    @GET("user/userInfo")
    fun getUserInfo(@Query("targetUserId") userId: String?): LiveData<ApiResponse<UserInfo>>

    /**
     * path is URL-encoded as a single segment, so a slash inside it is escaped rather than adding
     * a path level.
     */
    @GET("message/getMessageDetail/{path}")
    fun getMessageDetail(@Path("path") path: String, @Query("maxId") maxId: Long?): LiveData<ApiResponse<MessagePageBean<MessageDetail>>>

    @POST("user/getContactList")
    fun getContactList(): LiveData<ApiResponse<ContactApi>>

    @FormUrlEncoded
    @POST("user/getContactNewFriendList")
    fun getContactNewFriendList(@Field("lastMessageTimeStamp") lastMessageTimeStamp: Long?, @Field("perPage") maxId: Int = 10): LiveData<ApiResponse<PageBean<Contact>>>

    @FormUrlEncoded
    @POST("user/getMatchList")
    fun getMatchList(@Field("endTime") endTime: Long?): LiveData<ApiResponse<UserData>>

    @GET("user/getBlackList")
    fun getBlackList(@Query("maxId") maxId: Long?): LiveData<ApiResponse<PageBean<Contact>>>

    @FormUrlEncoded
    @POST("search/{path}")
    fun getSearchComprehensive(@Path("path") path: String, @Field("search") search: String
                               , @Field("maxId") maxId: Long?): LiveData<ApiResponse<Search>>
    @FormUrlEncoded
    @POST("search/postSearch")
    fun postSearch(@Field("search") search: String
                   , @Field("maxId") maxId: Long?, @Field("perPage") perPage: Int = 20): LiveData<ApiResponse<PageBean<Post>>>
    /**
     * The leading slash resolves against the host root instead of the base URL's path; with a base
     * URL that has no path segment, both give the same result.
     */
    @FormUrlEncoded
    @POST("/search/userSearchByXingSheIdAndMobile")
    fun userSearch(@Field("search") search: String
                   , @Field("perPage") maxId: Int = 20, @Field("page") page: Int=1): LiveData<ApiResponse<java.util.ArrayList<UserInfo>>>

    /**
     * Page-number paging, with the Long parameter maxId sent as the page field.
     */
    @FormUrlEncoded
    @POST("search/{path}")
    fun getSearchUsers(@Path("path") path: String, @Field("search") search: String
                       , @Field("page") maxId: Long, @Field("perPage") perPage: Int = 20): LiveData<ApiResponse<ArrayList<UserInfo>>>
    @FormUrlEncoded
    @POST("community/communityList")
    fun getCommunityList(@Field("search") search: String
                   , @Field("page") maxId: Int): LiveData<ApiResponse<ArrayList<Community>>>
    @FormUrlEncoded
    @POST("interact/commentList")
    fun getCommentList(@Field("targetId") targetId: Int, @Field("commentType") commentType: Int,
                       @Field("page") page: Int, @Field("perPage") perPage: Int = 10): LiveData<ApiResponse<java.util.ArrayList<Comment>>>
    /**
     * Offset paging: the parameter page is sent as perPage and startRecord as the offset, and
     * either is omitted when null.
     */
    @FormUrlEncoded
    @POST("interact/commentReplyList")
    fun getCommentReplyList(@Field("targetId") targetId: Int,
                       @Field("perPage") page: Int?, @Field("startRecord") startRecord: Int?): LiveData<ApiResponse<java.util.ArrayList<CommentReply>>>

    @FormUrlEncoded
    @POST("/user/fansList")
    fun getFansList(@Field("maxId") perPage: Long?):LiveData<ApiResponse<PageBean<FansBean>>>

    @FormUrlEncoded
    @POST("/user/followUserList")
    fun getFollowUserList(@Field("page") perPage: Long=1):LiveData<ApiResponse<ArrayList<FansBean>>>
    /**
     * Same endpoint as postDiaryListDefault, but this method always sends pageSize, which is 8
     * unless given.
     */
    @GET("/content/postDiaryList")
    fun postDiaryList(@Query("pageSize") pageSize: Long=8):LiveData<ApiResponse<FocusPost>>


    /**
     * Sends no pageSize at all.
     */
    @GET("/content/postDiaryList")
    fun postDiaryListDefault():LiveData<ApiResponse<FocusPost>>
    
    /**
     * perPage comes before the two cursors and has a default, so Kotlin callers must name the
     * cursor arguments or pass perPage explicitly.
     */
    @FormUrlEncoded//发现 推荐日记
    @POST("content/timeContentList")
    fun getTimeContentList(@Field("perPage") perPage: Int = 10,@Field("maxPostId") maxPostId: Long?,@Field("maxDiaryId") maxDiaryId: Long?):LiveData<ApiResponse<TimeContentData>>
    /**
     * This feed defaults to 20 items per page, where the other two content feeds default to 10.
     */
    @FormUrlEncoded//发现 好友日记
    @POST("content/friendContentList")
    fun getFriendContentList(@Field("perPage") perPage: Int = 20,@Field("maxPostId") maxPostId: Long?,@Field("maxDiaryId") maxDiaryId: Long?):LiveData<ApiResponse<TimeContentData>>

    @FormUrlEncoded//发现 关注的日记
    @POST("content/followContentList")
    fun getFollowContentList(@Field("perPage") perPage: Int = 10,@Field("maxPostId") maxPostId: Long?,@Field("maxDiaryId") maxDiaryId: Long?):LiveData<ApiResponse<TimeContentData>>

    @FormUrlEncoded
    @POST("community/communityVisitorList")
    fun communityVisitorList(@Field("communityId") communityId: Int,
                             @Field("endTime") endTime: Long?): LiveData<ApiResponse<PageBean<UserInfo>>>

    @FormUrlEncoded
    @POST("post/hotPostList")
    fun getHotPostListList(@Field("communityId") communityId: Int?,
                             @Field("endTime") endTime: Long?): LiveData<ApiResponse<PostsInfo>>

    @FormUrlEncoded
    @POST("post/myPostList")
    fun getMyPostList(@Field("page") page: Long?): LiveData<ApiResponse<ArrayList<Post>>>

    @FormUrlEncoded
    @POST("diary/userDiaryList")
    fun getOtherDiaryList(@Field("targetUserId") targetUserId:String,@Field("maxId") page: Long?,@Field("perPage") perPage: Int=10): LiveData<ApiResponse<DiaryData>>

    @FormUrlEncoded
    @POST("diary/hotList")
    fun getDiaryTagContentHotList(@Field("tagId") tagId:Int,
                                  @Field("endTime") endTime: Long?): LiveData<ApiResponse<PageBean<DiaryTagDetailInfo>>>

    /**
     * The parameter endTime is sent as perPage and defaults to 5.
     */
    @FormUrlEncoded
    @POST("diary/recommendDiaryList")
    fun getDiaryTagContentList(@Field("tagId") type:Int, @Field("maxId") maxId: Long?,
                               @Field("perPage") endTime: Int=5): LiveData<ApiResponse<PageBean<DiaryTagDetailInfo>>>

    @POST("diary/myDiaryList")
    fun getMyDiaryList(@Query("page") page: Long): LiveData<ApiResponse<ArrayList<DiaryTagDetailInfo>>>

    @FormUrlEncoded
    @POST("post/{path}")
    fun getPostList(@Path("path") path: String, @Field("maxId") maxId: String?, @Field("targetUserId") endTime: String?,
                    @Field("communityId") communityId: Int?): LiveData<ApiResponse<DataInfo>>

    @FormUrlEncoded
    @POST("post/postDetail")
    fun postDetail(@Field("postId") postId: Int
    ): LiveData<ApiResponse<Post>>

    /**
     * perPage defaults to 100, and page must always be given.
     */
    @GET("api/v1.0/xingbi/debtPageList")
    fun debtPageList(@Query("perPage") maxId: Int=100, @Query("page") page: Int): LiveData<ApiResponse<DebtsHistory>>

    @GET("community/lastVisitList")
    fun lastVisitList(
    ): LiveData<ApiResponse<List<LastVisitCommunity>>>

    @FormUrlEncoded
    @POST("user/getUserList")
    fun getUserList(@Field("name") name: String, @Field("perPage") perPage: Int?, @Field("startRecord") startRecord: Int?): LiveData<ApiResponse<ArrayList<UserInfo>>>

    @FormUrlEncoded
    @POST("diary/addDiaryBrowseNum")
    fun addDiaryBrowseNum(@Field("diaryId") diaryId: Int): LiveData<ApiResponse<String>>

    @GET("broadcast/broadcastList")
    fun getBroadcastList(@Query("perPage") maxId: Int=1,@Query("maxId") maxId1: Long?=null): LiveData<ApiResponse<PageBean<Broadcast>>>

}
