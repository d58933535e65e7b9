/*
 * Wraps the V2TIM SDK for login, sending, local group inserts, profile updates and downloading
 * sound and video attachments into app storage. The companion's init runs on first use of any
 * companion member: it opens the writable Message database and registers one advanced listener
 * that forwards new messages and C2C read receipts to the single XListener stored by
 * setMessageCallback. The same XListener receives download progress and completion for the
 * ChatBean being filled. saveSound records each sound uuid in a MessageRead table, and soundRead
 * deletes that row.
 */
package com.mi20.xs.util

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.bean.StarResponse
import com.mi20.xs.helper.DatabaseHelper
import com.mi20.xs.http.Api
import com.mi20.xs.manager.LogManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMVideoElem
import com.umeng.umverify.utils.MLog
import java.io.File
import java.math.BigDecimal
import rx.Subscriber
import rx.schedulers.Schedulers

class IMUtil{
    /**
     * Receives both SDK message events and download progress; only one instance is held at a time,
     * so a new one replaces the old.
     */
    interface XListener{
        fun onNewMessage(msg: V2TIMMessage)
        fun onReceipt(receiptList: List<V2TIMMessageReceipt>)
        fun onMessageDownloadProgress(progress:Long,chatBean: ChatBean)
        fun onMessageDownloadFinish(chatBean: ChatBean)
    }

