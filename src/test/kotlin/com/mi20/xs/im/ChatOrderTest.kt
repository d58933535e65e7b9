/*
 * Drives the chat screen's order panel and its order messages against the stub server, with ME and
 * PEER as the two parties. Each test signs in as one party to create tasks, services or purchases
 * through the fixtures and Api, then signs in as the other to act. It then opens a ChatActivity
 * and works the panel rows through their buttons and confirm dialogs. The helpers build on each
 * other: row finds a row by description and status, and act taps one of its buttons and confirms.
 * Assertions read the stub tables and cash balances afterwards.
 */
package com.mi20.xs.im

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.database.entity.Message
import com.mi20.xs.fw.ServeDetailsActivity
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.rw.RwFixtures.cash
import com.mi20.xs.rw.RwFixtures.clickInDialog
import com.mi20.xs.rw.RwFixtures.giveCash
import com.mi20.xs.rw.RwFixtures.rows
import com.mi20.xs.rw.RwFixtures.service
import com.mi20.xs.rw.RwFixtures.task
import com.mi20.xs.rw.TaskDetailsActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.HttpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The signed-in user's phone number; PEER's number is quoted back in the order notice the second
 * test waits for.
 */
private const val ME = "13800002201"
private const val PEER = "13800002202"

/** The panel of task and service orders between the two users of a chat, and the chat's order messages. */
@RunWith(RobolectricTestRunner::class)
class ChatOrderTest {
    /**
     * Every PeerSocket opened through connected, so close can shut each of them after the test.
     */
    private val peers = ArrayList<PeerSocket>()

    /**
     * A fresh stub server and an empty local chat database for each test, so rows and messages
     * left by an earlier test cannot match the lookups below.
     */
    @Before
    fun start() {
        startServer()
        clearChatDatabase()
    }

    @After
    fun close() {
        peers.forEach { it.close() }
        closeAppSocket()
    }

    /** The app started for the signed-in user, connected to the chat websocket, and [peerId]'s own connection. */
    private fun connected(peerId: String): PeerSocket {
        // Starting MainActivity is what brings the app onto its socket; the wait holds the test
        // until that connection is up, so messages sent later arrive live.
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup()
        idleUntil { appConnected() }
        // The peer's socket goes into peers before the wait, so close shuts it even when the wait
        // fails.
        return PeerSocket(peerId).also { peers += it; idleUntil { it.open } }
    }

    private fun chat(peerId: String): ChatActivity {
        // The conversation id is the peer's user id; the display names are fixed and play no part
        // in the panel.
        val info = ChatInfo(type = 1, conversationId = peerId, userName = "Lily", chatTitle = "Lily")
        return Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chatInfo", info)).setup().get()
    }

    private fun child(rv: RecyclerView, found: (View) -> Boolean): View {
        // Robolectric lays nothing out by itself, so each poll measures rv with an unspecified
        // spec and lays it out in a 1000 by 4000 frame. Rows bound after a server answer only
        // become children after such a pass.
        idleUntil { rv.measure(0, 0); rv.layout(0, 0, 1000, 4000); (0 until rv.childCount).any { found(rv.getChildAt(it)) } }
        // The wait above guarantees a match, so first cannot throw here.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first(found)
    }

    /** How many orders the strip lays out at the height it is given, as the window would. */
    private fun shownRows(chat: ChatActivity): Int {
        // llOpen's parent is the strip holding the order list, so measuring it applies the same
        // height limit the panel uses when folded.
        val strip = chat.binding.llOpen.parent as View
        // Width is fixed at 1000 and height left unspecified, so the strip takes the height its
        // own rules allow rather than one the test imposes.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        strip.layout(0, 0, 1000, strip.measuredHeight)
        // Only laid-out rows become children, so this counts the visible orders: 1 when folded and
        // 2 when opened in the first test.
        return chat.binding.rv.childCount
    }

