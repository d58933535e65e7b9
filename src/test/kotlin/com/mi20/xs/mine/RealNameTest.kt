/*
 * Tests the certification hub and the real-name upload it opens. realNameUpload() signs in, opens
 * the hub from the drawer, taps the real-name row and builds UploadCredentialsActivity from the
 * intent the hub started for a result. photo() writes a small PNG and, when asked, puts a row
 * keyed by the file's SHA-256 into the idCardOcr table, so recognition depends on the exact bytes
 * written. The tests feed the photo through cropSuccess, then check the screen, the latest toast
 * and the stored user.
 */
package com.mi20.xs.mine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.mi20.xs.R
import com.mi20.xs.common.launchMain
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.setting.accountCenter.RealNameActivity
import com.mi20.xs.mine.setting.accountCenter.UploadCredentialsActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.MineArea
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.stub.server.obj
import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Certification: the hub's state from the server, and a real-name request from an ID-card photo. */
@RunWith(RobolectricTestRunner::class)
class RealNameTest {
    @Before
    fun start() = startServer()

    private lateinit var me: String

    /** A cropped ID-card photo; when [known], the card reader stand-in knows what it shows. */
    private fun photo(known: Boolean): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "card.png")
        // The same 6×4 solid blue bitmap is written on every call, so the bytes, and with them the
        // hash, never change.
        file.outputStream().use { Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (known) synchronized(StubServer.store) {
            // Each byte becomes two lowercase hex digits, giving the 64-character form stored
            // under sha256.
            val sha = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
            StubServer.store.table("idCardOcr")[1] = obj("sha256" to sha, "name" to "李雷", "sex" to "男", "nation" to "汉",
                "birth" to "2001-02-03", "address" to "北京市", "number" to "110101200102030011")
        }
        return file
    }

    /**
     * idleUntil, letting the preview of the picked photo fail alone: under JDK 17 Robolectric's file-descriptor
     * shadow needs --add-opens java.base/java.io, and without it ImageView.setImageURI throws.
     */
    private fun idleShowingPhoto(done: () -> Boolean) {
        // A failing preview throws InaccessibleObjectException out of idleUntil. Catching it and
        // looping resumes idling, and the loop ends only when done() holds; any other exception
        // still fails the test.
        while (true) try { return idleUntil(condition = done) } catch (_: java.lang.reflect.InaccessibleObjectException) { }
    }

    private fun realNameUpload(): UploadCredentialsActivity {
        me = signIn("13800001181").userId
        val main = launchMain(3)
        main.findViewById<View>(R.id.tvCertified).performClick()
        val hub = Robolectric.buildActivity(RealNameActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Runs pending work once, so the hub has its state before the row is tapped.
        idleUntil { true }
        hub.binding.clName.performClick()
        val intent = shadowOf(hub).nextStartedActivityForResult.intent
        // The real-name row starts the upload with type 1; the school row uses 0, as checked at
        // the end of the file.
        assertEquals(1, intent.getIntExtra("type", -1))
        val upload = Robolectric.buildActivity(UploadCredentialsActivity::class.java, intent).setup().get()
        // Picks the ID-card slot before a photo arrives.
        upload.binding.flBlockName.performClick()
        return upload
    }

    @Test
    fun aReadCardIsSavedAndPassesRealName() {
        val upload = realNameUpload()

        upload.cropSuccess(photo(known = true))
        // The fields fill in only after the read card comes back, and the photo preview may fail
        // on the way.
        idleShowingPhoto { upload.binding.tvCardName.text.toString() == "李雷" }
        assertEquals("110101200102030011", upload.binding.tvCardId.text.toString())
        upload.binding.tv4.performClick()

        idleUntil { upload.isFinishing }
        // RESULT_OK tells the hub the request went through.
        assertEquals(Activity.RESULT_OK, shadowOf(upload).resultCode)
        assertEquals("已认证通过", ShadowToast.getTextOfLatestToast())
        synchronized(StubServer.store) {
            assertEquals(1, StubServer.store.user(me)!!.certified)
            assertEquals("李雷", StubServer.store.user(me)!!.realName)
        }
    }

    @Test
    fun anUnreadableCardIsReportedAndNothingIsSaved() {
        val upload = realNameUpload()

        upload.cropSuccess(photo(known = false))
        // With no matching row the card is not read, and the screen says so.
        idleUntil { ShadowToast.getTextOfLatestToast() == "身份证识别失败，请确认身份证照片是否清晰！" }
        upload.binding.tv4.performClick()

        // Submitting without a read card is stopped locally with this toast, and the screen stays
        // open.
        assertEquals("请先选择校园认证资料和身份证资料", ShadowToast.getTextOfLatestToast())
        assertFalse(upload.isFinishing)
    }

    @Test
    fun aRequestUnderReviewIsShownAsSuch() {
        me = signIn("13800001182").userId
        // Marks the user's real-name request as certifying before the hub loads.
        synchronized(StubServer.store) { MineArea.realName(StubServer.store, StubServer.store.user(me)!!).addProperty("certifying", 1) }
        val hub = Robolectric.buildActivity(RealNameActivity::class.java).setup().get()

        // The tap is repeated inside the condition because the hub shows the waiting toast only
        // once its state has loaded; taps made before that may start the upload.
        idleUntil { hub.binding.clName.performClick(); ShadowToast.getTextOfLatestToast() == "审核中，请等待！" }
        // Drains any activities those early taps started, so the next check sees only the school
        // row's intent.
        while (shadowOf(hub).nextStartedActivityForResult != null) continue
        hub.binding.clSchool.performClick()
        assertEquals(0, shadowOf(hub).nextStartedActivityForResult.intent.getIntExtra("type", -1))
    }
}