    companion object{

        /**
         * Opened once in init from DisplayUtil.context, so that context must already be set when
         * any companion member is first used.
         */
        private val db: SQLiteDatabase

        /**
         * Null until setMessageCallback runs; while null, incoming messages, receipts and download
         * events reach no one.
         */
        private var messageCallback:XListener? = null

        /**
         * The default callback only logs the outcome; pass another to act on login success or
         * failure.
         */
        fun login(callBack: V2TIMCallback? = object : V2TIMCallback {
            override fun onSuccess() {
                LogManager.e("login success")

            }

            override fun onError(p0: Int, p1: String?) {
                LogManager.e("login error $p0 message:$p1")
            }

        }) {
            // The signature request is subscribed on the IO scheduler, so login is started from
            // that background thread rather than the caller's.
            Api.getComApi().tencentYunUserSign.subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<StarResponse<String?>>() {

                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        MLog.d("getTencentYunUserSign onError " + e?.message)
                        V2TIMManager.getInstance().login(UserUtil.userId, UserUtil.userSign, callBack)
                    }

                    // Login runs after the signature request answers. Null data and onError
                    // reuse the stored userSign, so callBack always hears the login result.
                    override fun onNext(stringStarResponse: StarResponse<String?>?) {
                        Log.d("TAG", "getTencentYunUserSign onNext " + stringStarResponse?.data)
                        stringStarResponse?.data?.let { UserUtil.userSign = it }
                        V2TIMManager.getInstance().login(UserUtil.userId, UserUtil.userSign, callBack)
                    }
                })
        }

        /**
         * Runs once per process; the listener added here is not removed anywhere in this class, so
         * it stays registered for the process lifetime.
         */
        init {
            db = DatabaseHelper(DisplayUtil.context, "Message").writableDatabase
            val advancedMsgListener: V2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {
                override fun onRecvNewMessage(msg: V2TIMMessage) {
                    if (messageCallback != null)
                        messageCallback!!.onNewMessage(msg)
                }

                override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>) {
                    if(messageCallback != null)
                        messageCallback!!.onReceipt(receiptList)
                }

                override fun onRecvMessageRevoked(msgID: String?) {

                }

                override fun onRecvMessageModified(msg: V2TIMMessage?) {

                }

            }
            V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener)
        }

        fun setMessageCallback(listener: XListener){
            messageCallback = listener
        }

        fun sendMessage(
            message: V2TIMMessage, userId: String?, groupId: String?,
            messageCallback: V2TIMSendCallback<V2TIMMessage>,
            offlinePushInfo: V2TIMOfflinePushInfo?,
            priority: Int = 0,
            onLineUserOnly: Boolean = false
        ){
            // The SDK takes priority and the online-only flag before push info and callback;
            // userId addresses a one-to-one message and groupId a group message.
            V2TIMManager.getMessageManager()
                .sendMessage(message,userId,groupId,priority,onLineUserOnly,offlinePushInfo,messageCallback)
        }

        fun insertGroupMessageToLocalStorage(groupId: String?, sender: String?, message: String) {
            LogManager.d("insertGroupMessageToLocalStorage() groupId:" + groupId + " , message:" + message)
            // The text is wrapped in a new text message and stored only on this device under the
            // given group and sender; the callback discards the result.
            val model = V2TIMManager.getMessageManager().createTextMessage(message)
            V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(model, groupId, sender,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {}
                    override fun onError(code: Int, desc: String?) {}
                    override fun onProgress(progress: Int) {}
                })
        }

        fun setIMUserInfo(){
            // Sends the stored nickname and avatar URL as the current user's own profile; only the
            // outcome is logged.
            val info = V2TIMUserFullInfo()
            info.nickname = UserUtil.userNickname
            info.faceUrl = UserUtil.userAvatar
            V2TIMManager.getInstance().setSelfInfo(info,object : V2TIMCallback {
                override fun onSuccess() {
                    LogManager.e("setSelfInfo onSuccess")
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    LogManager.e("setSelfInfo error $errorCode message:$errorMsg")
                }

            })
        }

        /**
         * Paths are filesDir/<kind>/<uuid>, e.g. filesDir/sound/<uuid>. Only the sound and video
         * branches create their folders, and other types yield the literal "V2TIM_ELEM_TYPE".
         */
        fun getPath(messageType: Int, uuid: String):String {
            return when (messageType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    DisplayUtil.context.filesDir.toString()+"/image/"+uuid
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                    File(DisplayUtil.context.filesDir.toString()+"/sound/").mkdirs()
                    DisplayUtil.context.filesDir.toString()+"/sound/"+uuid
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {

                    val dir = File(DisplayUtil.context.filesDir.toString()+"/video/")

                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    DisplayUtil.context.filesDir.toString()+"/video/"+uuid
                }
                else -> "V2TIM_ELEM_TYPE"
            }
        }

        fun soundRead(uuid: String){
           // Deletes the row saveSound inserted for this uuid; SQLite table names ignore case, so
           // messageRead and MessageRead are the same table.
           db.delete("messageRead","uuid=?", arrayOf(uuid))
        }

        fun saveSound(msg:V2TIMMessage,chatBean: ChatBean?){
            val soundElem = msg.soundElem
            val uuid = soundElem.uuid
            val values = ContentValues()
            values.put("uuid", uuid)
            // The uuid row is written on every call, even when the file already exists and no
            // download starts.
            db.insert("MessageRead", null, values)
            val path = getPath(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND,uuid)
            // Downloads only when nothing is at the path, so any existing file is reused and no
            // progress or finish callback fires.
            if(!File(path).exists())
                soundElem.downloadSound(path, object : V2TIMDownloadCallback {


                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
                        // Percent is currentSize divided by totalSize, rounded half-up to two
                        // decimals, then times 100; e.g. 500 of 1000 bytes gives 0.50, so 50.
                        val decimal = BigDecimal(progressInfo.totalSize)
                        val progress = BigDecimal(progressInfo.currentSize).divide(decimal,2, BigDecimal.ROUND_HALF_UP).toDouble() * 100
                        // Callers that expect download callbacks must pass a non-null chatBean,
                        // since it is dereferenced with !!; the bean is updated in place and then
                        // handed to the listener.
                        chatBean!!.receivePercent = progress.toInt()
                        if (messageCallback != null) {
                            messageCallback!!.onMessageDownloadProgress(progress.toLong(), chatBean)
                        }
                    }

                    override fun onSuccess() {
                        // Success sets receiveStatus to 0; onError leaves the bean as it was.
                        chatBean!!.receiveStatus = 0
                        if (messageCallback != null) {
                            messageCallback!!.onMessageDownloadFinish(chatBean)
                        }
                    }

                    override fun onError(code: Int, desc: String) {
                    }
                })

        }

        /**
         * Follows the saveSound flow under the video folder, named by the video UUID, but writes
         * no database row; errors are only logged.
         */
        fun saveVideo(msg: V2TIMMessage,chatBean: ChatBean?){
            val videoElem = msg.videoElem
            val uuid = videoElem.videoUUID
            val path = getPath(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO,uuid)

            if(!File(path).exists())
                videoElem.downloadVideo(path,object : V2TIMDownloadCallback {
                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
                        val decimal = BigDecimal(progressInfo.totalSize)
                        val progress = BigDecimal(progressInfo.currentSize).divide(decimal,2, BigDecimal.ROUND_HALF_UP).toDouble() * 100
                        chatBean!!.receivePercent = progress.toInt()
                        if (messageCallback != null) {
                            messageCallback!!.onMessageDownloadProgress(progress.toLong(), chatBean)
                        }
                        LogManager.e("视频下载中$progress")
                    }

                    override fun onSuccess() {
                        LogManager.e("视频下载成功")
                        chatBean!!.receiveStatus = 0
                        if (messageCallback != null) {
                            messageCallback!!.onMessageDownloadFinish(chatBean)
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        LogManager.e("$desc 视频下载失败 $code")
                    }
                })
        }
    }
}
