/*
 * Opens UserHomeActivity for a user id and checks its header buttons and tabs against what
 * StubServer.store holds. Each test creates the page's user as a session or through signIn, signs
 * in as the viewer, then adds follows, friends, posts, diaries, tasks or services. It opens the
 * page with open and polls with idleUntil until the tab count and button texts settle. The follows
 * helper reads the viewer's follow list under the store's lock, so the follow button is checked
 * against both its label and the stored relation. One test saves the activity into a Bundle and
 * rebuilds it, to check the posts tab after the activity is recreated.
 */
package com.mi20.xs.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.mi20.xs.R
import com.mi20.xs.contact.ContactAddActivity
import com.mi20.xs.common.allFragments
import com.mi20.xs.common.started
import com.mi20.xs.idleUntil
import com.mi20.xs.main.fragment.mine.MyPostFragment
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.mine.edit.MineEditDataActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.obj
import com.mi20.xs.user.UserHomeActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mi20.xs.fw.bean.ServeBean
import com.mi20.xs.bean.Post
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.fw.MyServeFragment
import com.mi20.xs.rw.MyTaskFragment
import com.mi20.xs.rw.RwFixtures
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A user's page: follow and unfollow, a friend request, the tabs by count, editing one's own page. */
@RunWith(RobolectricTestRunner::class)
class UserHomeActivityTest {
    /**
     * Every test creates sessions and opens a page that calls the stub server, so it must be
     * running first.
     */
    @Before
    fun start() = startServer()

    /**
     * The page shows whichever user the userId extra names; the viewer is whoever is signed in.
     */
    private fun open(userId: String) = Robolectric.buildActivity(
        UserHomeActivity::class.java, Intent(StarApplication.getInstance(), UserHomeActivity::class.java).putExtra("userId", userId)
    ).setup().get()

    /**
     * True when the viewer's stored follow list holds the other user.
     */
    private fun follows(me: String, other: String) = synchronized(StubServer.store) { other in StubServer.store.user(me)!!.follows }

    @Test
    fun followFlipsBothWaysAndAStrangerGetsAFriendRequest() {
        val other = StubServer.store.session("13800000081")
        val me = signIn("13800000082")
        val act = open(other.userId)
        val follow = act.findViewById<TextView>(R.id.btn_attention)
        // A user with no posts, diaries, tasks or services gets a single tab, and an unfollowed
        // user shows the add-follow label.
        idleUntil { act.findViewById<TabLayout>(R.id.tabLayout).tabCount == 1 && follow.text == act.getString(R.string.add_follow) }

        follow.performClick()
        // Each click flips the stored follow and the label together.
        idleUntil { follows(me.userId, other.userId) && follow.text == act.getString(R.string.already_following) }
        follow.performClick()
        idleUntil { !follows(me.userId, other.userId) && follow.text == act.getString(R.string.add_follow) }

        // For someone who is not a friend, btEdit leads to ContactAddActivity to send a friend
        // request.
        act.findViewById<View>(R.id.btEdit).performClick()
        assertEquals(ContactAddActivity::class.java.name, started(act))
    }

    @Test
    fun aFriendIsOfferedAChat() {
        val other = StubServer.store.session("13800000086")
        val me = signIn("13800000087")
        // Friendship is written straight into the store, so btEdit turns into the private-message
        // button.
        synchronized(StubServer.store) { StubServer.store.user(me.userId)!!.friends += other.userId }
        val act = open(other.userId)
        val chat = act.findViewById<TextView>(R.id.btEdit)
        idleUntil { chat.text == act.getString(R.string.private_message) }
        chat.performClick()
        assertEquals(com.mi20.xs.im.ChatActivity::class.java.name, started(act))
    }

    @Test
    fun tabsShowOnlyWhatTheUserHas() {
        val other = StubServer.store.session("13800000083")
        com.mi20.xs.common.storePost(other.userId, "我的帖子")
        synchronized(StubServer.store) {
            // The user gets both a diary count and a diary row, next to the post stored above.
            StubServer.store.user(other.userId)!!.diaryNum = 1
            StubServer.store.table("diaries")[StubServer.store.nextId("diary")] = obj("id" to 1, "userId" to other.userId, "tagId" to 1, "content" to "日记", "images" to "", "createdAt" to "2026-12-14 10:00:00")
        }
        signIn("13800000084")
        val act = open(other.userId)
        val tabs = act.findViewById<TabLayout>(R.id.tabLayout)
        // With one post and one diary the page shows two tabs, where a user with neither gets one.
        idleUntil { tabs.tabCount == 2 }
        val posts = com.mi20.xs.common.allFragments(act).filterIsInstance<MyPostFragment>().single()
        idleUntil { posts.multiTypeAdapter.itemCount == 1 }
    }

