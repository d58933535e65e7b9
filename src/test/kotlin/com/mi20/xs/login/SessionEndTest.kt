/*
 * Covers the three ways a session ends. freshStart gives each test an empty stub server and empty
 * preferences, and signIn stores a session. Expiry is simulated by clearing the server's tokens.
 * Logging out and closing the account each go through a confirm dialog. All three paths must end
 * at WelcomeActivity with no token left, and the last two must also empty the stored
 * conversations. Conversation writes run on a joined thread and reads run inside runBlocking.
 */
package com.mi20.xs.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.database.ChatDatabase
import com.mi20.xs.database.entity.Conversation
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.activity.WelcomeActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.mine.setting.accountCenter.LogOffActivity
import com.mi20.xs.mine.setting.accountCenter.SafeActivity
import com.mi20.xs.mine.setting.tag.MineTagActivity
import com.mi20.xs.signIn
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.UserUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Ways a session ends: expiry (code 100), log out from the drawer, closing the account. */
@RunWith(RobolectricTestRunner::class)
class SessionEndTest {
    @Before
    fun start() = freshStart()

    /**
     * confirm taps tvConfirm on the most recently shown dialog, so it must come after the tap that
     * opened that dialog.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvConfirm).performClick()

    private fun assertRestartedAtWelcome(intent: Intent) {
        assertEquals(WelcomeActivity::class.java.name, intent.component?.className)
        // The flag is tested with a bitwise and, since other flags may be set along with it.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(UserUtil.checkToken())
    }

    @Test
    fun anExpiredSessionOnAnyScreenLogsOutAndRestartsAtWelcome() {
        signIn("13800000301")
        // With every token cleared, the server no longer knows the stored one, so the next request
        // the app makes ends the session.
        StubServer.store.tokens.clear()

        // MineTagActivity stands for any screen; its start is enough to reach the expiry handling.
        val tags = Robolectric.buildActivity(MineTagActivity::class.java).setup().get()

        assertRestartedAtWelcome(nextStarted(tags))
        assertEquals("Token过期，请重新登陆", ShadowToast.getTextOfLatestToast())
    }

    /** The main screen on the Mine tab, with one chat stored. */
    private fun mainWithAChat(): MainActivity {
        val intent = Intent(StarApplication.getInstance(), MainActivity::class.java).putExtra("index", 3)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The insert runs on a thread that is joined before returning, so the conversation is
        // stored before the test acts.
        Thread { chats.insertConversation(Conversation("10009", title = "老朋友")) }.apply { start(); join() }
        return main
    }

    /**
     * A getter, so the DAO is looked up again on every use.
     */
    private val chats get() = ChatDatabase.getDatabase(StarApplication.getInstance())!!.conversationDao()

    @Test
    fun loggingOutFromTheDrawerClearsTheSessionAndTheChats() {
        signIn("13800000302")
        val main = mainWithAChat()

        main.findViewById<View>(R.id.ivLogOut).performClick()
        confirm()

        assertEquals(WelcomeActivity::class.java.name, nextStarted(main).component?.className)
        assertTrue(main.isFinishing)
        assertFalse(UserUtil.checkToken())
        // The chats are cleared asynchronously, so the test polls until the list is empty.
        idleUntil { runBlocking { chats.getAllConversations() }.isEmpty() }
    }

    @Test
    fun closingTheAccountDestroysItOnTheServerAndStartsOver() {
        val session = signIn("13800000303")
        mainWithAChat()
        val safe = Robolectric.buildActivity(SafeActivity::class.java).setup().get()
        safe.binding.logOff.performClick()
        val logOff = Robolectric.buildActivity(LogOffActivity::class.java, shadowOf(safe).nextStartedActivity).setup().get()

        // The agreement must be ticked first; the last test shows what happens when it is not.
        logOff.binding.cb.isChecked = true
        logOff.binding.tv4.performClick()
        confirm()

        assertRestartedAtWelcome(nextStarted(logOff))
        // The server's store no longer holds the user.
        assertEquals(null, StubServer.store.user(session.userId))
        idleUntil { runBlocking { chats.getAllConversations() }.isEmpty() }
    }

    @Test
    fun theAccountStaysWithoutTheAgreementTicked() {
        val session = signIn("13800000304")
        val logOff = Robolectric.buildActivity(LogOffActivity::class.java).setup().get()

        // Without the tick, the tap only shows a toast; the account and the token both stay.
        logOff.binding.tv4.performClick()

        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast())
        assertNotNull(StubServer.store.user(session.userId))
        assertTrue(UserUtil.checkToken())
    }
}
