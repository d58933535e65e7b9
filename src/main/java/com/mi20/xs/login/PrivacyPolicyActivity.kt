/*
 * Shows the agreement screen. Disagreeing, or pressing back, closes the whole task. Agreeing opens
 * the SMS code screen without a transition animation. The "read full agreement" text gets two
 * tappable, coloured ranges that open the user agreement and the privacy policy in
 * WebViewActivity. Agreement is not saved here; SmsLoginActivity stores it only after a successful
 * login.
 */
package com.mi20.xs.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.mi20.xs.R
import com.mi20.xs.base.WebViewActivity

class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the window's default background, so only what the layout itself draws is painted.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.activity_privacy_policy)

        findViewById<View>(R.id.btnDisagree).setOnClickListener {
            // finishAffinity closes this activity and every activity below it in the task that
            // shares its affinity.
            finishAffinity()
        }
        findViewById<View>(R.id.btnAgree).setOnClickListener {
            startActivity(Intent(this, com.mi20.xs.login.SmsSendActivity::class.java))
            finish()
            // Called right after finish() with zero resources, so neither the enter nor the exit
            // animation plays.
            overridePendingTransition(0, 0)
        }

        // The safe call skips all the link setup when the layout has no view with this id.
        findViewById<TextView>(R.id.tvReadFull)?.let { tv ->
            val fullText = getString(R.string.read_full_agreement)
            val serviceAgreement = getString(R.string.user_service_agreement)
            val privacyPolicy = getString(R.string.privacy_policy)
            val spannable = SpannableString(fullText)

            // indexOf returns -1 when the localized phrase is not inside the full sentence, and
            // then no span is added. For example, if the phrase starts at 5 and is 6 characters
            // long, the span covers characters 5 up to, but not including, 11.
            var start = fullText.indexOf(serviceAgreement)
            if (start >= 0) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) { WebViewActivity.show(this@PrivacyPolicyActivity, "用户协议", "http://www.app-site.example/agreement/1") }
                }, start, start + serviceAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The colour span covers the same range as the click span, so the tappable words
                // stand out.
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primaryTextColor)), start, start + serviceAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // `start` is reused for the second phrase; its search is independent of the first, so
            // either link can exist without the other.
            start = fullText.indexOf(privacyPolicy)
            if (start >= 0) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) { WebViewActivity.show(this@PrivacyPolicyActivity, "隐私协议", "http://www.app-site.example/agreement/2") }
                }, start, start + privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primaryTextColor)), start, start + privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            tv.text = spannable
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
            // links would not respond.
            tv.movementMethod = LinkMovementMethod.getInstance()
        }

        // Back does the same as disagree, so this screen cannot be skipped by backing out of it.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
            }
        })
    }
}
