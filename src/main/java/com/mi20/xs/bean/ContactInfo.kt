package com.mi20.xs.bean

import com.mi20.xs.util.CharacterParser
import java.io.Serializable

/**
xingSheId // "星社号 保留字段"
userId // "用户的 id"
nickname // "用户的昵称"
avatar // "用户的头像"
unReadNewFriendReplayCount // "未读的好友请求回复内容,有多条没处理的时候就返回多条"
specialType //特别关注后的标识  type== 1 时特别关注
 */
data class ContactInfo(
    var userId:String,
    var xingSheId:String,
    var nickname:String,
    var avatar:String,
    var unReadNewFriendReplayCount:Int,
    var specialType:Int,//是否特别关注
    var isCheck:Boolean = false //是否选中
): Serializable {
    /**
     * 返回nickname 的拼音首字母
     * */
    val letter: String get() {
        val characterParser: CharacterParser = CharacterParser.getInstance()
        var firstLetter: String
        // specialType 1 maps to "★" whatever the nickname, so isNumberSign() is false for it.
        if (specialType == 1) {
            firstLetter = "★"
        } else {
            val spelling = characterParser.getSpelling(nickname)
            // substring(0, 1) throws if the spelling is empty; "li" yields "L".
            firstLetter = spelling.substring(0, 1).uppercase()
            // Anything outside A–Z after uppercasing, such as "8", becomes "#".
            if (!firstLetter.matches("[A-Z]".toRegex())) {
                firstLetter = "#"
            }
        }
        return firstLetter
    }

    /**
     * 判断nickname 的拼音首字母 ”非“A~Z
     * */
    val isNumberSign: Boolean get() {
        return letter == "#"
    }
}
