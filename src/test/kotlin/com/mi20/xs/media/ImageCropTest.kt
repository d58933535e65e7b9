/*
 * Runs the avatar and cover photo flows end to end under Robolectric, with the stub server behind
 * them. A choice dialog opens PickMediaActivity, and its result goes back to the screen after a
 * round trip through a Parcel. The screen then starts a crop intent. The test writes an image file
 * where that intent says the output goes, and checks that the upload lands in StubServer.store.
 * Every read of the store holds its lock, because the store changes while the test is polling it.
 */
package com.mi20.xs.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.provider.MediaStore
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.mi20.xs.R
import com.mi20.xs.common.allFragments
import com.mi20.xs.common.launchMain
import com.mi20.xs.idleUntil
import com.mi20.xs.main.fragment.mine.MineFragment
import com.mi20.xs.mine.ChooseSexActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.FileUtil
import com.mi20.xs.util.PhotoUtil
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

/** An album photo picked, cropped and uploaded: the avatar (ImageCropActivity), the cover (ImageProcessFragment). */
@RunWith(RobolectricTestRunner::class)
class ImageCropTest {
    @Before
    fun start() {
        // The order matters: the server must be running before any signIn call. Media.install must
        // run before Media.image can add files, and grantAlbum stops the picker from asking for
        // permission (compare the refusal test in PickMediaActivityTest).
        startServer()
        Media.install()
        Media.grantAlbum()
    }

    /** What the system hands back: the intent parcelled across the Binder. */
    private fun across(i: Intent): Intent {
        // Writing the intent into a Parcel and reading it back leaves only what survives
        // marshalling, which is what a caller gets from another activity. The parcel is recycled
        // only after the new intent has been built from it.
        val p = Parcel.obtain()
        i.writeToParcel(p, 0); p.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(p).also { p.recycle() }
    }

    @Test
    fun anAlbumPhotoIsCroppedAndUploadedAsTheAvatar() {
        // The session's userId is the key used later to find this user's avatar in the store.
        val session = signIn("13800000501")
        Media.image("Camera", "me.png", 100)
        val screen = Robolectric.buildActivity(ChooseSexActivity::class.java).setup().get()
        screen.binding.ivAvatar.performClick()
        // In the choice dialog, tv2 is the album option; ReportTest uses tv1 to reach the camera.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv2).performClick()

        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        // The picker is asked for one item. With scanType 1 it lists images only (see
        // previewSelectsAndItsResultGoesToTheCaller, where 1 hides the videos).
        assertEquals(1, pick.getIntExtra("limit", 0))
        assertEquals(1, pick.getIntExtra("scanType", 0))
        val picker = Robolectric.buildActivity(PickMediaActivity::class.java, pick).setup().get()
        idleUntil { picker.binding.rv.findViewHolderForAdapterPosition(0) != null }
        // The tvNO badge selects the cell, and cell 0 is the only photo added here.
        picker.binding.rv.cell(0, R.id.tvNO).performClick()
        picker.binding.tvRightButton.performClick()
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, across(shadowOf(picker).resultIntent))

        // The system crop writes its output where the screen asked.
        val crop = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        assertEquals(1, crop.getIntExtra("aspectX", 0))
        // EXTRA_OUTPUT equals the data uri, so the crop reads from and writes to the same place.
        assertEquals(crop.data, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
        // The screen reads its cropped image from copyPath once the OK result arrives, so the file
        // must exist before receiveResult.
        Media.png(File(screen.copyPath), 180)
        // The data intent is null because the screen already knows where the output is.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null)

        val user = StubServer.store.user(session.userId)!!
        idleUntil { synchronized(StubServer.store) { user.avatar.isNotEmpty() } }
        // Taking the key up to its last slash and adding "/" checks that the file sits directly
        // under the user's folder. For example, "avatar/42/x.jpg" gives "avatar/42/".
        assertEquals("avatar/${session.userId}/", user.avatar.substringBeforeLast('/') + "/")
        val stored = synchronized(StubServer.store) { StubServer.store.files[user.avatar]!! }
        // The uploaded bytes must match the file of the same name in the app's external files dir,
        // and the content type is JPEG even though the picked file was a PNG.
        assertArrayEquals(File(screen.getExternalFilesDir(null), user.avatar.substringAfterLast('/')).readBytes(), stored.bytes)
        assertEquals("image/jpeg", stored.contentType)
    }

    @Test
    fun anAlbumPhotoIsCroppedToTheCoverFromTheMineTab() {
        val me = signIn("13800000507").userId
        Media.image("Camera", "sky.png", 100)
        // single() fails unless exactly one MineFragment is attached to the main screen.
        val main = launchMain(3)
        val mine = allFragments(main).filterIsInstance<MineFragment>().single()
        // The test waits for the name to load so that the header is bound before the cover is
        // clicked.
        idleUntil { mine.binding.layoutHead.tvName.text.isNotEmpty() }
        mine.binding.layoutHead.ivCover.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv2).performClick()

        val pick = shadowOf(main).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(PickMediaActivity::class.java, pick).setup().get()
        idleUntil { picker.binding.rv.findViewHolderForAdapterPosition(0) != null }
        picker.binding.rv.cell(0, R.id.tvNO).performClick()
        picker.binding.tvRightButton.performClick()
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, across(shadowOf(picker).resultIntent))

        val crop = shadowOf(main).nextStartedActivityForResult.intent
        // The cover crop asks for 10:7, unlike the avatar's 1:1.
        assertEquals(10, crop.getIntExtra("aspectX", 0))
        assertEquals(7, crop.getIntExtra("aspectY", 0))
        // Here the fragment owns the output path, although the crop result is delivered through
        // the activity.
        Media.png(File(mine.copyPath), 100)
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null)

        idleUntil { synchronized(StubServer.store) { StubServer.store.user(me)!!.cover.isNotEmpty() } }
        synchronized(StubServer.store) {
            val key = StubServer.store.user(me)!!.cover
            // The key is the assertion message, so a failure shows what was stored. The check
            // needs both the cover prefix and an entry in files.
            assertTrue(key, key.startsWith("cover/$me/") && key in StubServer.store.files)
        }
    }

    @Test
    fun photoUtilsCropWritesThroughTheAppsFileProvider() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()) // Pictures inside the storage root, as on a device
        signIn("13800000508")
        val screen = Robolectric.buildActivity(ChooseSexActivity::class.java).setup().get()
        // The callback is empty because only the started intent is inspected.
        val launcher = screen.activityResultRegistry.register("crop", ActivityResultContracts.StartActivityForResult()) {}
        val out = PhotoUtil.corpPhoto(screen, launcher, Media.image("Camera", "me.png", 100))
        val crop = shadowOf(screen).nextStartedActivityForResult.intent
        // The output uri must be the one FileUtil.getUri gives for the returned file, not a plain
        // file uri.
        assertEquals(FileUtil.getUri(out), crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
    }
}
