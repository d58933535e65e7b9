/*
 * Drives the first-sign-in sex and avatar screen under Robolectric against StubServer, checking
 * results in StubServer.store and SpUtils as well as on screen. freshStart runs before each test,
 * and each test signs in with its own number so the two users never share server rows. The avatar
 * test walks the result chain in order: the dialog, the camera intent, a file placed where the
 * screen reads it, the camera result, the crop intent, the crop result, and then polling until the
 * upload lands.
 */
package com.mi20.xs.mine

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.login.freshStart
import com.mi20.xs.login.nextStarted
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** After the first sign-in: the sex is saved, and an avatar can be taken, cropped and uploaded. */
@RunWith(RobolectricTestRunner::class)
class ChooseSexActivityTest {
    @Before
    fun start() = freshStart()

    @Test
    fun theChosenSexIsSavedAndTheMainScreenOpens() {
        val session = signIn("13800000401")
        // The flag is cleared first, so the later assertion that it reads true proves the save set
        // it.
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("chooseSex", false)
        val screen = Robolectric.buildActivity(ChooseSexActivity::class.java).setup().get()

        screen.binding.sexContainer.girlContainer.performClick()
        screen.binding.sexContainer.save.performClick()

        assertEquals(MainActivity::class.java.name, nextStarted(screen).component?.className)
        // The girl row is stored as sex 2; the profile tests map the boy row to 1.
        assertEquals(2, StubServer.store.user(session.userId)!!.sex)
        assertTrue(SpUtils.getInstance(StarApplication.getInstance()).getValue("chooseSex", false))
    }

    @Test
    fun aPhotoTakenAndCroppedBecomesTheAvatar() {
        val session = signIn("13800000402")
        // With these granted up front, the tap goes straight to the camera without a permission
        // prompt.
        shadowOf(StarApplication.getInstance()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
        )
        val screen = Robolectric.buildActivity(ChooseSexActivity::class.java).setup().get()

        screen.binding.ivAvatar.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv1).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera result below carries no data intent, so the 400×400 JPEG must already sit at
        // copyPath, the file the screen goes on to crop.
        FileOutputStream(screen.copyPath).use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
        val crop = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null)

        val user = StubServer.store.user(session.userId)!!
        // The upload completes asynchronously, so the test idles until the stored avatar is
        // non-empty, reading it under the store's lock like every other store access here.
        idleUntil { synchronized(StubServer.store) { user.avatar.isNotEmpty() } }
        assertTrue(user.avatar.startsWith("avatar/${session.userId}/"))
        assertNotNull(synchronized(StubServer.store) { StubServer.store.files[user.avatar] })
    }
}
