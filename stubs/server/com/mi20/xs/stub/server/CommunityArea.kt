// Backend stand-in: the community map (recorded locations, areas, their visitors), communities, matching and search.
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import java.time.LocalDateTime
import kotlin.math.floor

object CommunityArea {
    /** The categoryId under which CategoryActivity lists the user's own communities. */
    const val JOINED = "99"
    private const val PAGE = 10
    private const val CELL = 100.0 // an area is a cell of 1/CELL degree

    fun register(r: Router) {
        // Map: a location falls in the area of its cell (made on first use); each user counts once per area.
        r.post("map/recordLocation") { c ->
            val u = c.user()
            val lat = c.need("lat").toDouble()
            val lon = c.need("lon").toDouble()
            val key = "${floor(lat * CELL).toLong()}:${floor(lon * CELL).toLong()}"
            val areas = c.store.table("mapAreas")
            val area = areas.values.find { it.str("cell") == key } ?: run {
                val id = c.store.nextId("mapArea")
                obj(
                    "id" to id, "cell" to key, "name" to (u.cityName.takeIf { it.isNotBlank() } ?: "区域$id"),
                    "lat" to (floor(lat * CELL) + 0.5) / CELL, "lon" to (floor(lon * CELL) + 0.5) / CELL
                ).also { areas[id] = it }
            }
            val visits = c.store.table("mapVisits")
            visits.values.removeAll { it.str("userId") == u.id && it.long("areaId") == area.long("id") }
            val id = c.store.nextId("mapVisit")
            visits[id] = obj("id" to id, "areaId" to area.long("id"), "userId" to u.id, "lastDate" to now())
            true
        }
        r.post("map/mapAreaListDefault") { c -> c.user(); mapBean(c.store) { true } }
        r.post("map/mapAreaList") { c ->
            c.user()
            val b = c.json.asJsonObject
            fun d(k: String) = b.get(k).asString.toDouble()
            mapBean(c.store) { a ->
                a.get("lon").asDouble in d("minLon")..d("maxLon") && a.get("lat").asDouble in d("minLat")..d("maxLat")
            }
        }
        // An area's visitors, latest first, PAGE at a time below nextId.
        r.post("map/mapAreaUserList") { c ->
            c.user()
            val area = c.need("mapAreaId").toLong()
            val next = c.long("nextId")
            val all = areaVisits(c.store, area).filter { next == null || it.long("id") < next }
            val page = all.take(PAGE)
            obj("mapAreaUserInfoDtoList" to page.map { v ->
                val u = c.store.user(v.str("userId"))
                obj(
                    "id" to v.long("id"), "userId" to v.str("userId"), "nickname" to u?.nickname,
                    "avatar" to u?.avatar, "introduce" to (u?.introduce ?: ""), "lastDate" to v.str("lastDate")
                )
            }, "nextId" to if (all.size > PAGE) page.last().long("id") else null)
        }

        // Communities.
        r.get("community/categoryList") { c ->
            val u = c.user()
            val joined = obj("categoryId" to JOINED, "categoryName" to "我的", "communityList" to joined(c.store, u))
            listOf(joined) + categories(c.store).map { cat ->
                obj(
                    "categoryId" to cat.str("categoryId"), "categoryName" to cat.str("categoryName"),
                    "communityList" to communities(c.store).filter { it.str("categoryId") == cat.str("categoryId") }
                        .map { community(c.store, it, u) }
                )
            }
        }
        r.post("community/communityListByCategoryId") { c ->
            val u = c.user()
            val category = c.need("categoryId")
            val per = c.int("perPage") ?: 20
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            val list = if (category == JOINED) joined(c.store, u) else communities(c.store)
                .filter { it.str("categoryId") == category }.map { community(c.store, it, u) }
            list.drop((page - 1) * per).take(per)
        }
        r.get("community/communityDetail") { c ->
            val u = c.user()
            val row = communityRow(c.store, c.need("communityId"))
            val visits = c.store.table("communityVisits")
            visits.values.removeAll { it.str("userId") == u.id && it.long("communityId") == row.long("id") }
            val id = c.store.nextId("communityVisit")
            visits[id] = obj("id" to id, "communityId" to row.long("id"), "userId" to u.id, "time" to System.currentTimeMillis())
            obj("community" to community(c.store, row, u), "visitUsers" to visitors(c.store, row.long("id"))
                .mapNotNull { c.store.user(it.str("userId")) }.take(3).map { UserArea.info(c.store, it, u, c.token) })
        }
        for (path in listOf("joinCommunity", "quitCommunity")) r.get("community/$path") { c ->
            val u = c.user()
            val row = communityRow(c.store, c.need("communityId"))
            val members = members(row)
            if (path == "joinCommunity") {
                if (members.any { it.asString == u.id }) throw Fail(0, "已加入该社区")
                members.add(u.id)
            } else if (!members.remove(com.google.gson.JsonPrimitive(u.id))) throw Fail(0, "未加入该社区")
            joined(c.store, u)
        }
        r.get("community/lastVisitList") { c ->
            val u = c.user()
            val per = c.int("perPage") ?: 20
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            c.store.table("communityVisits").values.reversed().filter { it.str("userId") == u.id }
                .mapNotNull { c.store.table("communities")[it.long("communityId")] }.drop((page - 1) * per).take(per)
                .map { obj("id" to it.long("id"), "communityName" to it.str("communityName"), "communityAvatar" to it.str("communityAvatar")) }
        }
        // Visitors, latest first, PAGE at a time before endTime (ms).
        r.post("community/communityVisitorList") { c ->
            val u = c.user()
            val end = c.long("endTime")
            val page = visitors(c.store, c.need("communityId").toLong())
                .filter { end == null || it.long("time") < end }.take(PAGE)
            obj("list" to page.mapNotNull { v -> c.store.user(v.str("userId"))?.let { UserArea.info(c.store, it, u, c.token) } },
                "maxId" to 0, "endTime" to (page.lastOrNull()?.long("time") ?: 0))
        }
        r.post("community/communityList") { c ->
            val u = c.user()
            val term = c.param("search") ?: ""
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            communities(c.store).filter { it.str("communityName").contains(term) }
                .drop((page - 1) * 20).take(20).map { community(c.store, it, u) }
        }
        r.post("im/enterMeeting") { c ->
            c.user()
            val group = c.need("groupId")
            if (communities(c.store).none { it.str("groupIds") == group }) throw Fail(0, "聊天室不存在")
            obj("enterSuccess" to true)
        }

        // Matching: users who joined the pool are matched at random (of the asked sex; 0 = any) and become friends.
        r.post("user/addToMatchList") { c ->
            val u = c.user()
            c.store.table("matchPool")[u.id.toLong()] = obj("userId" to u.id)
            null
        }
        r.post("interact/match") { c ->
            val u = c.user()
            val sex = c.int("sex") ?: 0
            val pick = c.store.table("matchPool").values.mapNotNull { c.store.user(it.str("userId")) }
                .filter { it !== u && it.id !in u.friends && it.id !in u.blacklist && (sex == 0 || it.sex == sex) }
                .randomOrNull() ?: throw Fail(0, "暂未匹配到用户")
            u.friends += pick.id
            pick.friends += u.id
            val id = c.store.nextId("match")
            c.store.table("matches")[id] = obj("id" to id, "userId" to u.id, "targetUserId" to pick.id, "time" to System.currentTimeMillis())
            UserArea.info(c.store, pick, u, c.token)
        }
        r.post("user/matchClick") { c ->
            val u = c.user()
            val id = c.store.nextId("matchClick")
            c.store.table("matchClicks")[id] = obj("userId" to u.id, "time" to System.currentTimeMillis())
            null
        }
        r.post("user/getLastMatchUserList") { c ->
            val u = c.user()
            obj("users" to matches(c.store, u).mapNotNull { c.store.user(it.str("targetUserId")) }.distinct()
                .map { UserArea.info(c.store, it, u, c.token) })
        }
        r.post("user/getMatchList") { c ->
            val u = c.user()
            val end = c.long("endTime")
            val page = matches(c.store, u).filter { end == null || it.long("time") < end }.take(PAGE)
            obj("users" to page.mapNotNull { c.store.user(it.str("targetUserId")) }.map { UserArea.info(c.store, it, u, c.token) },
                "endTime" to (page.lastOrNull()?.long("time") ?: 0))
        }

        // Search over stored users, communities and posts.
        r.post("search/addClickNum") { c ->
            c.user()
            c.store.nextId("searchClick").toString()
        }
        r.post("search/comprehensiveSearch") { c ->
            val u = c.user()
            val term = c.need("search")
            val users = matchingUsers(c.store, term) { listOf(it.nickname, it.xingSheId) }
            val tagUsers = matchingUsers(c.store, term) { it.tags.values.toList() }
            val posts = searchPosts(c.store, term, null).take(PAGE)
            obj(
                "histories" to emptyList<String>(), "categories" to emptyList<Any>(),
                "nicknameUserList" to users.map { UserArea.info(c.store, it, u, c.token) }, "nicknameUserCount" to users.size,
                "communityList" to communities(c.store).filter { it.str("communityName").contains(term) }.map { community(c.store, it, u) },
                "tagUserList" to tagUsers.map { UserArea.info(c.store, it, u, c.token) }, "tagUserCount" to tagUsers.size,
                "postList" to posts.map { PostArea.post(c.store, it, u, c.token) },
                "maxId" to (posts.lastOrNull()?.long("id") ?: 0), "searchType" to "comprehensiveSearch"
            )
        }
        r.post("search/postSearch") { c ->
            val u = c.user()
            val posts = searchPosts(c.store, c.need("search"), c.long("maxId")).take(c.int("perPage") ?: 20)
            obj("posts" to posts.map { PostArea.post(c.store, it, u, c.token) }, "maxId" to (posts.lastOrNull()?.long("id") ?: 0))
        }
        val fields: Map<String, (Store.User) -> List<String?>> = mapOf(
            "userSearch" to { it -> listOf(it.nickname, it.xingSheId) },
            "schoolTagSearch" to { it -> listOf(it.schoolName) },
            "realNameTagSearch" to { it -> listOf(it.realName) },
            "userTagSearch" to { it -> it.tags.values.toList() }
        )
        for ((path, of) in fields) r.post("search/$path") { c ->
            val u = c.user()
            val per = c.int("perPage") ?: 20
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            matchingUsers(c.store, c.param("search") ?: "", of).drop((page - 1) * per).take(per)
                .map { UserArea.info(c.store, it, u, c.token) }
        }
    }

