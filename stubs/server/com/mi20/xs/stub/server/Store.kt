// Backend stand-in: the one in-memory store of the app's server replacement (users, codes, tokens, files, tables).
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * All server state. Handlers run while holding this object's lock; code outside the server
 * (tests, the start runner) goes through the @Synchronized members or synchronized(store) { }.
 */
class Store {
    class User(val id: String, var mobile: String, var xingSheId: String) {
        var nickname = "用户" + mobile.takeLast(4)
        var avatar = ""
        var cover = ""
        var sex = 0
        var birthday = "2020-01-01"
        var cityId = ""
        var cityName = ""
        var schoolId: String? = null
        var schoolName: String? = null
        var introduce: String? = null
        var realName: String? = null
        var vipLevel = 0
        var certified = 0
        var likeNum = 0
        var diaryNum = 0
        var suspendEndDate: String? = null
        val imSign: String = UUID.randomUUID().toString().replace("-", "")
        val tags = LinkedHashMap<String, String>() // tagId -> tagName
        val follows = LinkedHashSet<String>() // user ids this user follows
        val friends = LinkedHashSet<String>()
        val blacklist = LinkedHashSet<String>()
        val cares = LinkedHashSet<String>() // special-follow friends
        val tips = HashMap<String, Int>() // unread counts by MessageTip field name
        val rewards = ArrayList<Reward>()
        var withdrawn = 0 // fen
        var rewardSwitch = 1
    }

    /** A reward entry: rewardType 1 online, 2 publish, 3 comment; amount in fen; time "yyyy-MM-dd HH:mm:ss". */
    class Reward(val type: Int, val amount: Int, val time: String = LocalDateTime.now().format(TIME)) {
        val today get() = time.startsWith(LocalDate.now().toString())
    }

    class StoredFile(val bytes: ByteArray, val contentType: String)
    data class Session(val userId: String, val token: String)
    data class AppVersion(
        val versionCode: Int = 311, val versionName: String = "3.1.1", val updateContent: String = "",
        val apkDownloadUrl: String = "", val forcedStatus: Int = 1
    )

    val users = LinkedHashMap<String, User>()
    val smsCodes = HashMap<String, String>() // mobile -> last code issued
    val tokens = HashMap<String, String>() // token -> user id
    /** Tokens given out before the last clear(): they belong to an app that is gone (a finished test's). */
    val retiredTokens = HashSet<String>()
    val carrierTokens = HashMap<String, String>() // one-tap sign-in token -> mobile
    val files = HashMap<String, StoredFile>() // image host key -> file
    var appVersion = AppVersion()
    private val tables = HashMap<String, LinkedHashMap<Long, JsonObject>>()
    private val seqs = HashMap<String, Long>()

    /** Rows of a named table (posts, comments, …) for later areas, keyed by their id. */
    @Synchronized fun table(name: String) = tables.getOrPut(name) { LinkedHashMap() }
    @Synchronized fun nextId(kind: String): Long = ((seqs[kind] ?: 0L) + 1).also { seqs[kind] = it }

    @Synchronized fun smsCode(mobile: String): String? = smsCodes[mobile]
    @Synchronized fun user(id: String): User? = users[id]
    @Synchronized fun userByMobile(mobile: String): User? = users.values.find { it.mobile == mobile }
    @Synchronized fun userByToken(token: String): User? = tokens[token]?.let { users[it] }
    @Synchronized fun userByXingSheId(xsId: String): User? = users.values.find { it.xingSheId == xsId }

    @Synchronized fun createUser(mobile: String): User {
        val id = (10000 + nextId("user")).toString()
        var xsId = id
        while (userByXingSheId(xsId) != null) xsId += "0"
        return User(id, mobile, xsId).also { users[id] = it }
    }

    @Synchronized fun newToken(userId: String): String =
        UUID.randomUUID().toString().replace("-", "").also { tokens[it] = userId }

    /** Signs a mobile number in (creating its user on first use), as smsLogin does; for tests and the start runner. */
    @Synchronized fun session(mobile: String): Session {
        val user = userByMobile(mobile) ?: createUser(mobile)
        return Session(user.id, newToken(user.id))
    }

    /** Issues the token a carrier's one-tap sign-in would hand the app for this number (read by login/authLogin). */
    @Synchronized fun carrierToken(mobile: String): String =
        UUID.randomUUID().toString().also { carrierTokens[it] = mobile }

    /** Adds to an unread counter shown by message/getMessageTip (likeNum, atNum, commentNum, newFriendNum, …). */
    @Synchronized fun tip(userId: String, field: String, delta: Int = 1) {
        users[userId]?.tips?.merge(field, delta) { a, b -> maxOf(0, a + b) }
    }

    /** Removes a user with their sessions and every relation to them. */
    @Synchronized fun deleteUser(id: String) {
        users.remove(id)
        tokens.values.removeAll { it == id }
        users.values.forEach { it.follows -= id; it.friends -= id; it.blacklist -= id; it.cares -= id }
    }

    @Synchronized fun clear() {
        retiredTokens += tokens.keys
        users.clear(); smsCodes.clear(); tokens.clear(); carrierTokens.clear(); files.clear()
        tables.clear(); appVersion = AppVersion()
        // User ids go on counting, so an app left from before the clear never speaks for a new user.
        seqs.keys.retainAll(setOf("user"))
    }

    companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