    /** Restored after the system let the process go, the page's posts tab still lists that user's posts. */
    @Test
    fun theRestoredPostsTabStillListsTheUsersPosts() {
        val other = StubServer.store.session("13800000090")
        com.mi20.xs.common.storePost(other.userId, "他的帖子")
        val me = signIn("13800000091")
        // The viewer has a post too, so the check below can tell the page user's posts apart from
        // the viewer's.
        com.mi20.xs.common.storePost(me.userId, "我的帖子")
        val intent = Intent(StarApplication.getInstance(), UserHomeActivity::class.java).putExtra("userId", other.userId)
        val first = Robolectric.buildActivity(UserHomeActivity::class.java, intent).setup()
        // The first instance must have loaded the other user's post before its state is saved.
        idleUntil { allFragments(first.get()).filterIsInstance<MyPostFragment>().singleOrNull()?.multiTypeAdapter?.itemCount == 1 }
        val saved = Bundle()
        // State is saved after stop and before destroy, in the same order the system uses.
        first.pause().stop().saveInstanceState(saved).destroy()

        // setup(saved) rebuilds the activity from that Bundle, as after the process was let go.
        val act = Robolectric.buildActivity(UserHomeActivity::class.java, intent).setup(saved).get()
        var shown = listOf<String>()
        idleUntil {
            // Items from every MyPostFragment found are gathered, restored ones included.
            shown = allFragments(act).filterIsInstance<MyPostFragment>().flatMap { it.multiTypeAdapter.items }.map { (it as Post).postContent }
            shown.isNotEmpty()
        }
        // Only the page user's post shows; the viewer's post does not.
        assertEquals(listOf("他的帖子"), shown)
    }

    @Test
    fun anotherUsersTaskAndServiceTabsListTheirs() {
        // The other user is signed in first, so the service made without a user id is made while
        // they are the current user.
        val other = signIn("13800000088")
        val task = RwFixtures.task(other.userId, "他的任务")
        val serve = RwFixtures.service("他的服务")
        val me = signIn("13800000089")
        // The viewer then makes a task and a service of their own, which must not appear on the
        // other user's page.
        RwFixtures.task(me.userId, "我的任务")
        RwFixtures.service("我的服务")
        val act = open(other.userId)
        val tabs = act.findViewById<TabLayout>(R.id.tabLayout)
        // Three tabs: posts plus the task and service tabs.
        idleUntil { tabs.tabCount == 3 }
        // Selects a tab, then polls that fragment's list until it is not empty and returns its
        // item ids.
        fun listed(type: Class<out Fragment>, position: Int): List<String?> {
            tabs.getTabAt(position)!!.select()
            var ids = listOf<String?>()
            idleUntil {
                val rv = allFragments(act).filterIsInstance(type).singleOrNull()?.view?.findViewById<RecyclerView>(R.id.rv)
                val data = (rv?.adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty()
                // Items are read as task beans first, and any other item is read as a service
                // bean.
                ids = data.map { (it as? TaskBean.ListBean)?.id ?: (it as ServeBean.ListBean).id }
                ids.isNotEmpty()
            }
            return ids
        }
        // Tab 1 lists only the other user's task, and tab 2 only their service.
        assertEquals(listOf(task), listed(MyTaskFragment::class.java, 1))
        assertEquals(listOf(serve), listed(MyServeFragment::class.java, 2))
    }

    @Test
    fun theOwnPageOffersEditingInsteadOfFollowing() {
        val me = signIn("13800000085")
        val act = open(me.userId)
        val edit = act.findViewById<TextView>(R.id.btEdit)
        val follow = act.findViewById<View>(R.id.btn_attention)
        // On one's own page btEdit reads editData and the follow button is gone.
        idleUntil { act.findViewById<TabLayout>(R.id.tabLayout).tabCount == 1 && edit.text == act.getString(R.string.editData) && follow.visibility == View.GONE }
        edit.performClick()
        // Editing opens MineEditDataActivity.
        assertEquals(MineEditDataActivity::class.java.name, started(act))
    }
}