    /** The panel's row of [description] once it shows [status]. */
    private fun row(chat: ChatActivity, description: String, status: String) = child(chat.binding.rv) {
        // Both texts must match, so a row is found only once its status has changed. Because of
        // this, row also waits for an earlier step to take effect.
        it.findViewById<TextView>(R.id.tvContent).text.toString() == description &&
            it.findViewById<TextView>(R.id.tvStatus).text.toString() == status
    }

    /** Taps [button] of the row, then [confirm] in the dialog that opens; the result is toasted. */
    private fun act(chat: ChatActivity, description: String, status: String, button: Int, confirm: Int, toast: String) {
        // The button comes from the row that already shows status, so a row still showing an older
        // status is never tapped.
        row(chat, description, status).findViewById<View>(button).performClick()
        clickInDialog(confirm)
        // Waiting on the exact toast text ties the step to the server's answer before a following
        // sign-in switches user.
        idleUntil { ShadowToast.getTextOfLatestToast() == toast }
    }

    /**
     * Buys shares as the signed-in user and blocks on the first result; the buyer needs cash from
     * giveCash beforehand.
     */
    private fun buy(serviceId: String, shares: Int) =
        Api.getComApi().buyPurchase(HttpUtils.getJson(mapOf("serviceId" to serviceId, "buyShares" to "$shares"))!!).toBlocking().first()

