/*
 * Follows one group through its whole life as its owner sees it. Three users are set up on the
 * stub server as mutual friends with IM nicknames. The app user then picks Lily in
 * ContactsPickActivity, and the picker starts a GroupActivity for the new group. Each later screen
 * is built from the intent the screen before it started, and every asynchronous check idles until
 * a captured value appears. The order matters: messages come before the rename, Tom is added
 * before he is removed, and dismissal comes last because it ends the group. Between users the IM
 * login is switched with done, and the app user is always logged in again before the screens act.
 */
package com.mi20.xs.im

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.contact.ContactsPickActivity
import com.mi20.xs.idleUntil
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.IMUtil
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Groups on the IM stand-in: made from the contacts, chatted in, renamed, listed and dismissed from the group menu. */
@RunWith(RobolectricTestRunner::class)
class GroupTest {
    @Before
    fun start() = startServer()

    /** Taps the picker's row of [name] once it shows, then its confirm button. */
    private fun pickAndConfirm(picker: ContactsPickActivity, name: String) {
        // Rows are matched by their tvName text among the children the RecyclerView has laid out.
        // row() runs again after idling because the list fills in asynchronously.
        val rows = picker.binding.rvContact
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView?>(R.id.tvName)?.text == name }
        idleUntil { row() != null }
        row()!!.performClick()
        picker.binding.tvRightButton.performClick()
    }

    @Test
    fun aGroupMadeFromContactsIsRenamedAndListsItsMembers() {
        val me = StubServer.store.user(signIn("13800000001").userId)!!
        val peer = StubServer.store.user(StubServer.store.session("13800000002").userId)!!
        peer.nickname = "Lily"
        // Each friendship is stored in both directions, so each user lists the other.
        me.friends += peer.id
        peer.friends += me.id
        val tom = StubServer.store.user(StubServer.store.session("13800000003").userId)!!
        tom.nickname = "Tom"
        me.friends += tom.id
        tom.friends += me.id
        // Each user's own app names them on the IM.
        fun named(name: String) = done { V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply { nickname = name }, it) }
        // Each user logs in and sets a nickname, and the IM login then switches back to the app
        // user.
        done { IMUtil.login(it) }
        named("Me")
        done { V2TIMManager.getInstance().login(tom.id, tom.imSign, it) }
        named("Tom")
        done { V2TIMManager.getInstance().login(peer.id, peer.imSign, it) }
        named("Lily")
        done { V2TIMManager.getInstance().login(me.id, me.imSign, it) }

        val pick = Robolectric.buildActivity(ContactsPickActivity::class.java, Intent().putExtra("pickType", 0)).setup().get()
        pickAndConfirm(pick, "Lily")
        idleUntil { pick.isFinishing }

        val group = Robolectric.buildActivity(GroupActivity::class.java, shadowOf(pick).nextStartedActivity).setup().get()
        // The test waits for isManager because the creator of the new group is its owner.
        idleUntil { group.isManager }
        group.binding.etMessage.setText("出发")
        group.binding.ivSend.performClick()
        var texts: List<String>? = null
        // The test reads up to 20 messages straight from the IM SDK, with no anchor message, so
        // the sent text must have reached the group and not only the screen.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(group.mChatInfo.groupId, 20, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(r: List<V2TIMMessage>) { texts = r.mapNotNull { it.textElem?.text } }
                override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
            })
        // texts stays null until the callback runs, so this check also waits for the callback.
        idleUntil { texts?.contains("出发") == true }
        // Lily answers from her own login; the open screen shows both, hers with her name.
        done { V2TIMManager.getInstance().login(peer.id, peer.imSign, it) }
        // Lily sends through the SDK with no screen of her own: a null receiver and the group id
        // make it a group message.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("好的"), null,
            group.mChatInfo.groupId, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(message: V2TIMMessage?) {}
                override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
            })
        // The IM login switches back to the app user before the open screen is checked.
        done { V2TIMManager.getInstance().login(me.id, me.imSign, it) }
        val rows = group.binding.rvChat
        fun row(text: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.tvMessage)?.text == text }
        idleUntil { row("出发") != null && row("好的") != null }
        // Lily's row shows the name Lily, which is her nickname both on the stub server and on the
        // IM side.
        assertEquals("Lily", row("好的")!!.findViewById<TextView>(R.id.tvName).text)
        // Reopened, the screen reads the same messages from the group's history.
        val reopened = Robolectric.buildActivity(GroupActivity::class.java, group.intent).setup().get()
        // Only ChatBean entries are kept and only the last two texts are compared, so anything the
        // list holds before them does not matter.
        idleUntil { reopened.messages.filterIsInstance<ChatBean>().mapNotNull { it.message.textElem?.text }.takeLast(2) == listOf("出发", "好的") }
        group.binding.ivOption.performClick()
        val menu = Robolectric.buildActivity(GroupMenuActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        // At least two avatar tiles must show, one for the app user and one for Lily.
        idleUntil { menu.binding.rvAvatars.adapter!!.itemCount >= 2 }

        menu.binding.modifyName.performClick()
        // getLatestDialog returns the edit dialog that the modifyName tap opened.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_edit).text = "周末爬山"
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirm).performClick()
        idleUntil { menu.binding.tvName.text.toString() == "周末爬山" }
        var name: String? = null
        // The menu showing the new name is not enough; the group info from the SDK must carry it
        // as well.
        V2TIMManager.getGroupManager().getGroupsInfo(listOf(group.mChatInfo.groupId), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(r: List<V2TIMGroupInfoResult>) { name = r[0].groupInfo.groupName }
            override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
        })
        idleUntil { name == "周末爬山" }

        menu.binding.tvMore.performClick()
        val members = Robolectric.buildActivity(GroupMembersActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        // Two rows: the app user and Lily.
        idleUntil { members.binding.rvMeeting.childCount == 2 }

        // The "+" tile (after the two members) picks Tom from the contacts; the menu closes once he is in.
        menu.binding.rvAvatars.getChildAt(2).findViewById<View>(R.id.iv).performClick()
        val add = Robolectric.buildActivity(ContactsPickActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        Thread.sleep(2100) // the picker ignores a second tap within 2 s of the first
        pickAndConfirm(add, "Tom")
        idleUntil { add.isFinishing && menu.isFinishing }
        // The member list is opened again from the group id alone, because the earlier list was
        // loaded before Tom joined.
        val again = Robolectric.buildActivity(GroupMembersActivity::class.java, Intent().putExtra("id", group.mChatInfo.groupId)).setup().get()
        // Three rows: the app user, Lily and Tom.
        idleUntil { again.binding.rvMeeting.childCount == 3 }

        // The "−" tile (after the three inGroup and "+") takes Tom out again.
        group.binding.ivOption.performClick()
        val third = Robolectric.buildActivity(GroupMenuActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        // Five tiles: three members, then "+" and "−", so index 4 is the "−" tile.
        idleUntil { third.binding.rvAvatars.childCount == 5 }
        third.binding.rvAvatars.getChildAt(4).findViewById<View>(R.id.iv).performClick()
        val remove = Robolectric.buildActivity(ContactsPickActivity::class.java, shadowOf(third).nextStartedActivity).setup().get()
        // The picker ignores a second tap within 2 s of the first, so the test waits 2.1 s before
        // picking.
        Thread.sleep(2100)
        pickAndConfirm(remove, "Tom")
        idleUntil { remove.isFinishing && third.isFinishing }
        val after = Robolectric.buildActivity(GroupMembersActivity::class.java, Intent().putExtra("id", group.mChatInfo.groupId)).setup().get()
        // The list is back to two once Tom is out.
        idleUntil { after.binding.rvMeeting.childCount == 2 }

        // The owner pins the group, then dismisses it through the backend: the menu and the group screens close, the group is gone.
        group.binding.ivOption.performClick()
        val last = Robolectric.buildActivity(GroupMenuActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        // 解散群聊 in place of 退出群聊 confirms that the menu treats the app user as owner.
        idleUntil { last.binding.tvExit.text == "解散群聊" }
        // Setting isChecked triggers the switch's change listener, just as a tap would.
        last.binding.topSwitch.isChecked = true
        var pinned = false
        idleUntil {
            // The conversation is queried again on every idle round, because a single query could
            // answer before the pin is applied.
            V2TIMManager.getConversationManager().getConversation("group_" + group.mChatInfo.groupId, object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(c: V2TIMConversation) { pinned = c.isPinned }
                override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
            })
            pinned
        }
        last.binding.removeContainer.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        // reopened is a second open GroupActivity for the same group, and dismissal must close it
        // too.
        idleUntil { last.isFinishing && group.isFinishing && reopened.isFinishing }
        var gone = false
        V2TIMManager.getGroupManager().getGroupsInfo(listOf(group.mChatInfo.groupId), object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(r: List<V2TIMGroupInfoResult>) { gone = r.isEmpty() }
            // Either an empty result or an error counts as the group being gone.
            override fun onError(code: Int, desc: String?) { gone = true }
        })
        idleUntil { gone }
    }
}
