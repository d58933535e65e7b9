/*
 * Holds one contact record and derives the index letter used to group contacts. Entries with
 * specialType 1 get a star. All others get the uppercased first character of their nickname's
 * spelling from CharacterParser, or # when that character is not A to Z. isNumberSign builds on
 * getLetter.
 */
package com.mi20.xs.bean

import com.mi20.xs.util.CharacterParser
import java.io.Serializable
import java.util.ArrayList

/**
 * "contactType": 4,
 * "contactType": 3,// 3 是好友，4 是申请的好友
 * "contactType": 0,// 0 是黑名单
 * "contactType": 1,// 1 是陌生人
 */
data class Contact(
    var xingSheId: String,
    var userId: String,
    var nickname: String,
    var avatar: String, // ": "string",
    var contactType: Int, // ": 4,
    var sex: Int, // ": 0,
    var fansNum: Int, // ": 0,
    var messages: ArrayList<ContactMessage>,
    val vipLevel: Int = 0, // "失效的VIP等级"
    val certified: Int = 0, // "认证状态：0，未认证，1，性别认证，2大龄认证",
    var isCheck: Boolean = false, //是否选中
    val specialType: Int = 0,// ": 1  0默认 1特别关注  从高到底排序
    val unReadNewFriendReplayCount: Int? = 0//"未读的好友请求回复内容,有多条没处理的时候就返回多条"

) : Serializable {
    /**
     * 返回nickname 的拼音首字母
     * */
    fun getLetter(): String {
        val characterParser: CharacterParser = CharacterParser.getInstance()
        var firstLetter: String
        // specialType 1 takes priority over the nickname, so such contacts get ★ whatever their
        // name is.
        if (specialType == 1) {
            firstLetter = "★"
        } else {
            val spelling = characterParser.getSpelling(nickname)
            // This needs a non-empty spelling; for example, a spelling of "wang" gives "W".
            firstLetter = spelling.substring(0, 1).uppercase()
            // Digits, symbols and other non-Latin characters fall back to "#"; for example, "3"
            // gives "#".
            if (!firstLetter.matches("[A-Z]".toRegex())) {
                firstLetter = "#"
            }
        }
        return firstLetter
    }

    /**
     * 判断nickname 的拼音首字母 ”非“A~Z
     * */
    fun isNumberSign(): Boolean {
        // This is true only for contacts that are not specially marked and whose index letter fell
        // back to #.
        return getLetter() == "#"
    }
}
