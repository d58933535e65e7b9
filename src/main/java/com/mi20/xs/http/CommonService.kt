/*
 * Declares the app's HTTP API as Retrofit annotations, and Retrofit builds the implementation at
 * runtime: each member maps to one server endpoint, and every response is wrapped in StarResponse
 * with the payload type as its parameter. Most members return a cold RxJava 1 Observable that
 * sends nothing until subscribed, while the suspend members return the decoded StarResponse
 * straight to a coroutine. Several endpoints are declared twice, either once per paging step (a
 * first call without a cursor and a next call that adds one) or once as Observable and once as
 * suspend function. Paths without a leading slash resolve under the base URL's path, and paths
 * with one resolve from the host root.
 */
package com.mi20.xs.http

import com.mi20.xs.bean.AliOrderInfo
import com.mi20.xs.bean.Broadcast
import com.mi20.xs.bean.Category
import com.mi20.xs.bean.Community
import com.mi20.xs.bean.CommunityDetail
import com.mi20.xs.bean.Contact
import com.mi20.xs.bean.ContactApi
import com.mi20.xs.bean.DiaryTagBean
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.bean.GroupMessageHistory
import com.mi20.xs.bean.Image
import com.mi20.xs.bean.Images
import com.mi20.xs.bean.LoginBean
import com.mi20.xs.bean.MapAreaListRequest
import com.mi20.xs.bean.MapAreaUserInfoDto
import com.mi20.xs.bean.MapBean
import com.mi20.xs.bean.MessageHistory
import com.mi20.xs.bean.MessageTip
import com.mi20.xs.bean.NewComment
import com.mi20.xs.bean.PageBean
import com.mi20.xs.bean.RewardInfo
import com.mi20.xs.bean.StarResponse
import com.mi20.xs.bean.UpdateBean
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.bean.UserTagBean
import com.mi20.xs.bean.Users
import com.mi20.xs.fw.bean.InProgressNumBean
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.fw.bean.ServeDetailsBean
import com.mi20.xs.fw.bean.ServeOrderListBean
import com.mi20.xs.im.EnterMeeting
import com.mi20.xs.mine.setting.recruit.RecruitList
import com.mi20.xs.mine.setting.vip.VipLevelResponse
import com.mi20.xs.mine.setting.wallet.bean.AlipayAccountBean
import com.mi20.xs.mine.setting.wallet.bean.IncomeDetailsBean
import com.mi20.xs.rw.bean.AllSignBean
import com.mi20.xs.rw.bean.AssignBean
import com.mi20.xs.rw.bean.CollectBean
import com.mi20.xs.rw.bean.StatisticsBean
import com.mi20.xs.rw.bean.TaskApplysBean
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.rw.bean.TaskDetailsBean
import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.rw.bean.TaskOrderListBean

import java.util.ArrayList

import kotlin.Unit

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

/**
 * Retrofit reads each method's annotations when that method is first invoked and caches the
 * result, so an annotation mistake surfaces as an exception at that first call rather than at
 * startup, unless eager validation is enabled on the builder.
 */
interface CommonService {

    @POST("login/getCode")
    fun getCode(
        @Query("mobile") mobile: String
    ): Observable<StarResponse<Any?>>

    /**
     * All three values go in the query string, and the Int is rendered with toString, so a
     * loginDevice of 2 becomes loginDevice=2.
     */
    @POST("login/smsLogin")
    fun loginWithSms(
        @Query("mobile") mobile: String,
        @Query("code") code: String,
        @Query("loginDevice") loginDevice: Int
    ): Observable<StarResponse<LoginBean>>

    /**
     * 校验token
     */
    @POST("login/checkToken")
    fun checkToken(@Query("token") token: String): Observable<StarResponse<LoginBean>>


    /**
     * 登录
     */
    @POST("login/authLogin")
    fun login(
        @Query("token") token: String,
        @Query("loginDevice") loginDevice: Int
    ): Observable<StarResponse<LoginBean>>

    /**
     * 更换手机号
     */
    @POST("/user/userInfo/changeMobile")
    fun changeMobile(
        @Query("mobile") mobile: String,
        @Query("code") code: String
    ): Observable<StarResponse<Any?>>

    /**
     * 获取tag数据
     */
    @get:GET("community/categoryList")
    val categoryList: Observable<StarResponse<ArrayList<Category>>>

    /**
     * 上传头像
     */
    @Multipart
    @POST("upload/avatar")
    fun uploadAvatar(@Part part: MultipartBody.Part): Observable<StarResponse<Image>>

    /**
     * 上传背景
     */
    @Multipart
    @POST("upload/cover")
    fun uploadCover(@Part part: MultipartBody.Part): Observable<StarResponse<Image>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("upload/post")
    fun uploadImages(@Part partList: List<MultipartBody.Part>): Observable<StarResponse<Images>>

    /**
     * 编辑个人信息
     */
    @POST("user/userInfo/edit")
    fun editUserInfo(
        @Query("nickname") nickName: String? = null,
        @Query("avatar") avatar: String? = null,
        @Query("cover") cover: String? = null,
        @Query("sex") sex: Int? = null,
        @Query("cityId") cityId: String? = null,
        @Query("schoolId") schoolId: String? = null,
        @Query("introduce") introduce: String? = null,
        @Query("birthday") birthday: String? = null,
        @Query("xingSheId") xingSheId: String? = null
    ): Observable<StarResponse<UserInfo>>