    @Test
    fun thePanelShowsTheOrdersWithThisContactAndRunsATaskFromBothSides() {
        val me = signIn(ME)
        // ME's task has 2 shares at 8. PEER signs up for it and offers a 1-share service at 20,
        // which ME buys with exactly the 20 given. This leaves two orders between the users.
        val taskId = task(me.userId, "发传单", price = "8", shares = 2)
        val peer = signIn(PEER)
        service("搬家", price = "20", shares = 1)
        Api.getComApi().toTaskApply(taskId, "我来").toBlocking().first()
        signIn(ME)
        giveCash(me.userId, 20.0)
        // Only the one service exists, so single() picks it.
        buy(rows("service").single()["id"].asString, 1)
        connected(peer.userId)

        val mine = chat(peer.userId)
        // ME bought the service, so the buyer's row offers the start button.
        val serve = row(mine, "搬家", "未开始")
        assertEquals("开始进行", serve.findViewById<TextView>(R.id.butTwo).text.toString())
        for (id in intArrayOf(R.id.butTwo, R.id.llServe)) { // white words on the white row need a fill of their own
            val v = serve.findViewById<TextView>(id)
            // The background must be a GradientDrawable with a colour; a translucent fill or one
            // equal to the text colour fails here.
            val fill = (v.background as GradientDrawable).color!!.defaultColor
            assertEquals(0xFF, Color.alpha(fill))
            assertNotEquals(v.currentTextColor, fill)
        }
        assertEquals(View.VISIBLE, mine.binding.llOrder.visibility)
        assertEquals(View.VISIBLE, mine.binding.tvOrderTips.visibility)
        assertEquals(1, shownRows(mine)) // folded: one of the two orders
        // Each tap flips the fold and its label; two taps return to one row.
        mine.binding.tvOrderTips.performClick()
        assertEquals("收起 ", mine.binding.tvOrderTips.text.toString())
        assertEquals(2, shownRows(mine))
        mine.binding.tvOrderTips.performClick()
        assertEquals("更多订单 ", mine.binding.tvOrderTips.text.toString())
        assertEquals(1, shownRows(mine))
        // Tapping the row body rather than a button starts TaskDetailsActivity with the task's id.
        row(mine, "发传单", "已报名").findViewById<View>(R.id.ll).performClick()
        val details = shadowOf(mine).nextStartedActivity
        assertEquals(TaskDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(taskId, details.extras!!.getString("id"))

        act(mine, "发传单", "已报名", R.id.butTwo, R.id.tvConfirm, "分配成功") // AllocateTaskDialog, 1 share
        assertEquals(2, rows("task_application").single()["status"].asInt)

        // Each sign-in decides which user the next chat acts as; PEER's chat with ME now shows the
        // task as in progress.
        signIn(PEER)
        act(chat(me.userId), "发传单", "进行中", R.id.butTwo, R.id.tvConfirm, "已提交验收")
        signIn(ME)
        act(chat(peer.userId), "发传单", "待验收", R.id.butTwo, R.id.tvConfirm, "验收通过")
        // After acceptance PEER holds 8.0: one share allocated at a price of 8.
        assertEquals(6, rows("task_application").single()["status"].asInt)
        assertEquals(8.0, cash(peer.userId), 0.001)
    }

    @Test
    fun theOtherPartysStepComesAsAnOrderNoticeWithTheirPhoneAndRefreshesThePanel() {
        val me = signIn(ME)
        val taskId = task(me.userId, "发传单")
        val peer = signIn(PEER)
        Api.getComApi().toTaskApply(taskId, "我来").toBlocking().first()
        signIn(ME)
        connected(peer.userId)
        val mine = chat(peer.userId)
        // ME's allocation puts the task in progress for PEER.
        act(mine, "发传单", "已报名", R.id.butTwo, R.id.tvConfirm, "分配成功")

        // PEER completes the assignment through the API with their own token, outside the app.
        // ME's chat can therefore only learn of it from the socket notice.
        asUser(peer.token, "api/v1.0/tasks/assignments/${rows("task_application").single()["assignmentId"].asString}/complete")
        // The notice is a type 5 message ending with PEER's phone; the following row lookup for
        // "待验收" shows the panel refreshed from it.
        idleUntil { mine.messages.any { it is Message && it.type == 5 && it.content == "任务「发传单」对方已完成，请验收，对方电话$PEER" } }
        row(mine, "发传单", "待验收")
    }

    @Test
    fun aServiceIsStartedByTheBuyerCompletedByTheProviderConfirmedAndTheRestCancelled() {
        val provider = signIn(PEER)
        // PEER offers 3 shares at 30. ME is given 90 and buys all 3, leaving 0 cash.
        val serviceId = service("修电脑", price = "30", shares = 3)
        val me = signIn(ME)
        giveCash(me.userId, 90.0)
        buy(serviceId, 3)
        fun order() = rows("service_order").single()

        val mine = chat(provider.userId)
        row(mine, "修电脑", "未开始").findViewById<View>(R.id.ll).performClick()
        val details = shadowOf(mine).nextStartedActivity
        assertEquals(ServeDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(serviceId, details.extras!!.getString("id"))
        // butTwo on an unstarted row opens a dialog asking how many shares to start.
        row(mine, "修电脑", "未开始").findViewById<View>(R.id.butTwo).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etNumber).setText("99999999999") // too long for an Int
        clickInDialog(R.id.tvConfirm)
        // The oversized number is refused with a toast, and the order's progress stays 0.
        assertEquals("输入份数大于了最大份数!", ShadowToast.getTextOfLatestToast())
        assertEquals(0, order()["progress"].asInt)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etNumber).setText("2")
        clickInDialog(R.id.tvConfirm)
        idleUntil { ShadowToast.getTextOfLatestToast() == "已开始" }
        // Two of the three shares are now in progress.
        assertEquals(2, order()["progress"].asInt)

        signIn(PEER)
        act(chat(me.userId), "修电脑", "进行中", R.id.butTwo, R.id.tvConfirm, "已提交验收")
        signIn(ME)
        act(chat(provider.userId), "修电脑", "待验收", R.id.butTwo, R.id.tvConfirm, "已确认完成") // the buyer's review
        // Confirming pays the provider for the two started shares: 2 × 30 = 60.
        assertEquals(60.0, cash(provider.userId), 0.001)

        // The third share still shows as not started, and butOne cancels it. ME gets back 30, the
        // price of that one share, and the order is stored with status 4.
        act(chat(provider.userId), "修电脑", "未开始", R.id.butOne, R.id.tvConfirm, "取消成功，已退款")
        assertEquals(4, order()["status"].asInt)
        assertEquals(30.0, cash(me.userId), 0.001)
    }

