/*
 * Tests fill ReleaseServeActivity's form, including an image written to the cache, and publish it
 * to the stub server. The success test reads the single stored service row and checks that its
 * image key refers to a file the server holds. The failure test shuts the server down after the
 * form is built and expects a toast, with the form kept open. The @After restart brings the server
 * back, since the failure test leaves it down.
 */
package com.mi20.xs.fw

import android.graphics.Bitmap
import com.mi20.xs.idleUntil
import com.mi20.xs.rw.RwFixtures.rows
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Publishing a service, with its image uploaded, and a failed upload giving the form back. */
@RunWith(RobolectricTestRunner::class)
class ReleaseServeActivityTest {
    @Before
    fun start() = startServer()

    @After
    fun restart() = StubServer.start()

    private fun form(): ReleaseServeActivity {
        val activity = Robolectric.buildActivity(ReleaseServeActivity::class.java).setup().get()
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "serve.png")
        // A real 64×64 PNG is written so the upload has an actual file to send.
        image.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The image path goes straight into the view model's local image list instead of through a
        // picker.
        activity.mViewModel.getLocalImages().add(image.absolutePath)
        activity.binding.apply {
            et.setText("上门做饭")
            etFree.setText("88")
            etNumber.setText("5")
            // Tapping tvSceneTwo sets the scene that the server stores as "offline".
            tvSceneTwo.performClick()
        }
        return activity
    }

    @Test
    fun aServiceIsPublishedWithItsImage() {
        val me = signIn("13800001601")
        val activity = form()
        activity.binding.head.tvRightButton.performClick()
        idleUntil(10000) { activity.isFinishing }

        val service = rows("service").single()
        assertEquals(me.userId, service["publisherId"].asString)
        assertEquals("offline", service["sceneType"].asString)
        assertEquals(5, service["totalShares"].asInt)
        val key = service["images"].asJsonArray.single().asString
        // Uploaded images are stored under a key that starts with server/<userId>/.
        assertEquals(true, key.startsWith("server/${me.userId}/"))
        assertEquals(true, StubServer.store.files.containsKey(key))
    }

    @Test
    fun aFailedUploadGivesTheFormBack() {
        signIn("13800001602")
        val activity = form()
        // The server goes down only after the form is ready, so only the publish step meets the
        // failure.
        StubServer.shutdown()
        activity.binding.head.tvRightButton.performClick()
        idleUntil(10000) { ShadowToast.getTextOfLatestToast() == "图片上传失败" }

        assertFalse(activity.isFinishing)
        // After the failed upload the publish button is enabled again, so the user can retry.
        assertEquals(true, activity.binding.head.tvRightButton.isEnabled)
    }
}
