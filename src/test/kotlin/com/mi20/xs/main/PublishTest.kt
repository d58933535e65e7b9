/*
 * Opens the publish screen directly and submits through its right-hand button, then checks the
 * stub server's posts table. The screen finishing is the sign that a post went through. A text
 * post is stored with the user's id and earns a PUBLISH reward. An empty post leaves the screen
 * open and the table empty. A picked image is uploaded first, and the post then carries the stored
 * file's key.
 */
package com.mi20.xs.main

import android.content.Intent
import android.widget.EditText
import android.view.View
import android.app.Activity
import com.mi20.xs.R
import com.mi20.xs.bean.MediaData
import com.mi20.xs.common.itemView
import org.robolectric.Shadows.shadowOf
import com.mi20.xs.add.ReleaseSomethingActivity
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.RewardArea
import com.mi20.xs.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Publishing a post from the "+" menu's screen. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {
    @Before
    fun start() = startServer()

    /**
     * Every test opens the screen with the type extra set to 0.
     */
    private fun open() = Robolectric.buildActivity(
        ReleaseSomethingActivity::class.java,
        Intent(StarApplication.getInstance(), ReleaseSomethingActivity::class.java).putExtra("type", 0)
    ).setup().get()

    @Test
    fun aTextPostIsStoredAndEarnsThePublishReward() {
        val me = signIn("13800000041")
        val act = open()
        assertEquals(View.GONE, act.findViewById<View>(R.id.rg).visibility) // no choice that the post doesn't keep
        act.findViewById<EditText>(R.id.et).setText("今天天气很好")
        act.findViewById<View>(R.id.tvRightButton).performClick()

        // The store is read only after the screen finishes, which happens once the post has been
        // accepted.
        idleUntil { act.isFinishing }
        synchronized(StubServer.store) {
            val row = StubServer.store.table("posts").values.single()
            assertEquals("今天天气很好", row.get("content").asString)
            assertEquals(me.userId, row.get("userId").asString)
            assertTrue(StubServer.store.user(me.userId)!!.rewards.any { it.type == RewardArea.PUBLISH })
        }
    }

    @Test
    fun anEmptyPostIsNotSent() {
        signIn("13800000042")
        val act = open()
        act.findViewById<View>(R.id.tvRightButton).performClick()
        // Gives pending work one bounded pass before the checks that nothing was sent.
        idleUntil(500) { true }
        assertFalse(act.isFinishing)
        assertTrue(synchronized(StubServer.store) { StubServer.store.table("posts").isEmpty() })
    }

    @Test
    fun aPickedImageIsUploadedAndItsKeyPosted() {
        signIn("13800000043")
        val png = java.io.File(StarApplication.getInstance().cacheDir, "pick.png")
        // A real 40 by 30 PNG is written into the cache directory so the upload has real image
        // bytes to send.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png)
        val act = open()
        // Tapping item 0 of the image grid starts a picker activity. The shadow captures that
        // intent so a result can be sent back to it.
        itemView(act.findViewById(R.id.rvImages), 0).findViewById<View>(R.id.iv).performClick()
        val pick = shadowOf(act).nextStartedActivity
        // Only the id, file path and mime type are set on the picked entry.
        val picked = MediaData(1L, duration = null, albumName = null, filePath = png.absolutePath, thumbNailPath = null,
            mimeType = "image/png", latitude = null, longitude = null)
        // The result carries the picked entry as a list under the images extra.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("images", arrayListOf(picked)))
        act.findViewById<EditText>(R.id.et).setText("配图")
        act.findViewById<View>(R.id.tvRightButton).performClick()

        // The longer limit covers the upload, which runs before the post is sent.
        idleUntil(10000) { act.isFinishing }
        synchronized(StubServer.store) {
            val key = StubServer.store.table("posts").values.single().get("images").asString
            // The key is passed as the failure message. It must start with post/ and also be
            // present in the store's files.
            assertTrue(key, key.startsWith("post/") && StubServer.store.files.containsKey(key))
        }
    }
}