    /** Adds a community category (categories and communities are the server's own content). */
    fun addCategory(s: Store, name: String): String = synchronized(s) {
        val id = s.nextId("communityCategory")
        s.table("communityCategories")[id] = obj("categoryId" to id.toString(), "categoryName" to name)
        id.toString()
    }

    /** Adds a community to a category, with its chatroom's group id; returns the community id. */
    fun addCommunity(s: Store, categoryId: String, name: String, notice: String = ""): Long = synchronized(s) {
        val id = s.nextId("community")
        s.table("communities")[id] = obj(
            "id" to id, "categoryId" to categoryId, "communityName" to name, "communityAvatar" to "",
            "communityBackground" to "", "communityNotice" to notice, "groupIds" to (900000 + id).toString(),
            "members" to emptyList<String>()
        )
        id
    }

    private fun now() = LocalDateTime.now().format(Store.TIME)
    private fun JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun JsonObject.long(k: String) = get(k).asLong

    private fun categories(s: Store) = seeded(s).table("communityCategories").values
    private fun communities(s: Store) = seeded(s).table("communities").values

    /** A server that has no categories yet starts with a few, each with two communities. */
    private fun seeded(s: Store): Store {
        if (s.table("communityCategories").isEmpty() && s.table("communities").isEmpty()) {
            for (name in listOf("兴趣", "校园", "城市")) {
                val id = addCategory(s, name)
                addCommunity(s, id, "${name}社区", "欢迎来到${name}社区")
                addCommunity(s, id, "${name}广场", "欢迎来到${name}广场")
            }
        }
        return s
    }
    private fun communityRow(s: Store, id: String) = seeded(s).table("communities")[id.toLong()] ?: throw Fail(0, "社区不存在")
    private fun members(row: JsonObject) = row.getAsJsonArray("members")
    private fun joined(s: Store, u: Store.User) =
        communities(s).filter { row -> members(row).any { it.asString == u.id } }.map { community(s, it, u) }

