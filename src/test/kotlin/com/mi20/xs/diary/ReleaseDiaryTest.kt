/*
 * Robolectric tests drive the diary release screen against the stub server started before each
 * test, then check what the server stored. withTag opens ReleaseDiaryActivity, follows the tag
 * field into TagListActivity, taps the row whose text holds the tag name and waits for that name
 * to come back into the tag field. The first test adds text, a clipboard link and a camera photo,
 * then publishes and reads the diaries and diaryTags tables. The second test deletes the chosen
 * tag on the server before publishing and expects the screen to stay open and usable.
 */
package com.mi20.xs.diary

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.add.ReleaseDiaryActivity
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.RewardUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Writing a diary: text, a tag from TagListActivity, a camera image and a pasted link. */
@RunWith(RobolectricTestRunner::class)
class ReleaseDiaryTest {
    /**
     * A getter, so every use reads the application instance of the test that is running.
     */
    private val app get() = StarApplication.getInstance()

    @Before
    fun start() = startServer()

    /** Opens the release screen and picks the tag [name] in TagListActivity, as the user does. */
    private fun withTag(name: String): ReleaseDiaryActivity {
        val act = Robolectric.buildActivity(ReleaseDiaryActivity::class.java,
            Intent(app, ReleaseDiaryActivity::class.java).putExtra("type", 1)).setup().get()
        act.findViewById<View>(R.id.tvTag).performClick()
        // TagListActivity is built from the intent the release screen really started, so whatever
        // extras the screen sends reach it unchanged.
        val tags = Robolectric.buildActivity(TagListActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        val list = tags.findViewById<RecyclerView>(R.id.rvDiaryTag)
        // The tag rows appear only after the list loads from the server, so this waits until at
        // least one row view exists.
        idleUntil { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_tag).text.contains(name) }.performClick()
        // Picking a tag must finish the list screen, and the picked name must then appear in tvTag
        // on the release screen.
        assertTrue(tags.isFinishing)
        idleUntil { act.findViewById<TextView>(R.id.tvTag).text == name }
        return act
    }

    @Test
    fun publishesTextTagCameraImageAndLinkAndMarksTheDay() {
        val me = signIn("13800000910")
        // These permissions are granted up front, so the camera and image paths go ahead without
        // stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        val act = withTag("旅行")
        act.findViewById<EditText>(R.id.et).setText("今天去爬山")
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("l", "http://music.example/1"))
        act.findViewById<View>(R.id.tvLink).performClick()

        act.findViewById<View>(R.id.tvImageAdd).performClick()
        // tv1 in the dialog that tvImageAdd opens is the choice that starts the capture intent
        // checked below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv1).performClick()
        var camera: Intent? = null
        // camera is assigned inside the condition, so the intent caught on the passing check is
        // still there after the wait.
        idleUntil { camera = shadowOf(act).nextStartedActivityForResult?.intent; camera != null }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera!!.action)
        // The photo is written to cacheDir/temp/ under the last path segment of the EXTRA_OUTPUT
        // uri, which is where the screen is expected to look.
        val shot = File(app.cacheDir, "temp/" + camera!!.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment)
        // A real 40×30 JPEG is written before the result is delivered, so the screen finds an
        // image at the output location.
        shot.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result carries no data intent. The screen has to read the photo from the location it
        // chose, not from the result.
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null)
        idleUntil { act.findViewById<RecyclerView>(R.id.rvImages).adapter!!.itemCount >= 1 }

        act.findViewById<View>(R.id.tvRightButton).performClick()
        // This wait is longer than the others because publishing includes the image upload.
        idleUntil(10000) { act.isFinishing }
        // single() also checks that exactly one diary was stored.
        val diary = StubServer.store.table("diaries").values.single()
        assertEquals("今天去爬山", diary.get("content").asString)
        assertEquals("http://music.example/1", diary.get("musicUrl").asString)
        // images is stored as one comma-separated string. Splitting it gives one entry for the one
        // photo.
        assertEquals(1, diary.get("images").asString.split(',').size)
        // The diary keeps only tagId. The tag name is checked by looking that id up in diaryTags.
        assertEquals("旅行", StubServer.store.table("diaryTags")[diary.get("tagId").asLong]!!.get("tagName").asString)
        assertTrue(RewardUtil.hasPublishedToday(me.userId))
    }

    @Test
    fun aRefusedDiaryUnlocksTheScreen() {
        signIn("13800000911")
        val act = withTag("学习")
        act.findViewById<EditText>(R.id.et).setText("作业")
        // The tag was already picked on screen, so the publish request names a tag the server no
        // longer has.
        StubServer.store.table("diaryTags").values.removeAll { it.get("tagName").asString == "学习" }
        val publish = act.findViewById<View>(R.id.tvRightButton)
        publish.performClick()
        // This is checked right after the click, before any idling, so it sees the dialog the
        // screen shows while the request is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The publish button becoming enabled again marks the refusal as handled. The dialog must
        // be gone and the screen still open.
        idleUntil { publish.isEnabled }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        assertTrue(!act.isFinishing)
    }
}
