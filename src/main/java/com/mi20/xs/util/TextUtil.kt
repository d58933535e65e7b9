/*
 * Helpers for text: regex checks for phone numbers and passwords, copying to the clipboard with a
 * toast, building styled text from a JSON array of text segments, and turning instant-messaging
 * messages into display strings. The functions are independent and share only the compiled
 * patterns at top level. getTextWithAt parses the JSON and appends each segment. It styles each
 * one by the offsets it has just appended, then can prepend a prefix and an arrow image.
 */
package com.mi20.xs.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.mi20.xs.R
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.widget.CommentClickableSpan
import com.tencent.imsdk.v2.V2TIMGroupTipsElem
import com.tencent.imsdk.v2.V2TIMMessage

import java.util.regex.Pattern

private val HK_PATTERN = Pattern.compile("^([5689])\\d{7}$")
/**
 * Matches exactly 11 digits: a three-digit prefix from the listed ranges followed by eight more
 * digits.
 */
private val CHINA_PATTERN = Pattern.compile("^((13[0-9])|(14[0,1,4-9])|(15[0-3,5-9])|(16[2,5,6,7])|(17[0-8])|(18[0-9])|(19[0-3,5-9]))\\d{8}$")
private val NUM_PATTERN = Pattern.compile("[0-9]+")
/**
 * Accepts 6 to 20 ASCII letters and digits. The two lookaheads reject strings made only of digits
 * or only of letters, so "abc123" passes while "123456" and "abcdef" fail.
 */
private val PWD_PATTERN = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")

/**
 * An empty string is rejected before the matcher runs. The anchors in the patterns mean the whole
 * string must match, so surrounding spaces fail.
 */
fun isPhoneNum(num: String): Boolean = num.isNotEmpty() && CHINA_PATTERN.matcher(num).matches()
fun checkPwd(pwd: String): Boolean = pwd.isNotEmpty() && PWD_PATTERN.matcher(pwd).matches()

/**
 * 复制文字到剪贴板
 */
fun copyText(text: String, msg: String = "") {
    // Uses the application context, so callers need no Activity. If the service lookup returns
    // null, nothing is copied, but the toast below still shows.
    val systemService = ContextCompat.getSystemService(StarApplication.getInstance(), ClipboardManager::class.java)
    val data = ClipData.newPlainText("Label", text)
    systemService?.setPrimaryClip(data)
    // msg is placed before the fixed toast text so callers can name what was copied; with the
    // default empty msg only the fixed text shows.
    ToastUtil.show("${msg}已复制到剪贴板")
}

fun getTextWithAt(context: Context, string: String, textSize: Float?): SpannableStringBuilder {
    return getTextWithAt(null, context, string, textSize)
}
/**
 * Expects string to be a JSON array of objects with a "text" field. Objects whose "type" is "at"
 * also carry a "userId" and become clickable, coloured mentions that open that user's home screen;
 * all others are drawn black. Any exception, such as non-JSON input or an element that is not an
 * object, makes the method return the raw string unstyled.
 */
fun getTextWithAt(prefix: String?, context: Context, string: String, textSize: Float?): SpannableStringBuilder {
    return try {
        val array = JSON.parseArray(string)
        val text = SpannableStringBuilder()
        for (item in array) {
            item as JSONObject
            val content = item.get("text").toString()
            if ("at" == item.get("type")) {//@的话
                val userId = item.get("userId").toString()
                text.append(content)
                //内容
                SpannableStringUtil.getSpanView(context, content, textSize)
                val atSpan = object : CommentClickableSpan(userId) {
                    override fun onCommentSpanClick(userId: String) {
                        UserHomeActivity.start(context, userId)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false //无下划线
                    }
                }
                // Offsets are read from the builder after the append: with "hi " already present
                // and content "@Tom", the length becomes 7, so the spans cover 3 to 7.
                val start = text.length - content.length
                val end = text.length
                text.setSpan(atSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_at)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } else {
                val str = item.get("text").toString()
                text.append(str)
                val start = text.length - str.length
                text.setSpan(ForegroundColorSpan(Color.BLACK),start, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        // With prefix "Re", the text now starts with two non-breaking spaces and then "Re", and
        // every span set above shifts right by four. The arrow image is then drawn over the first
        // space through the span on 0 to 1.
        if (prefix != null){
            text.insert(0, "\u00A0")
            text.insert(1, "\u00A0")
            text.insert(2, prefix)
            text.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.primaryTextColor)), 2,(prefix.length + 1), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val drawable = context.resources.getDrawable(R.drawable.ic_arrow_right2)
            drawable?.run {
                // The bounds are inset by 2 pixels at the top, right and bottom, so the arrow
                // draws slightly smaller than its intrinsic size.
                setBounds(0, 2, intrinsicWidth - 2, intrinsicHeight - 2)
                text.setSpan(ImageSpan(this, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_MARK_POINT)
            }
        }
        text
    } catch (e: Exception) {
        SpannableStringBuilder(string)
    }

}

/**
 * Starts from the message's text element as a fallback and builds a list of member nicknames, each
 * followed by a space, so members "A" and "B" give "A B ". Each listed tip type replaces the text
 * with its own sentence. Other tip types keep the fallback, and a null fallback becomes an empty
 * string.
 */
fun getGroupTipText(message: V2TIMMessage): String {
    val elem = message.groupTipsElem
    var text = message.textElem?.text

    var memberName = ""
    for (member in elem.memberList!!) {
        val name = member.nickName
        memberName += "$name "
    }

    when (elem.type) {
        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_JOIN -> {
            text = "${memberName}加入群组"
        }

        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_INVITE -> {
            text = "${elem.opMember.nickName}邀请  $memberName  加入群组"
        }

        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_QUIT -> {
            text = "${elem.opMember.nickName}  退出群组"
        }

        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_KICKED -> {
            text = "${elem.opMember.nickName}将  $memberName  移出群组"
        }

        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_SET_ADMIN -> {
            text = "${elem.opMember.nickName}将  $memberName  设置为管理员"
        }

        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_CANCEL_ADMIN -> {
            text = "${elem.opMember.nickName}取消  $memberName  管理员身份"
        }

        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_GROUP_INFO_CHANGE -> {
            text = "${elem.opMember.nickName}修改了群资料"
        }

        V2TIMGroupTipsElem.GROUP_TIPS_TYPE_MEMBER_INFO_CHANGE -> {
            text = "${elem.opMember.nickName}修改了群成员资料"
        }
    }
    return text ?: ""
}

/**
 * Returns the body for text messages and a bracketed placeholder label for each other listed
 * element type. Any unlisted type falls back to the text element's text.
 */
fun getChatText(message: V2TIMMessage): String {
    return when (message.elemType) {
        V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
            message.textElem.text
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
            "[定制]"

        }
        V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
            "[图片]"
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
            "[语音]"
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
            "[视频]"
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
            "[文件]"
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> {
            "[位置]"
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> {
            "[face]"
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> {
            "[groupTip]"
        }
        V2TIMMessage.V2TIM_ELEM_TYPE_MERGER -> {
            "[Merger]"
        }
        else -> message.textElem.text

    }
}
