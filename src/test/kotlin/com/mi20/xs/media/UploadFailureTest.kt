/*
 * Checks how the report form handles two failures: an image upload that fails, and an upload that
 * succeeds before the report itself fails. Each test signs in, opens a report, and attaches one
 * album image by going through the image chooser dialog and the picker, then hands the picker's
 * result back to the form. The stub server is shut down at a chosen moment to make one request
 * fail. The store is read under its lock to see what was saved.
 */
package com.mi20.xs.media

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.report.ContentIllegalType
import com.mi20.xs.report.ReportDetailsActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** An upload the image host never receives reaches the caller's failure branch. */
@RunWith(RobolectricTestRunner::class)
class UploadFailureTest {
    @Before
    fun start() {
        startServer()
        Media.install()
        Media.grantAlbum()
    }

    /**
     * Tests shut the stub server down, so it is started again for the next test.
     */
    @After
    fun restart() = StubServer.start()

    /** Opens a report and attaches one album image through the picker, as a user does. */
    private fun reportWithPickedImage(): ReportDetailsActivity {
        Media.image("Camera", "proof.png", 100)
        val app = StarApplication.getInstance()
        // Starts the report for the first illegal-content type. The intent that call starts is
        // then built into the activity.
        ReportDetailsActivity.start(app, ContentIllegalType.entries[0], 7, 0)
        val details = Robolectric.buildActivity(ReportDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        details.binding.rvImages.cell(0, R.id.iv).performClick()
        // tv2 is the chooser entry that opens the album picker for a result.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv2).performClick()
        val pick = shadowOf(details).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(PickMediaActivity::class.java, pick).setup().get()
        idleUntil { picker.binding.rv.findViewHolderForAdapterPosition(0) != null }
        // Only proof.png is seeded, so cell 0 is that image.
        picker.binding.rv.cell(0, R.id.tvNO).performClick()
        picker.binding.tvRightButton.performClick()
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        return details
    }

    @Test
    fun aReportWhoseImageCannotBeUploadedIsNotSentAndCanBeRetried() {
        signIn("13800000502")
        val details = reportWithPickedImage()
        // Two cells after a single pick show that the picked image reached the form.
        assertEquals(2, details.binding.rvImages.adapter!!.itemCount)

        details.findViewById<EditText>(R.id.imageView).setText("广告骚扰")
        StubServer.shutdown() // the image host is unreachable
        val submit = details.findViewById<View>(R.id.tvRightButton)
        submit.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "图片上传失败" }
        // The button is enabled again, so the user can retry.
        assertTrue(submit.isEnabled)
        assertTrue(synchronized(StubServer.store) { StubServer.store.table("reports").isEmpty() })
    }

    @Test
    fun aReportRetriedAfterItFailedCarriesItsImageOnce() {
        signIn("13800000503")
        val details = reportWithPickedImage()

        val submit = details.findViewById<View>(R.id.tvRightButton)
        val main = shadowOf(Looper.getMainLooper())
        // Holding the store lock while the click and its main-thread work run keeps the server
        // from finishing the upload until the block ends.
        synchronized(StubServer.store) { submit.performClick(); main.idle() } // the image host waits
        // Sleeps in 20 ms steps while the main looper is idle, for about 10 seconds at most. Once
        // the upload's callback is queued, the loop runs out its count without sleeping.
        repeat(500) { if (main.isIdle) Thread.sleep(20) } // the image is up; the report waits for the main thread
        StubServer.shutdown() // so the report itself can't be sent
        idleUntil { ShadowToast.getTextOfLatestToast() == "反馈失败！" && submit.isEnabled }
        StubServer.start()
        // With the server back, the second attempt goes through and the form finishes.
        submit.performClick()
        idleUntil { details.isFinishing }
        val images = synchronized(StubServer.store) { StubServer.store.table("reports").values.single().get("reportImages").asString }
        // A single entry: the image uploaded before the failure is not added a second time on
        // retry.
        assertEquals(1, images.split(",").size)
    }
}
