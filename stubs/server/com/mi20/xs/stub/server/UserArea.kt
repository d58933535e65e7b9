// Backend stand-in: profile endpoints (user info read/edit, tags, IM sign, message tips, account removal).
package com.mi20.xs.stub.server

object UserArea {
    fun register(r: Router) {
        r.get("user/userInfo") { c ->
            val viewer = c.user()
            // Without targetUserId (MineFragment), the signed-in user themself.
            val target = c.param("targetUserId")?.let { c.store.user(it) ?: throw Fail(0, "用户不存在") } ?: viewer
            info(c.store, target, viewer, c.token)
        }
        r.post("user/userInfo/edit") { c ->
            val u = c.user()
            c.param("xingSheId")?.takeIf { it.isNotBlank() && it != u.xingSheId }?.let {
                if (c.store.userByXingSheId(it) != null) throw Fail(0, "该星社ID已被使用")
                u.xingSheId = it
            }
            c.param("nickname")?.takeIf { it.isNotBlank() }?.let { u.nickname = it }
            c.param("avatar")?.let { u.avatar = it }
            c.param("cover")?.let { u.cover = it }
            c.int("sex")?.let { u.sex = it }
            c.param("cityId")?.let { u.cityId = it }
            c.param("schoolId")?.let { u.schoolId = it }
            c.param("introduce")?.let { u.introduce = it }
            c.param("birthday")?.takeIf { it.isNotBlank() }?.let { u.birthday = it }
            info(c.store, u, u, c.token)
        }
        r.get("user/tag/list") { c ->
            val u = c.user()
            u.tags.map { (id, name) -> obj("userId" to u.id, "tagId" to id, "tagName" to name) }
        }
        r.post("user/tag/add") { c ->
            val u = c.user()
            val name = c.need("tag")
            if (name in u.tags.values) throw Fail(0, "标签已存在")
            c.store.nextId("tag").toString().also { u.tags[it] = name }
        }
        r.post("user/tag/delete") { c ->
            val u = c.user()
            val name = c.need("tag")
            if (!u.tags.values.remove(name)) throw Fail(0, "标签不存在")
            null
        }
        // This stub hands out the user's random 32-hex-digit imSign, fixed for as long as the user
        // exists. A Tencent Cloud IM UserSig is different: it is a signed, expiring ticket derived
        // from the app's secret key, and Tencent's servers check it at login.
        r.get("user/getTencentYunUserSign") { c -> c.user().imSign }
        r.get("message/getMessageTip") { c ->
            val tips = c.user().tips
            obj(*listOf("atNum", "commentNum", "likeNum", "newFriendNum", "newFriendReplyNum", "newTaskApplyNum")
                .map { it to (tips[it] ?: 0) }.toTypedArray())
        }
        r.post("user/destroy") { c ->
            c.store.deleteUser(c.user().id)
            null
        }
    }

    /** UserInfo as [viewer] sees [u]; the mobile and token only go to the user themself. */
    fun info(store: Store, u: Store.User, viewer: Store.User, token: String?) = obj(
        "userId" to u.id, "xingSheId" to u.xingSheId, "nickname" to u.nickname, "avatar" to u.avatar,
        "cover" to u.cover, "sex" to u.sex, "birthday" to u.birthday, "cityId" to u.cityId,
        "cityName" to u.cityName, "schoolId" to u.schoolId, "schoolName" to u.schoolName,
        "introduce" to u.introduce, "realName" to u.realName, "vipLevel" to u.vipLevel,
        "certified" to u.certified, "likeNum" to u.likeNum, "diaryNum" to u.diaryNum,
        "followNum" to u.follows.size,
        "fansNum" to store.users.values.count { u.id in it.follows },
        "mobile" to if (u === viewer) u.mobile else null,
        "token" to if (u === viewer) token ?: "" else "",
        "isFollow" to (u.id in viewer.follows), "isFriend" to (u.id in viewer.friends),
        "isInBlackList" to (u.id in viewer.blacklist), "isCare" to (u.id in viewer.cares)
    )
}
