/*
 * Tests SMS sign-in. SmsSendActivity takes a number and the agreement tick and asks the stub
 * server for a code, and SmsLoginActivity checks that code and routes onward. Codes are read from
 * the server's store, so the test types exactly what was texted. The next screen depends on the
 * profile: a new user goes to choosing a sex, and a user with an avatar goes to MainActivity.
 * Wrong codes, a missing tick and the resend countdown are covered as well.
 */
package com.mi20.xs.login

import android.content.Intent
import android.os.Looper
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.mine.ChooseSexActivity
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.UserUtil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** SmsSendActivity asks for a code, SmsLoginActivity signs in with it. */
@RunWith(RobolectricTestRunner::class)
class SmsSignInTest {
    @Before
    fun start() = freshStart()

    /** Types [mobile] with the agreement ticked and asks for a code; returns the code screen's intent. */
    private fun askCode(mobile: String): Intent {
        val send = Robolectric.buildActivity(SmsSendActivity::class.java).setup().get()
        send.binding.etMobile.setText(mobile)
        send.binding.selectCb.isChecked = true
        send.binding.tvLogin.performClick()
        // nextStarted idles until the send screen has started the next screen.
        return nextStarted(send)
    }

    @Test
    fun aNewUserSignsInWithTheTextedCodeAndChoosesASex() {
        val toCode = askCode("13800000201")
        assertEquals(SmsLoginActivity::class.java.name, toCode.component?.className)
        // A non-null stored code shows that the server sent one for this number.
        val code = StubServer.store.smsCode("13800000201")!!

        val login = Robolectric.buildActivity(SmsLoginActivity::class.java, toCode).setup().get()
        assertEquals("验证码已发送至 +86 13800000201", login.binding.tvSecondTitleDescribe.text.toString())
        login.binding.etCode.setText(code)
        login.binding.tvLogin.performClick()

        assertEquals(ChooseSexActivity::class.java.name, nextStarted(login).component?.className)
        assertTrue(login.isFinishing)
        val user = StubServer.store.userByMobile("13800000201")!!
        // The token kept on the device must map to this same user on the server.
        assertEquals(user.id, StubServer.store.userByToken(UserUtil.getToken())?.id)
        assertEquals(user.id, UserUtil.getUserId())
        assertTrue(SpUtils.getInstance(StarApplication.getInstance()).getValue("agreePrivacyPolicy", false))
    }

    @Test
    fun aUserWithAnAvatarGoesStraightToTheMainScreen() {
        // The user is created beforehand with an avatar path, so the user is not new.
        StubServer.store.createUser("13800000202").avatar = "avatar/1/a.jpg"
        val toCode = askCode("13800000202")
        val login = Robolectric.buildActivity(SmsLoginActivity::class.java, toCode).setup().get()

        login.binding.etCode.setText(StubServer.store.smsCode("13800000202"))
        login.binding.tvLogin.performClick()

        assertEquals(MainActivity::class.java.name, nextStarted(login).component?.className)
        assertTrue(SpUtils.getInstance(StarApplication.getInstance()).getValue("chooseSex", false))
        // The relative avatar path is stored joined to the image base, so "avatar/1/a.jpg" becomes
        // the URL under /image/.
        assertEquals("http://img.example:8880/image/avatar/1/a.jpg", UserUtil.getUserAvatar())
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndStays() {
        val toCode = askCode("13800000203")
        val good = StubServer.store.smsCode("13800000203")!!
        val login = Robolectric.buildActivity(SmsLoginActivity::class.java, toCode).setup().get()

        // The typed code always differs from the real one: "0000", or "1111" when the real code is
        // "0000".
        login.binding.etCode.setText(if (good == "0000") "1111" else "0000")
        login.binding.tvLogin.performClick()

        // The toast comes from the server's reply, so the test waits for it.
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(UserUtil.checkToken())
    }

    @Test
    fun noCodeIsSentWithoutTheAgreement() {
        val send = Robolectric.buildActivity(SmsSendActivity::class.java).setup().get()
        send.binding.etMobile.setText("13800000204")

        send.binding.tvLogin.performClick()

        assertEquals("请同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast())
        // No stored code means no request reached the server.
        assertNull(StubServer.store.smsCode("13800000204"))
    }

    @Test
    fun aCodeCanBeResentOnceTheCountdownEndsAndTheCountdownStartsAgain() {
        val toCode = askCode("13800000205")
        val login = Robolectric.buildActivity(SmsLoginActivity::class.java, toCode).setup().get()
        val resend = login.binding.tvResend
        // Right after the first send, the countdown keeps resend disabled.
        assertFalse(resend.isEnabled)

        // The main looper's clock moves forward 61 seconds, which lets the countdown finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)
        // A marker overwrites the stored code, so a new value proves the resend asked the server
        // again.
        StubServer.store.smsCodes["13800000205"] = "used"
        resend.performClick()

        idleUntil { !resend.isEnabled }
        assertNotEquals("used", StubServer.store.smsCode("13800000205"))
        // Once it counts down again, the label ends in S.
        assertTrue(resend.text.endsWith("S"))
    }
}
