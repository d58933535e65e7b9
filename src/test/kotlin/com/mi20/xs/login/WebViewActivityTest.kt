/*
 * Checks what WebViewActivity loads. Opened from the privacy link on SmsSendActivity, it shows the
 * title 隐私协议 and loads agreement page 2. Given a "content" extra, it loads that HTML as data, and
 * no URL is recorded as loaded. The WebView's shadow records the last URL and the last data
 * loaded.
 */
package com.mi20.xs.login

import android.content.Intent
import com.mi20.xs.base.WebViewActivity
import com.mi20.xs.main.application.StarApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** WebViewActivity.show(ctx, title, url) and the inline "content" extra. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Test
    fun theAgreementLinkOpensThePageUnderItsTitle() {
        val send = Robolectric.buildActivity(SmsSendActivity::class.java).setup().get()
        send.binding.privacyPolicyBtn.performClick()

        // The screen is built from the intent the link recorded, so it carries that link's title
        // and url.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(send).nextStartedActivity).setup().get()

        assertEquals("隐私协议", web.binding.head.tvTitle.text.toString())
        assertEquals("http://www.app-site.example/agreement/2", shadowOf(web.binding.webView).lastLoadedUrl)
    }

    @Test
    fun inlineContentIsShownInsteadOfTheUrl() {
        val intent = Intent(StarApplication.getInstance(), WebViewActivity::class.java)
            .putExtra("title", "说明").putExtra("url", "http://www.site.example").putExtra("content", "<p>条款</p>")

        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        // The content extra goes through loadDataWithBaseURL as the page data.
        assertEquals("<p>条款</p>", shadowOf(web.binding.webView).lastLoadDataWithBaseURL.data)
        // A null lastLoadedUrl shows that the url extra was passed but not loaded.
        assertNull(shadowOf(web.binding.webView).lastLoadedUrl)
    }
}
