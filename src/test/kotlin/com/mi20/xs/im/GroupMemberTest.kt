/*
 * Checks that a group member who is not the owner can leave a group from the group menu. Tom's IM
 * login creates a Work group that includes the app user, so Tom owns it. The IM login then
 * switches back to the app user, and the test drives GroupActivity and GroupMenuActivity through
 * Robolectric. After the confirm dialog, both screens must finish, and Tom's login must see only
 * himself in the group. Every IM result arrives on a callback, so each one goes into a local var
 * that idleUntil waits on.
 */
package com.mi20.xs.im

import android.content.Intent
import android.view.View
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.idleUntil
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.IMUtil
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An IM group as one of its members (not its owner) sees it from the group menu. */
@RunWith(RobolectricTestRunner::class)
class GroupMemberTest {
    @Before
    fun start() = startServer()

    @Test
    fun aMemberQuitsFromTheMenuAndTheGroupScreenCloses() {
        val me = StubServer.store.user(signIn("13800000001").userId)!!
        val tom = StubServer.store.user(StubServer.store.session("13800000003").userId)!!
        // done idles until the login callback succeeds; an error throws AssertionError and fails
        // the test.
        done { IMUtil.login(it) }
        // Tom makes the group, so the app user joins only as a member and never as owner.
        done { V2TIMManager.getInstance().login(tom.id, tom.imSign, it) }
        var id: String? = null
        V2TIMManager.getGroupManager().createGroup(V2TIMGroupInfo().apply { groupType = "Work"; groupName = "Tom的群" },
            listOf(V2TIMCreateGroupMemberInfo().apply { userID = me.id }), object : V2TIMValueCallback<String> {
                override fun onSuccess(r: String) { id = r }
                override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
            })
        // createGroup answers asynchronously, and the ChatInfo below needs the new group id.
        idleUntil { id != null }
        // The IM login switches back to the app user, so the screens below run under the app
        // user's login.
        done { V2TIMManager.getInstance().login(me.id, me.imSign, it) }

        val info = ChatInfo(type = 2, groupId = id, userName = "Tom的群", chatTitle = "Tom的群")
        val group = Robolectric.buildActivity(GroupActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
        group.binding.ivOption.performClick()
        // The menu is built from the intent that the option tap recorded, so it gets the extras
        // that GroupActivity put on it.
        val menu = Robolectric.buildActivity(GroupMenuActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        // The label 退出群聊 shows that the menu has loaded for a plain member; for the owner it reads
        // 解散群聊, as GroupTest checks.
        idleUntil { menu.binding.tvExit.text == "退出群聊" }
        menu.binding.removeContainer.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        // Leaving must close the menu and also the group screen under it.
        idleUntil { menu.isFinishing && group.isFinishing }
        var members: List<String>? = null
        // The members are read as Tom, who stays in the group.
        done { V2TIMManager.getInstance().login(tom.id, tom.imSign, it) }
        V2TIMManager.getGroupManager().getGroupMemberList(id, 0, 0, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
            override fun onSuccess(r: V2TIMGroupMemberInfoResult) { members = r.memberInfoList.map { it.userID } }
            override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
        })
        // The list must be exactly Tom, so the quit reached the IM side and not only the screens.
        idleUntil { members == listOf(tom.id) }
    }
}