    /**
     * 获取热门社区列表
     */
    @GET("community/hotList")
    fun getHotList(
        @Query("perPage") perPage: Int,
        @Query("page") page: Int
    ): Observable<StarResponse<ArrayList<Community>>>

    /**
     * 获取最近访问社区列表
     */
    @GET("community/lastVisitList")
    fun getLastVisitList(
        @Query("perPage") perPage: Int,
        @Query("page") page: Int
    ): Observable<StarResponse<ArrayList<Community>>>

    /**
     * 获取社区列表信息(根据类别ID)
     */
    @FormUrlEncoded
    @POST("community/communityListByCategoryId")
    fun getCommunityListByCategoryId(
        @Field("categoryId") categoryId: String,
        @Field("perPage") perPage: Int,
        @Field("page") page: Int
    ): Observable<StarResponse<ArrayList<Community>>>

    /**
     * 获取社区详情
     */
    @GET("community/communityDetail")
    fun getCommunityDetail(
        @Query("communityId") communityId: Int?
    ): Observable<StarResponse<CommunityDetail>>

    /**
     * 加入/退出社区
     */
    @GET("community/{path}")
    fun joinOrQuitCommunity(
        @Path("path") path: String,
        @Query("communityId") communityId: Int
    ): Observable<StarResponse<ArrayList<Community>>>

    /**
     * 获取个人信息
     */
    @GET("user/userInfo")
    fun getUserInfo(
        @Query("targetUserId") targetUserId: String
    ): Observable<StarResponse<UserInfo>>

    /**
     * Same endpoint and parameter as getUserInfo. As a suspend function, Retrofit returns the
     * decoded StarResponse directly and throws instead of emitting an error (HttpException for a
     * non-2xx status, IOException for a network failure), so callers catch inside their coroutine.
     */
    @GET("user/userInfo")
    suspend fun safeGetUserInfo(
        @Query("targetUserId") targetUserId: String
    ): StarResponse<UserInfo>

    /**
     * 获取个人标签列表
     */
    @GET("user/tag/list")
    fun getUserTagList(): Observable<StarResponse<ArrayList<UserTagBean>>>

    /**
     * 添加个人标签列表
     */
    @POST("user/tag/add")
    fun addTag(@Query("tag") tag: String): Observable<StarResponse<String>>

    /**
     * 删除个人标签列表
     */
    @POST("user/tag/delete")
    fun deleteTag(@Query("tag") tag: String): Observable<StarResponse<Any?>>

    /**
     * The path argument picks the endpoint under interact/ and is URL-encoded as a single segment,
     * so a '/' inside it is sent as %2F rather than adding a level. None of the three fields is
     * nullable, so all are always in the form body.
     */
    @FormUrlEncoded
    @POST("interact/{path}")
    fun like(
        @Path("path") path: String,
        @Field("targetId") targetId: Int,
        @Field("targetUserId") targetUserId: String,
        @Field("likeType") likeType: Int
    ): Observable<StarResponse<Any?>>

