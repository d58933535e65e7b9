/*
 * Exercises MineEditDataActivity and the editors it launches, checking each change both on screen
 * and in the server's copy of the user. edit() seeds a known user, fetches the profile through Api
 * as the app would, caches it in UserUtil and hands it to the screen as the "data" extra. Text
 * edits go through editText, which builds MineEditTextActivity from the started intent, and then
 * returnTo, which waits for the editor to finish and feeds its result back. Without that hand-back
 * the parent screen never sees the new value. Each test also checks that fields it did not touch
 * keep their seeded values.
 */
package com.mi20.xs.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import com.mi20.xs.common.itemView
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.mine.edit.MineEditDataActivity
import com.mi20.xs.mine.edit.MineEditTextActivity
import com.mi20.xs.mine.setting.about.IntroduceActivity
import com.mi20.xs.mine.setting.tag.MineTagActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.UserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Editing the profile: name, 星社ID, sex, introduction and tags, each saved by the server and shown again. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    @Before
    fun start() = startServer()

    private lateinit var me: String

    /** The edit screen as MineFragment opens it, for "星河" with 星社ID xh2020. */
    private fun edit(): MineEditDataActivity {
        // me is set here, so user() only works after edit() has run.
        me = signIn("13800001141").userId
        synchronized(StubServer.store) { StubServer.store.user(me)!!.apply { nickname = "星河"; xingSheId = "xh2020"; introduce = "旧介绍" } }
        // toBlocking().first() waits for the single reply, so the intent carries the server's
        // current profile, including the values seeded just above.
        val info = Api.getComApi().getUserInfo(me).toBlocking().first().data!!
        UserUtil.saveUserInfo(info)
        // The 星社ID is cached separately, which lets the tests check that a name or sex change
        // leaves it at xh2020.
        UserUtil.setUserXsId(info.xingSheId)
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), MineEditDataActivity::class.java).putExtra("data", info)
        return Robolectric.buildActivity(MineEditDataActivity::class.java, intent).setup().get()
    }

    /** Opens the text editor from [row], types [text] and saves; returns the editor. */
    private fun editText(screen: MineEditDataActivity, row: View, text: String): MineEditTextActivity {
        row.performClick()
        // The row opens the editor for a result, and the started intent is reused to build the
        // editor so it receives the same extras.
        val intent = shadowOf(screen).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(MineEditTextActivity::class.java, intent).setup().get()
        editor.binding.etSearch.setText(text)
        editor.binding.head.tvRightButton.performClick()
        return editor
    }

    private fun returnTo(screen: Activity, editor: Activity) {
        // Saving may go to the server first, so the result is read only once the editor has
        // finished. resultCode and resultIntent are then replayed into the parent as if the
        // platform had delivered them.
        idleUntil { editor.isFinishing }
        shadowOf(screen).receiveResult(editor.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    /**
     * The user is fetched afresh on each call and under the store's lock, so polls see changes
     * made while the app's requests are being served.
     */
    private fun user() = synchronized(StubServer.store) { StubServer.store.user(me)!! }

    @Test
    fun aNewNameAndSexAreSavedAndTheIdIsKept() {
        val screen = edit()

        returnTo(screen, editText(screen, screen.binding.nameContainer, "新名字"))
        assertEquals("新名字", screen.binding.tvName.text.toString())
        assertEquals("xh2020", UserUtil.getUserXsId())
        screen.binding.sexyContainer.performClick()
        ShadowDialog.getLatestDialog().apply { findViewById<View>(R.id.girlContainer).performClick(); findViewById<View>(R.id.save).performClick() }

        // Sex is saved straight from the dialog with no result hand-back, so the test polls the
        // store until the girl choice arrives as 2.
        idleUntil { user().sex == 2 }
        assertEquals("新名字", user().nickname)
        assertEquals("xh2020", user().xingSheId)
        assertEquals("xh2020", screen.binding.tvId.text.toString())
        assertEquals("旧介绍", user().introduce)
    }

    @Test
    fun aNewIdNeedsALetterAndMustBeFree() {
        val screen = edit()
        // A second user already owns taken1, so choosing it must be refused by the server rather
        // than by the local check.
        synchronized(StubServer.store) { StubServer.store.session("13800001142").let { StubServer.store.user(it.userId)!!.xingSheId = "taken1" } }

        val digits = editText(screen, screen.binding.idContainer, "123456")
        // An all-digit ID fails the local letter rule at once, so the toast is there without
        // idling.
        assertEquals("至少包含大小写字母!", ShadowToast.getTextOfLatestToast())
        digits.binding.etSearch.setText("taken1")
        digits.binding.head.tvRightButton.performClick()
        // Only the server can find out the ID is taken, so the toast is awaited, and the editor
        // must stay open for another try.
        idleUntil { ShadowToast.getTextOfLatestToast() == "该星社ID已被使用" }
        assertFalse(digits.isFinishing)

        digits.binding.etSearch.setText("star88")
        digits.binding.head.tvRightButton.performClick()
        // The third try passes both checks; the editor finishes and its result updates the
        // parent's ID field.
        returnTo(screen, digits)
        assertEquals("star88", screen.binding.tvId.text.toString())
        idleUntil { user().xingSheId == "star88" }
        assertEquals("星河", user().nickname)
    }

    @Test
    fun theIntroductionAndTagsAreSaved() {
        val screen = edit()
        screen.binding.introduceContainer.performClick()
        val intro = Robolectric.buildActivity(IntroduceActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        intro.binding.et.setText("喜欢摄影")
        intro.binding.head.tvRightButton.performClick()
        idleUntil { user().introduce == "喜欢摄影" }

        screen.binding.tagContainer.performClick()
        val tags = Robolectric.buildActivity(MineTagActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        tags.binding.tvTag.setText("摄影")
        tags.binding.head.tvRightButton.performClick()
        // The list reloads after the save, so a count of 1 shows the tag came back from the
        // server.
        idleUntil { tags.binding.rvUserTag.adapter?.itemCount == 1 }
        assertEquals(listOf("摄影"), user().tags.values.toList())
        assertEquals("摄影", itemView(tags.binding.rvUserTag, 0).findViewById<TextView>(R.id.item_tag).text.toString())

        itemView(tags.binding.rvUserTag, 0).performLongClick()
        // A long press only asks for confirmation; the confirm button is what deletes the tag.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { tags.binding.rvUserTag.adapter?.itemCount == 0 }
        assertEquals(0, user().tags.size)

        screen.binding.sexyContainer.performClick()
        ShadowDialog.getLatestDialog().apply { findViewById<View>(R.id.boyContainer).performClick(); findViewById<View>(R.id.save).performClick() }
        idleUntil { user().sex == 1 }
        // A later sex change must not overwrite the introduction saved earlier.
        assertEquals("喜欢摄影", user().introduce)
    }
}