    @Test
    fun cancellingFromThePanelEndsASignUpAndRefundsTheSharesInProgress() {
        val peer = signIn(PEER)
        // PEER posts a task and a 2-share service at 10. ME signs up, buys both shares with the 20
        // given and puts one share in progress, so one share is running and one is waiting.
        val taskId = task(peer.userId, "遛狗")
        val serviceId = service("洗车", price = "10", shares = 2)
        val me = signIn(ME)
        Api.getComApi().toTaskApply(taskId, "我来").toBlocking().first()
        giveCash(me.userId, 20.0)
        buy(serviceId, 2)
        Api.getComApi().toServicesAssign(rows("service_order").single()["id"].asString, 1).toBlocking().first()

        val mine = chat(peer.userId)
        // butOne on a sign-up withdraws it after a plain confirm.
        act(mine, "遛狗", "已报名", R.id.butOne, R.id.tvConfirm, "取消成功")
        assertEquals(4, rows("task_application").single()["status"].asInt)
        act(mine, "洗车", "进行中", R.id.butOne, R.id.tv1, "取消成功，已退款") // OrderCancelDialog: the share in progress
        val order = rows("service_order").single()
        // Refunding the running share drops progress to 0 while one share stays unfulfilled. ME's
        // cash goes from 0 to 10, the price of one share.
        assertEquals(listOf(0, 1, 2), listOf("progress", "unfulfilled", "status").map { order[it].asInt })
        assertEquals(10.0, cash(me.userId), 0.001)
    }

    @Test
    fun aPhoneNumberInAnOrderMessageDialsOrCopiesAndThePeersAvatarOpensTheirHome() {
        val me = signIn(ME)
        // The peer's session is made in the store without signing in, so ME stays the signed-in
        // user.
        val peer = StubServer.store.session(PEER)
        val friend = connected(peer.userId)
        val chat = chat(peer.userId)
        friend.send(me.userId, "在吗")
        // The number is in a type 5 message; the plain "在吗" row is used afterwards to reach the
        // peer's avatar.
        friend.send(me.userId, "订单已开始，对方电话13912345678", type = 5)

        val text = child(chat.binding.rvChat) { it.findViewById<TextView>(R.id.tvMessage)?.text?.contains("139") == true }
            .findViewById<TextView>(R.id.tvMessage).text as Spanned
        // The spans are looked up over the 11 digits starting at the number.
        val start = text.indexOf("139")
        assertEquals(0xFF4E76EA.toInt(), text.getSpans(start, start + 11, ForegroundColorSpan::class.java).single().foregroundColor)
        val phone = text.getSpans(start, start + 11, ClickableSpan::class.java).single()
        // A click on the span opens a choice dialog: tv1 dials and tv2 copies, each click opening
        // it anew.
        phone.onClick(View(chat))
        clickInDialog(R.id.tv1)
        val dial = shadowOf(chat).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13912345678", dial.dataString)
        phone.onClick(View(chat))
        clickInDialog(R.id.tv2)
        val clipboard = StarApplication.getInstance().getSystemService(ClipboardManager::class.java)
        assertEquals("13912345678", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The avatar comes from the peer's plain message row, so the intent carries the peer's
        // userId.
        child(chat.binding.rvChat) { it.findViewById<TextView>(R.id.tvMessage)?.text?.toString() == "在吗" }
            .findViewById<View>(R.id.ivAvatar).performClick()
        val home = shadowOf(chat).nextStartedActivity
        assertEquals(UserHomeActivity::class.java.name, home.component!!.className)
        assertEquals(peer.userId, home.getStringExtra("userId"))
    }
}
