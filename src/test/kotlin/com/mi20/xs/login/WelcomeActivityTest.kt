/*
 * Tests where WelcomeActivity sends the user on launch. On first start it goes to the privacy
 * policy, and once agreed with no session it goes to sign-in. With a stored session, it goes to
 * ChooseSexActivity or MainActivity after the server checks the token. A token the server no
 * longer knows logs the user out and restarts WelcomeActivity. The file also defines freshStart
 * and nextStarted, which the other login tests share.
 */
package com.mi20.xs.login

import android.app.Activity
import android.content.Intent
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.activity.WelcomeActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.mine.ChooseSexActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's routing: privacy, stored session (checked by the server), sex choice, sign-in. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    @Before
    fun start() = freshStart()

    @Test
    fun firstStartAsksForThePrivacyPolicy() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        assertEquals(PrivacyPolicyActivity::class.java.name, nextStarted(welcome).component?.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun aKeptSessionWithoutASexChoiceGoesToChooseSexWithTheServersProfile() {
        val session = signIn("13800000101")
        // The nickname is set only on the server, so seeing it on the device shows the profile was
        // fetched.
        StubServer.store.user(session.userId)!!.nickname = "小星"
        // With chooseSex false, a kept session still goes to choosing a sex.
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("chooseSex", false)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        assertEquals(ChooseSexActivity::class.java.name, nextStarted(welcome).component?.className)
        assertEquals("小星", UserUtil.getUserNickname())
    }

    @Test
    fun aKeptSessionWithTheSexChosenOpensTheMainScreen() {
        signIn("13800000102")

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        val next = nextStarted(welcome)
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The -1 default makes a missing extra fail; the main screen must open on index 0.
        assertEquals(0, next.getIntExtra("index", -1))
    }

    @Test
    fun anAgreedUserWithoutASessionSignsIn() {
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("agreePrivacyPolicy", true)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        assertEquals(SmsSendActivity::class.java.name, nextStarted(welcome).component?.className)
    }

    @Test
    fun aTokenTheServerNoLongerKnowsLogsOutAndStartsOver() {
        signIn("13800000103")
        // With every token cleared, the stored token fails the server's check.
        StubServer.store.tokens.clear()

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

        val restart = nextStarted(welcome)
        assertEquals(WelcomeActivity::class.java.name, restart.component?.className)
        // CLEAR_TASK makes the restart drop the screens already open.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(UserUtil.checkToken())
        // The restart, built from that same intent, now has no session and goes to sign-in.
        val again = Robolectric.buildActivity(WelcomeActivity::class.java, restart).setup().get()
        assertEquals(SmsSendActivity::class.java.name, nextStarted(again).component?.className)
    }
}

/** A fresh stand-in and a device with nothing stored (SpUtils keeps its preferences across tests). */
fun freshStart() {
    startServer()
    SpUtils.getInstance(StarApplication.getInstance()).clear()
}

/** The next screen started (by [activity] or the app), waiting for timers and the network. */
fun nextStarted(activity: Activity): Intent {
    // nextStartedActivity removes the intent it returns, so next keeps hold of it, and idleUntil
    // keeps running timers and the network until one appears.
    var next: Intent? = null
    idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}
