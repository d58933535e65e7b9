/*
 * Tests the report flow against the stub server. The first test goes from ReportReasonActivity to
 * ReportDetailsActivity and checks the single stored report row. The second takes a camera photo
 * on the details screen and checks that the crop intent gets a file-provider uri it is allowed to
 * write. Each activity is built from the intent recorded by the shadow of the context that started
 * it.
 */
package com.mi20.xs.report

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.common.itemView
import com.mi20.xs.common.storePost
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.media.Media
import com.mi20.xs.media.cell
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/** Reporting a post: a reason, then details, then createReport. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @Before
    fun start() = startServer()

    @Test
    fun aReasonAndDetailsMakeAReport() {
        // The author is created in the store without signing in on the app. Only the reporter
        // signs in.
        val author = StubServer.store.session("13800000061")
        // storePost gives the post id. It is passed on as an Int and compared with the stored
        // targetId as a Long.
        val post = storePost(author.userId, "违规内容")
        val me = signIn("13800000062")
        val app = StarApplication.getInstance()
        ReportReasonActivity.start(app, post.toInt())
        val reasons = Robolectric.buildActivity(ReportReasonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The first reason row is expected to carry the title of ContentIllegalType.entries[0],
        // which is checked below.
        itemView(reasons.findViewById<RecyclerView>(R.id.recyclerView), 0).performClick()
        val next = shadowOf(reasons).nextStartedActivity
        assertEquals(ReportDetailsActivity::class.java.name, next.component!!.className)

        val details = Robolectric.buildActivity(ReportDetailsActivity::class.java, next).setup().get()
        details.findViewById<EditText>(R.id.imageView).setText("广告骚扰")
        details.findViewById<View>(R.id.tvRightButton).performClick()

        // Finishing marks the end of the submission, so the table is read only after it.
        idleUntil { details.isFinishing }
        synchronized(StubServer.store) {
            // single() also checks that exactly one report was written.
            val row = StubServer.store.table("reports").values.single()
            assertEquals(post, row.get("targetId").asLong)
            assertEquals(me.userId, row.get("userId").asString)
            assertEquals(ContentIllegalType.entries[0].title, row.get("reportLabel").asString)
            assertEquals("广告骚扰", row.get("reportDetail").asString)
        }
    }

    @Test
    fun aPhotoTakenForTheReportIsCroppedIntoAUriTheCropAppMayWrite() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()) // Pictures inside the storage root, as on a device
        signIn("13800000063")
        Media.grantAlbum()
        val app = StarApplication.getInstance()
        ReportDetailsActivity.start(app, ContentIllegalType.entries[0], 7, 0)
        val details = Robolectric.buildActivity(ReportDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The first cell of the image grid opens the photo choice, and tv1 is the camera option.
        details.binding.rvImages.cell(0, R.id.iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv1).performClick()
        val camera = shadowOf(details).nextStartedActivityForResult.intent
        // An OK camera result with no data is enough for the screen to start the crop.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null)

        val crop = shadowOf(details).nextStartedActivityForResult.intent
        val out = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.mi20.xs.fileProvider", out.authority)
        assertEquals(out, crop.clipData!!.getItemAt(0).uri)
        // The output uri is placed in clipData with the write grant flag, so the crop app receives
        // permission to write to it.
        assertEquals(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, crop.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
}
