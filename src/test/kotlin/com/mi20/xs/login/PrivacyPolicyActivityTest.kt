/*
 * Drives PrivacyPolicyActivity in Robolectric and checks where each control leads. Agree starts
 * SmsSendActivity and finishes the screen, while disagree and back finish it without starting
 * anything. Each clickable span in the full-text view opens WebViewActivity with its URL. Starts
 * are read from the activity's shadow, which records intents instead of launching them.
 */
package com.mi20.xs.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.base.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Agree, disagree, back, and the two agreement links. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {
    @Test
    fun agreeingOpensTheSmsSignIn() {
        val screen = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()

        screen.findViewById<TextView>(R.id.btnAgree).performClick()

        assertEquals(SmsSendActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun disagreeingOrBackClosesTheApp() {
        val first = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        first.findViewById<TextView>(R.id.btnDisagree).performClick()
        assertTrue(first.isFinishing)
        // No intent is recorded, so disagreeing only closes the screen.
        assertTrue(shadowOf(first).nextStartedActivity == null)

        val second = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        second.onBackPressedDispatcher.onBackPressed()
        assertTrue(second.isFinishing)
    }

    @Test
    fun theLinksOpenTheAgreementPages() {
        val screen = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        val text = screen.findViewById<TextView>(R.id.tvReadFull)
        // The links are the ClickableSpans over the whole text, and calling onClick on one does
        // what a tap on it would.
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }

        val urls = links.map { link ->
            link.onClick(text)
            // Each click must record one WebViewActivity intent, which is popped here before the
            // next link.
            shadowOf(screen).nextStartedActivity.also {
                assertEquals(WebViewActivity::class.java.name, it.component?.className)
            }.getStringExtra("url")
        }

        // Both links, in span order: agreement 1, then agreement 2.
        assertEquals(listOf("http://www.app-site.example/agreement/1", "http://www.app-site.example/agreement/2"), urls)
    }
}