    /**
     * Shares the interact/{path} prefix with like but sends only targetUserId; which action runs
     * depends wholly on the path string passed in.
     */
    @FormUrlEncoded
    @POST("interact/{path}")
    fun follow(
        @Path("path") path: String,
        @Field("targetUserId") targetUserId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 添加到匹配列表
     */
    @FormUrlEncoded
    @POST("user/addToMatchList")
    fun addToMatchList(
        @Field("targetUserId") userId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 添加到黑名单
     */
    @FormUrlEncoded
    @POST("user/addToBlackList")
    fun addToBlackList(
        @Field("targetUserId") targetUserId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 删除黑名单列表中的人
     */
    @FormUrlEncoded
    @POST("user/deleteFromBlackList")
    fun deleteFromBlackList(
        @Field("targetUserId") targetUserId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 删除好友列表中的人
     */
    @FormUrlEncoded
    @POST("user/deleteFromFriendList")
    fun deleteFromFriendList(
        @Field("targetUserId") targetUserId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 接受对方添加好友申请
     */
    @FormUrlEncoded
    @POST("user/acceptNewFriend")
    fun acceptNewFriend(
        @Field("targetUserId") targetUserId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 获取好友列表/关注列表信息
     */
    @POST("user/getContactList")
    suspend fun getContactList():StarResponse<ContactApi>

    /**
     * 获取黑名单列表信息
     */
    @GET("user/getBlackList")
    fun getBlackList(): Observable<StarResponse<PageBean<Contact>>>

    /**
     * 发送添加好友消息
     */
    @FormUrlEncoded
    @POST("user/sendAddMessage")
    fun sendAddMessage(
        @Field("message") message: String,
        @Field("targetUserId") targetUserId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 回复添加好友消息
     */
    @FormUrlEncoded
    @POST("user/replyAddMessage")
    fun replyAddMessage(
        @Field("message") message: String,
        @Field("targetUserId") targetUserId: String
    ): Observable<StarResponse<Any?>>

    /**
     * 关注/取关
     */
    @FormUrlEncoded
    @POST("user/makeCare")
    fun makeCare(
        @Field("targetUserId") targetUserId: String,
        @Field("isCare") isCare: Boolean
    ): Observable<StarResponse<Any?>>

    @FormUrlEncoded
    @POST("interact/addComment")
    fun addComment(
        @Field("targetId") targetId: Int?,
        @Field("targetUserId") targetUserId: String?,
        @Field("commentType") commentType: Int,
        @Field("commentContent") commentContent: String,
        @Field("replyReplyUserId") replyReplyUserId: String?
    ): Observable<StarResponse<NewComment>>

    /**
     * 获取已匹配列表信息
     */
    @POST("user/getMatchList")
    fun getMatchList(): Observable<StarResponse<ArrayList<UserInfo>>>

    /**
     * 推荐匹配
     */
    @FormUrlEncoded
    @POST("interact/match")
    fun match(
        @Field("sex") sex: Int,
        @Field("age") age: Int
    ): Observable<StarResponse<UserInfo>>

    /**
     * 推荐点击记录
     */
    @POST("user/matchClick")
    fun matchClick(): Observable<StarResponse<Unit>>

    /**
     * 获取最近匹配用户列表
     */
    @POST("user/getLastMatchUserList")
    fun getLastMatchUserList(): Observable<StarResponse<Users<UserInfo>>>

    /**
     * 获取消息提示
     */
    @get:GET("message/getMessageTip")
    val messageTip: Observable<StarResponse<MessageTip>>


    /**
     * 发送广播
     */
    @FormUrlEncoded
    @POST("broadcast/addBroadcast")
    fun sendBroadcast(@Field("broadcastContent") broadcastContent: String): Observable<StarResponse<Broadcast>>


    /**
     * The paging pair goes in the query string of a POST, so the body is empty; perPage 10 with
     * page 2 yields perPage=10&page=2.
     */
    @POST("diary/tagList")
    fun getDiaryTagList(
        @Query("perPage") perPage: Int,
        @Query("page") page: Int
    ): Observable<StarResponse<ArrayList<DiaryTagBean>>>


    /**
     * Same query-string paging as getDiaryTagList, plus targetUserId.
     */
    @POST("diary/userDiaryList")
    fun getOtherDiaryList(
        @Query("perPage") perPage: Int,
        @Query("page") page: Int,
        @Query("targetUserId") targetUserId: String
    ): Observable<StarResponse<ArrayList<DiaryTagDetailInfo>>>


    /**
     * The leading slash makes this resolve from the host root: with a base URL whose path is
     * /app/, diary/tagList becomes /app/diary/tagList but this becomes /diary/diaryDetail. The
     * argument is sent under the key diaryId, whatever the Kotlin parameter is called.
     */
    @POST("/diary/diaryDetail")
    fun getDiaryDetails(
        @Query("diaryId") tagId: Int
    ): Observable<StarResponse<DiaryTagDetailInfo>>


    /**
     * Every field is non-null, so all four are always in the form body; images is a single string
     * field, not a list of multipart parts like uploadImages sends.
     */
    @FormUrlEncoded
    @POST("diary/addDiary")
    fun addDiary(
        @Field("tagId") tagId: Int,
        @Field("content") content: String,
        @Field("images") images: String,
        @Field("musicUrl") musicUrl: String
    ): Observable<StarResponse<Any?>>


    /**
     * 发布帖子
     */
    @FormUrlEncoded
    @POST("/post/addPost")
    fun addPost(
        @Field("postDisappear") postDisappear: Int,
        @Field("postContent") postContent: String,
        @Field("postImages") postImages: String,
        @Field("communityId") communityId: Int,/*视频地址*/
        @Field("video") video: String? = null,/*视频封面*/
        @Field("videoCover") videoCover: String? = null
    ): Observable<StarResponse<Any?>>

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("/interact/createReport")
    fun createReport(
        @Field("targetId") targetId: Int,
        @Field("reportType") reportType: Int,
        @Field("reportLabel") reportLabel: String,
        @Field("reportDetail") reportDetail: String,
        @Field("reportImages") reportImages: String
    ): Observable<StarResponse<Any?>>

    /**
     * 删除帖子
     */
    @FormUrlEncoded
    @POST("post/deletePost")
    fun deletePost(
        @Field("postId") postId: Int
    ): Observable<StarResponse<Any?>>

    /**
     * 添加浏览量
     */
    @POST("search/addClickNum")
    fun addClickNum(): Observable<StarResponse<String>>


    /**
     * 获取星币数量
     */
    @get:GET("api/v1.0/xingbi/get")
    val myCoin: Observable<StarResponse<Int>>


    /**
     * Both values go in the query string, and the Double is formatted with toString, so 6.0 is
     * sent as orderAmount=6.0 and 12.5 as orderAmount=12.5.
     */
    @POST("api/v1.0/xingbi/createOrder")
    fun getOrderInfo(
        @Query("quantity") quantity: Int,
        @Query("orderAmount") orderAmount: Double
    ): Observable<StarResponse<AliOrderInfo>>

    /**
     * Same shape as getOrderInfo but keyed by vipLevel; orderAmount is again a Double rendered
     * with toString.
     */
    @POST("api/v1.0/vipLevel/createOrderByAlipay")
    fun getVipOrderInfo(
        @Query("vipLevel") vipLevel: Int,
        @Query("orderAmount") orderAmount: Double
    ): Observable<StarResponse<AliOrderInfo>>


    /**
     * Takes an Int xingBiAmount instead of a Double amount and returns no typed payload, unlike
     * the two createOrder calls above, which return AliOrderInfo.
     */
    @POST("api/v1.0/vipLevel/createOrderByXingBi")
    fun vipStartPay(
        @Query("vipLevel") vipLevel: Int,
        @Query("xingBiAmount") xingBiAmount: Int
    ): Observable<StarResponse<Any?>>

    /**
     * Both agreement calls take no parameters and expect the agreement text as the String payload;
     * they differ only in the last path segment.
     */
    @GET("/api/v1.0/agreement/getUserAgreement")
    fun getUserAgreement(): Observable<StarResponse<String>>

    @GET("/api/v1.0/agreement/getPrivateAgreement")
    fun getPrivateAgreement(): Observable<StarResponse<String>>

    /**
     * targetUserId is nullable, and a null value omits the query parameter entirely, so the
     * request is sent to /user/statistics with no query string.
     */
    @GET("/user/statistics")
    fun toStatistics(@Query("targetUserId") targetUserId: String?): Observable<StarResponse<StatisticsBean>>

    /**
     * Both selectors are Ints sent in the query string; for arguments 1 and 0 this gives
     * onlineRewardType=1&rewardSwitch=0.
     */
    @GET("/reward/rewardInfo")
    fun getRewardInfo(
        @Query("onlineRewardType") onlineRewardType: Int,
        @Query("rewardSwitch") rewardSwitch: Int
    ): Observable<StarResponse<RewardInfo>>

    /**
     * POST with no parameters and an empty body; the converter decodes the Boolean payload from
     * the response.
     */
    @POST("/reward/addOnlineReward")
    fun addOnlineReward(): Observable<StarResponse<Boolean>>


    /**
     * page is a Long while perPage is an Int defaulting to 20, so a Kotlin call getSearchList2(p,
     * q, 3) sends page=3&perPage=20 in the form body. path is encoded as one segment under
     * search/.
     */
    @FormUrlEncoded
    @POST("search/{path}")
    fun getSearchList2(
        @Path("path") path:String,
        @Field("search") search:String,
        @Field("page") page:Long,
        @Field("perPage") perPage:Int=20
    ): Observable<StarResponse<ArrayList<UserInfo>>>


    /**
     * The defaulted pageSize comes before the required pageNum, so Kotlin callers must name
     * pageNum, as in getCollectList(pageNum = 2), to keep the default of 20; a single positional
     * argument would fill pageSize and not compile.
     */
    @GET("/user/collect/list")
    fun getCollectList(
        @Query("pageSize") pageSize: Int = 20,
        @Query("pageNum") pageNum: Int
    ): Observable<StarResponse<CollectBean>>


    /**
     * Same parameter order as getCollectList: pass pageNum by name to keep pageSize at 20.
     */
    @GET("/user/cashBill/list")
    fun getCashBillList(
        @Query("pageSize") pageSize: Int = 20,
        @Query("pageNum") pageNum: Int
    ): Observable<StarResponse<IncomeDetailsBean>>


    /**
     * A GET whose only input is the picture path in the query string; no file is uploaded by this
     * call.
     */
    @GET("/realName/verify")
    fun verifyIdCard(
        @Query("idCardPicPath") idCardPicPath: String
    ): Observable<StarResponse<Any>>


    /**
     * All ten fields are non-null and always sent. sex is a String here, unlike the Int sex of
     * editUserInfo and match.
     */
    @FormUrlEncoded
    @POST("/realName/save")
    fun saveVerifyInfo(
        @Field("cardCosPath") cardCosPath: String,
        @Field("stuCosPath") stuCosPath: String,
        @Field("schoolName") schoolName: String,
        @Field("name") name: String,
        @Field("sex") sex: String,
        @Field("nation") nation: String,
        @Field("birth") birth: String,
        @Field("address") address: String,
        @Field("number") number: String,
        @Field("userChangeFlag") userChangeFlag: Int
    ): Observable<StarResponse<Any>>

    /**
     * Declared as a property, so Retrofit sees a no-argument getter; each read of verifyInfo
     * returns a fresh Observable, and each subscription sends a fresh request.
     */
    @get:GET("/realName/get")
    val verifyInfo: Observable<StarResponse<Any>>


    /**
     * No parameters; the counts come back decoded as InProgressNumBean.
     */
    @GET("/user/inProgressNum")
    fun inProgressNum(): Observable<StarResponse<InProgressNumBean>>


    /**
     * POST with no parameters and an empty body. The request is sent when the Observable is
     * subscribed, and every resubscription sends it again.
     */
    @POST("/user/destroy")
    fun destroy(): Observable<StarResponse<Any>>


    /**
     * No leading slash, so unlike the /api/v1.0 paths that start with one, this resolves under the
     * base URL's path.
     */
    @GET("api/v1.0/recruit/recruitPageList")
    fun getRecruitPageList(): Observable<StarResponse<RecruitList>>


    /**
     * lat and lon are Strings, so the caller decides their formatting; they go into the form body
     * exactly as given.
     */
    @FormUrlEncoded
    @POST("/map/recordLocation")
    fun recordLocation(
        @Field("lat") lat: String,
        @Field("lon") lon: String
    ): Observable<StarResponse<Boolean>>

    /**
     * Takes no input, while mapAreaList takes a request body; both decode to MapBean.
     */
    @POST("/map/mapAreaListDefault")
    fun mapAreaListDefault(): Observable<StarResponse<MapBean>>

    /**
     * The request object is serialized into the body by the registered converter rather than
     * form-encoded, so that converter must be able to handle MapAreaListRequest.
     */
    @POST("/map/mapAreaList")
    fun mapAreaList(
        @Body  request: MapAreaListRequest
    ): Observable<StarResponse<MapBean>>

    /**
     * A POST exposed as a property getter: every read builds a new Observable, and each
     * subscription sends another request, so read and subscribe once per intended call.
     */
    @get:POST("/user/withdraw")
    val withdraw: Observable<StarResponse<Any>>

    /**
     * level is sent as a form field, and the payload decodes to UserInfo.
     */
    @FormUrlEncoded
    @POST("interact/vipPay")
    fun vipPay(
        @Field("level") level: Int
    ): Observable<StarResponse<UserInfo>>

    /**
     * enterMeeting and exitMeeting take the same Int groupId and both decode to EnterMeeting,
     * whereas dismissGroup and the group message calls take groupId as a String.
     */
    @FormUrlEncoded
    @POST("im/enterMeeting")
    fun enterMeeting(@Field("groupId") groupId: Int): Observable<StarResponse<EnterMeeting>>

    @FormUrlEncoded
    @POST("im/exitMeeting")
    fun exitMeeting(@Field("groupId") groupId: Int): Observable<StarResponse<EnterMeeting>>

    /**
     * All three fields are required Strings; feedbackImages is one string, not a list of parts.
     */
    @FormUrlEncoded
    @POST("interact/createFeedback")
    fun addFeedBack(
        @Field("feedbackProblem") feedbackProblem: String,
        @Field("feedbackDetail") feedbackDetail: String,
        @Field("feedbackImages") feedbackImages: String
    ): Observable<StarResponse<Any>>

    /**
     * 解散群
     */
    @FormUrlEncoded
    @POST("im/dismissGroup")
    fun dismissGroup(@Field("groupId") groupId: String): Observable<StarResponse<Int>>

    /**
     * First page of the group history, so no nextReqMessageID field is sent. As a suspend call, it
     * returns the StarResponse directly and throws on HTTP or network errors.
     */
    @FormUrlEncoded
    @POST("/im/getGroupMessageList")
    suspend fun getGroupMessageListFirst(
        @Field("groupId") groupId: String,
        @Field("pageSize") pageSize: Int
    ): StarResponse<GroupMessageHistory>

    /**
     * Same request as getGroupMessageListFirst plus nextReqMessageID. Nothing in the interface
     * keeps a cursor, so the caller supplies this value on every call.
     */
    @FormUrlEncoded
    @POST("/im/getGroupMessageList")
    suspend fun getGroupMessageListNext(
        @Field("groupId") groupId: String,
        @Field("nextReqMessageID") nextReqMessageID: Int,
        @Field("pageSize") pageSize: Int
    ): StarResponse<GroupMessageHistory>

    /**
     * Returns the member count as the Int payload.
     */
    @FormUrlEncoded
    @POST("/im/getGroupUserSize")
    suspend fun getGroupUserSize(@Field("groupId") groupId: String): StarResponse<Int>

    /**
     * Observable form of the conversation list; it sends the same fields as
     * getConversationListFirst and differs only in how the result is delivered.
     */
    @FormUrlEncoded
    @POST("/im/getConversationList")
    fun getConversationList(
        @Field("conversationUserId") conversationUserId: String,
        @Field("pageSize") pageSize: Int
    ): Observable<StarResponse<MessageHistory>>

    /**
     * Suspend first page of the conversation list, with no nextReqMessageID field.
     */
    @FormUrlEncoded
    @POST("/im/getConversationList")
    suspend fun getConversationListFirst(
        @Field("conversationUserId") conversationUserId: String,
        @Field("pageSize") pageSize: Int
    ): StarResponse<MessageHistory>

    /**
     * Adds nextReqMessageID to the first-page request; the caller passes the cursor each time,
     * since the interface holds no paging state.
     */
    @FormUrlEncoded
    @POST("/im/getConversationList")
    suspend fun getConversationListNext(
        @Field("conversationUserId") conversationUserId: String,
        @Field("nextReqMessageID") nextReqMessageID: Int,
        @Field("pageSize") pageSize: Int
    ): StarResponse<MessageHistory>

    /**
     * First page of users in a map area, so only mapAreaId is sent. The trailing comma after the
     * last parameter is valid Kotlin.
     */
    @FormUrlEncoded
    @POST("/map/mapAreaUserList")
    fun mapAreaUserListFirst(
        @Field("mapAreaId") mapAreaId: Int,
    ): Observable<StarResponse<MapAreaUserInfoDto>>

    /**
     * Same endpoint with nextId added for the following pages; the caller supplies nextId.
     */
    @FormUrlEncoded
    @POST("/map/mapAreaUserList")
    fun mapAreaUserListMore(
        @Field("mapAreaId") mapAreaId: Int,
        @Field("nextId") nextId: Int,
    ): Observable<StarResponse<MapAreaUserInfoDto>>



    /**
     * 获取最新版本信息
     */
    @GET("message/getAppLastVersion")
    fun getAppLastVersion(): Observable<StarResponse<UpdateBean>>

    /**
     * 删除日记
     */
    @POST("diary/delete")
    fun deleteMyDiary(@Query("id") id: Int): Observable<StarResponse<Any?>>


    /**
     * The account and account name are both required Strings sent as form fields.
     */
    @FormUrlEncoded
    @POST("/user/bindAlipayAccount")
    fun bindAlipayAccount(
        @Field("alipayAccount") alipayAccount: String,
        @Field("alipayAccountName") alipayAccountName: String
    ): Observable<StarResponse<Any>>

    /**
     * A property getter, so each read makes a new Observable and each subscription a new request;
     * the result decodes to AlipayAccountBean.
     */
    @get:GET("/user/alipayAccount")
    val alipayAccount: Observable<StarResponse<AlipayAccountBean>>

    /**
     * The balance arrives as a Double payload.
     */
    @GET("/user/accountBalance")
    fun getAccountBalance(): Observable<StarResponse<Double>>

    /**
     * amount is an Int here while getAccountBalance yields a Double, so the caller converts before
     * calling.
     */
    @FormUrlEncoded
    @POST("/reward/withdrawReward")
    fun withdrawReward(
        @Field("amount") amount: Int,
        @Field("alipayAccount") alipayAccount: String,
        @Field("alipayName") alipayName: String
    ): Observable<StarResponse<Boolean>>


    /**
     * serviceId is nullable; when it is null, Retrofit leaves the field out and the form body is
     * empty.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/collect/cancel")
    fun collectCancel(
        @Field("serviceId") serviceId: String?
    ): Observable<StarResponse<Any>>


    /**
     * Mirror of collectCancel, with the same nullable serviceId and the same empty body on null.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/collect/add")
    fun collectAdd(
        @Field("serviceId") serviceId: String?
    ): Observable<StarResponse<Any>>

    @GET("/api/v1.0/services/{id}")
    fun getServicesDetails(
        @Path("id") id: String?
    ): Observable<StarResponse<ServeDetailsBean>>

    /**
     * serviceId fills the path and must be non-null when the call runs, for the same reason as in
     * getServicesDetails; decreaseShares goes in the form body.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/{serviceId}/shares/decrease")
    fun decreaseServer(
        @Path("serviceId") serviceId: String?,
        @Field("decreaseShares") decreaseShares: Int
    ): Observable<StarResponse<Any>>

    /**
     * Counterpart of decreaseServer with the increaseShares field and the same path rule.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/{serviceId}/shares/increase")
    fun increaseServer(
        @Path("serviceId") serviceId: String?,
        @Field("increaseShares") increaseShares: Int
    ): Observable<StarResponse<Any>>


    /**
     * refundShares is a String rather than an Int, so a count of 2 is passed as "2".
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/orders/{orderId}/refund/apply")
    fun getServerCancel(
        @Path("orderId") orderId: String,
        @Field("refundShares") refundShares: String
    ): Observable<StarResponse<Any>>


    /**
     * Same inputs as getServerCancel; only the path segment differs, cancel/apply instead of
     * refund/apply.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/orders/{orderId}/cancel/apply")
    fun getServerCancelApply(
        @Path("orderId") orderId: String,
        @Field("refundShares") refundShares: String
    ): Observable<StarResponse<Any>>

    /**
     * Sends both size (default 20) and pageSize. A null nextRequestId is omitted, so a first call
     * with pageSize 10 sends only size=20&pageSize=10.
     */
    @GET("/api/v1.0/services/list")
    fun getServicesList(
        @Query("size") size: Int = 20,
        @Query("pageSize") pageSize: Int,
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<ServeBean>>


    /**
     * Same paging parameters as getServicesList, against the collect/list path.
     */
    @GET("/api/v1.0/services/collect/list")
    fun getCollectServicesList(
        @Query("size") size: Int = 20,
        @Query("pageSize") pageSize: Int,
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<ServeBean>>


    /**
     * Overload of getServicesList that adds publisherId and targets services/my/list. Kotlin picks
     * it only when publisherId is passed, positionally or by name, and a null publisherId is
     * dropped from the query.
     */
    @GET("/api/v1.0/services/my/list")
    fun getServicesList(
        @Query("size") size: Int = 20,
        @Query("pageSize") pageSize: Int,
        @Query("publisherId") publisherId: String?,
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<ServeBean>>

    /**
     * passed is a nullable Boolean: true and false are sent as the text true or false, and null
     * leaves the field out.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/fulfillments/{fulfillmentId}/review")
    fun toServicesReview(
        @Path("fulfillmentId") fulfillmentId: String,
        @Field("passed") passed: Boolean?
    ): Observable<StarResponse<Any>>


    /**
     * orderId fills the path; shares is nullable and is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/orders/{orderId}/start")
    fun toServicesAssign(
        @Path("orderId") orderId: String,
        @Field("shares") shares: Int?
    ): Observable<StarResponse<Any>>

    /**
     * No form body; the fulfillmentId path segment is the only input.
     */
    @POST("/api/v1.0/services/fulfillments/{fulfillmentId}/complete")
    fun toServerComplete(
        @Path("fulfillmentId") fulfillmentId: String,
    ): Observable<StarResponse<Any>>

    /**
     * 我参与的订单列表
     */
    @GET("/api/v1.0/services/service/order/all")
    fun getServicesOrderList(
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<ServeOrderListBean>>

    /**
     * 所有关联的服务
     */
    @GET("/api/v1.0/services/association/list")
    fun getServeList(
        @Query("targetUserId") targetUserId: String
    ): Observable<StarResponse<List<TaskOrderBean>>>


    /**
     * 所有关联的进行中的服务
     */
    @get:GET("/api/v1.0/services/service/order/working/list")
    val serveGogingList: Observable<StarResponse<List<TaskOrderBean>>>


    /**
     * targetId and the Int actionType go as form fields; a null targetId is dropped from the body.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/services/likeOrDislike")
    fun likeOrDislike(
        @Field("targetId") targetId: String?,
        @Field("actionType") actionType: Int
    ): Observable<StarResponse<Any>>


    @POST("/api/v1.0/services/{serviceId}/polish")
    fun polishServe(
        @Path("serviceId") serviceId: String?
    ): Observable<StarResponse<Any>>

    /**
     * Uses POST with a delete path segment, unlike getTasksDelete, which uses HTTP DELETE; the
     * same non-null path requirement applies.
     */
    @POST("/api/v1.0/services/{serviceId}/delete")
    fun getServerDelete(
        @Path("serviceId") serviceId: String?
    ): Observable<StarResponse<Any>>


    /**
     * The RequestBody is sent unchanged with its own media type, so the caller builds the payload
     * and sets its content type.
     */
    @POST("/api/v1.0/services/publish")
    fun addServe(
        @Body body: RequestBody
    ): Observable<StarResponse<Any>>


    /**
     * Same raw-body pattern as addServe, but the payload decodes to AliOrderInfo.
     */
    @POST("/api/v1.0/services/purchase")
    fun buyPurchase(
        @Body body: RequestBody
    ): Observable<StarResponse<AliOrderInfo>>


    /**
     * 获取任务列表接口
     */
    @GET("/api/v1.0/tasks/list")
    fun getTakesList(
        @Query("size") size: Int = 20,
        @Query("pageSize") pageSize: Int,
        @Query("statusList") statusList: List<Int>,
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<TaskBean>>


    /**
     * Same size, pageSize and nextRequestId parameters as getTakesList, without statusList; in
     * getTakesList a List query is repeated once per element, for example
     * statusList=1&statusList=2, and an empty list adds nothing.
     */
    @GET("/api/v1.0/tasks/collect/list")
    fun getCollectTakesList(
        @Query("size") size: Int = 20,
        @Query("pageSize") pageSize: Int,
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<TaskBean>>

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/collect/cancel")
    fun tasksCollectCancel(
        @Field("taskId") taskId: String?
    ): Observable<StarResponse<Any>>

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/collect/add")
    fun taskCollectAdd(
        @Field("taskId") taskId: String?
    ): Observable<StarResponse<Any>>


    /**
     * add/cancel（点赞/取消）
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/likeOrDislike")
    fun tasksLikeOrDislike(
        @Field("targetId") targetId: String?,
        @Field("actionType") actionType: Int
    ): Observable<StarResponse<Any>>

    /**
     * 擦亮
     */
    @POST("/api/v1.0/tasks/{taskId}/polish")
    fun polish(
        @Path("taskId") taskId: String?
    ): Observable<StarResponse<Any>>


    /**
     * 我发布的接口
     */
    @GET("/api/v1.0/tasks/my/published")
    fun getMyTakesList(
        @Query("size") size: Int = 20,
        @Query("pageSize") pageSize: Int,
        @Query("publisherId") publisherId: String?,
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<TaskBean>>

    /**
     * 我报名的接口
     */
    @get:GET("/api/v1.0/tasks/my/applications")
    val tasksMyApplications: Observable<StarResponse<AllSignBean>>


    /**
     * 我参与的订单列表
     */
    @GET("/api/v1.0/tasks/applications/all")
    fun getTakesOrderList(
        @Query("nextRequestId") nextRequestId: Long?
    ): Observable<StarResponse<TaskOrderListBean>>


    /**
     * Takes no parameters.
     */
    @get:GET("/api/v1.0/tasks/application/working/list")
    val tasksGoingList: Observable<StarResponse<List<TaskOrderBean>>>


    /**
     * Task counterpart of getServeList, with the same targetUserId query and the same
     * List<TaskOrderBean> payload.
     */
    @GET("/api/v1.0/tasks/association/list")
    fun getTasksList(
        @Query("targetUserId") targetUserId: String
    ): Observable<StarResponse<List<TaskOrderBean>>>


    /**
     * 获取已报名用户列表
     */
    @GET("/api/v1.0/tasks/{taskId}/applications")
    fun getTasksApplications(
        @Path("taskId") taskId: String?
    ): Observable<StarResponse<List<TaskApplysBean>>>


    /**
     * 取消报名
     */
    @DELETE("/api/v1.0/tasks/applications/{applicationId}")
    fun getTasksCancel(
        @Path("applicationId") applicationId: String
    ): Observable<StarResponse<Any>>


    /**
     * 任务是否可删除
     */
    @GET("/api/v1.0/tasks/{taskId}/deletable")
    fun getTasksDeletable(
        @Path("taskId") taskId: String?
    ): Observable<StarResponse<Boolean>>


    /**
     * Twin of getTasksDeletable with an editable path segment; a null taskId fails the request
     * because it fills the path.
     */
    @GET("/api/v1.0/tasks/{taskId}/editable")
    fun getTasksEditable(
        @Path("taskId") taskId: String?
    ): Observable<StarResponse<Boolean>>

    /**
     * 减少份数
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/{taskId}/decreaseShares")
    fun reduceShares(
        @Path("taskId") taskId: String?,
        @Field("reduceShares") reduceShares: Int
    ): Observable<StarResponse<Any>>

    /**
     * 删除任务
     */
    @DELETE("/api/v1.0/tasks/{taskId}")
    fun getTasksDelete(
        @Path("taskId") taskId: String?
    ): Observable<StarResponse<Any>>

    /**
     * DELETE with the assignment id in the path and no body; assignmentId is non-null, unlike the
     * nullable taskId paths.
     */
    @DELETE("/api/v1.0/tasks/assignments/{assignmentId}")
    fun getTasksTaskCancel(
        @Path("assignmentId") assignmentId: String
    ): Observable<StarResponse<Any>>





    /**
     * 创建任务
     */
    @POST("/api/v1.0/tasks/create")
    fun addTask(
        @Body body: RequestBody
    ): Observable<StarResponse<AliOrderInfo>>

    /**
     * Uses PUT on the same /api/v1.0/tasks/{taskId} path that getTasksDetails reads with GET and
     * getTasksDelete removes with DELETE; the RequestBody is sent as the caller built it.
     */
    @PUT("/api/v1.0/tasks/{taskId}")
    fun addEditTask(
        @Path("taskId") taskId: String?,
        @Body body: RequestBody
    ): Observable<StarResponse<AliOrderInfo>>


    /**
     * 任务详情
     */
    @GET("/api/v1.0/tasks/{taskId}")
    fun getTasksDetails(
        @Path("taskId") id: String?
    ): Observable<StarResponse<TaskDetailsBean>>



    /**
     * applyMessage is a required String, so it is always in the form body; taskId fills the path.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/{taskId}/apply")
    fun toTaskApply(
        @Path("taskId") taskId: String?,
        @Field("applyMessage") applyMessage: String
    ): Observable<StarResponse<Any>>


    /**
     * taskId and applicantId are non-null, while shares is nullable and dropped when null. The
     * result decodes to AssignBean rather than Any.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/{taskId}/assign")
    fun toTaskAssign(
        @Path("taskId") taskId: String,
        @Field("applicantId") applicantId: String,
        @Field("shares") shares: Int?,
    ): Observable<StarResponse<AssignBean>>



    /**
     * No body; the assignmentId path segment is the only input.
     */
    @POST("/api/v1.0/tasks/assignments/{assignmentId}/complete")
    fun toTaskComplete(
        @Path("assignmentId") assignmentId: String,
    ): Observable<StarResponse<Any>>

    /**
     * Same nullable passed rule as toServicesReview, here for a task assignment.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/assignments/{assignmentId}/review")
    fun toTaskReview(
        @Path("assignmentId") assignmentId: String,
        @Field("passed") passed: Boolean?
    ): Observable<StarResponse<Any>>



    /**
     * 获取腾讯云UserSign
     */
    @get:GET("/user/getTencentYunUserSign")
    val tencentYunUserSign: Observable<StarResponse<String?>>


    /**
     * orderType is an Int form field; a null friendId is left out of the body.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/friendsOrder/create")
    fun friendsOrderCreate(
        @Field("friendId") friendId: String?,
        @Field("orderType") orderType: Int
    ): Observable<StarResponse<AliOrderInfo>>

    /**
     * GET with friendId in the query string; a null friendId drops the parameter.
     */
    @GET("/api/v1.0/friendsOrder/startCommunication")
    fun getStartCommunication(
        @Query("friendId") friendId: String?
    ): Observable<StarResponse<Any>>

    /**
     * reduceShares returns Any and sends reduceShares, while this call sends addShares and decodes
     * its payload to AliOrderInfo.
     */
    @FormUrlEncoded
    @POST("/api/v1.0/tasks/{taskId}/increaseShares")
    fun increaseShares(
        @Path("taskId") taskId: String?,
        @Field("addShares") addShares: Int
    ): Observable<StarResponse<AliOrderInfo>>


    /**
     * No parameters; the levels come back as a List<VipLevelResponse> payload.
     */
    @GET("/api/v1.0/vipLevel/list")
    fun getVipLevelList(): Observable<StarResponse<List<VipLevelResponse>>>
}