    /** A community's latest visit per user, latest first. */
    private fun visitors(s: Store, id: Long) = s.table("communityVisits").values.reversed().filter { it.long("communityId") == id }

    /** The Community bean as [viewer] sees it. */
    private fun community(s: Store, row: JsonObject, viewer: Store.User): JsonObject {
        val visits = visitors(s, row.long("id"))
        val monthAgo = System.currentTimeMillis() - 30L * 24 * 3600 * 1000
        val category = categories(s).find { it.str("categoryId") == row.str("categoryId") }
        return obj(
            "id" to row.long("id"), "communityBackground" to row.str("communityBackground"),
            "communityName" to row.str("communityName"), "communityAvatar" to row.str("communityAvatar"),
            "communityCategory" to (category?.str("categoryName") ?: ""), "communityJoinNum" to members(row).size(),
            "communityVisitNum" to visits.size, "communityMonthVisitNum" to visits.count { it.long("time") > monthAgo },
            "communityNotice" to row.str("communityNotice"), "communityTopContent" to null,
            "groupIds" to row.str("groupIds"), "isJoin" to members(row).any { it.asString == viewer.id }
        )
    }

    private fun areaVisits(s: Store, area: Long) = s.table("mapVisits").values.reversed().filter { it.long("areaId") == area }

    /** MapBean: the areas passing [keep] that have visitors, each with its latest three. */
    private fun mapBean(s: Store, keep: (JsonObject) -> Boolean) = obj("mapAreaDtoList" to s.table("mapAreas").values.filter(keep)
        .map { it to areaVisits(s, it.long("id")) }.filter { it.second.isNotEmpty() }.map { (a, visits) ->
            obj(
                "id" to a.long("id"), "name" to a.str("name"), "lon" to a.str("lon"), "lat" to a.str("lat"),
                "userNum" to visits.size, "userList" to visits.take(3).map { v ->
                    obj("id" to v.long("id"), "userId" to v.str("userId"), "avatar" to (s.user(v.str("userId"))?.avatar ?: ""),
                        "lastDate" to v.str("lastDate"))
                }
            )
        })

    private fun matches(s: Store, u: Store.User) = s.table("matches").values.reversed().filter { it.str("userId") == u.id }

    private fun matchingUsers(s: Store, term: String, of: (Store.User) -> List<String?>) =
        if (term.isBlank()) emptyList() else s.users.values.filter { u -> of(u).any { it?.contains(term) == true } }

    /** Posts (of PostArea's table) whose text holds [term], newest first, older than maxId. */
    private fun searchPosts(s: Store, term: String, maxId: Long?) = s.table("posts").values.reversed()
        .filter { it.str("content").contains(term) && (maxId == null || maxId <= 0 || it.long("id") < maxId) }
}
