/*
 * Tests publishing and editing a paid task on ReleaseTaskActivity. The pay dialog splits the total
 * between the cash balance and Alipay. A balance that covers the total publishes at once (status
 * 2), while any part left to Alipay keeps the task at status 1 and leaves the balance untouched.
 * PayTask.answerPaidForTests decides what Alipay answers and is reset after each test. The edit
 * tests check that four images leave no room for more, and that a retry after a refused send does
 * not upload a new image twice.
 */
package com.mi20.xs.rw

import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import com.google.gson.Gson
import com.mi20.xs.http.Api
import java.io.File
import org.robolectric.RuntimeEnvironment
import com.alipay.sdk.app.PayTask
import com.mi20.xs.R
import com.mi20.xs.idleUntil
import com.mi20.xs.rw.RwFixtures.cash
import com.mi20.xs.rw.RwFixtures.clickInDialog
import com.mi20.xs.rw.RwFixtures.giveCash
import com.mi20.xs.rw.RwFixtures.rows
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.mi20.xs.util.DialogUtil
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Publishing a paid task: the pay dialog's split, balance-only publishing, and Alipay left unpaid. */
@RunWith(RobolectricTestRunner::class)
class ReleaseTaskActivityTest {
    @Before
    fun start() = startServer()

    /**
     * The flag is static, so a paid answer set by one test would otherwise carry into the next.
     */
    @After
    fun unpaid() { PayTask.answerPaidForTests = false }

    /** Opens the screen, fills the form (10 yuan × 2 shares, online) and taps 发布; returns the activity. */
    private fun fillAndRelease(): ReleaseTaskActivity {
        val activity = Robolectric.buildActivity(ReleaseTaskActivity::class.java).setup().get()
        // The pay dialog's split depends on the balance, so the form is sent only once the balance
        // has loaded.
        idleUntil { activity.mViewModel.accountBalanceInfo.value != null }
        activity.binding.apply {
            et.setText("帮忙取快递")
            etFree.setText("10")
            etNumber.setText("2")
            // tvSceneOne selects the online scene, which is stored as sceneType "online".
            tvSceneOne.performClick()
            head.tvRightButton.performClick()
        }
        return activity
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun aBalanceThatCoversTheTotalPublishesAtOnce() {
        val me = signIn("13800001001")
        // 10 yuan × 2 shares = 20. The 30 balance covers it, so the dialog shows ￥20.00元 and 30 −
        // 20 = 10 remains.
        giveCash(me.userId, 30.0)
        val activity = fillAndRelease()
        assertEquals("￥20.00元", dialogText(R.id.tvPrice))

        clickInDialog(R.id.tvConfirm)
        idleUntil { activity.isFinishing }

        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast())
        val task = rows("task").single()
        assertEquals(2, task["status"].asInt)
        assertEquals("帮忙取快递", task["description"].asString)
        assertEquals("online", task["sceneType"].asString)
        assertEquals(10.0, cash(me.userId), 0.001)
    }

    @Test
    fun aShortBalanceLeavesTheRestToAlipayAndTheTaskUnpaid() {
        val me = signIn("13800001002")
        // A 15 balance against a 20 total leaves 5 for Alipay. Because the unpaid answer keeps the
        // balance at 15, nothing was taken from it.
        giveCash(me.userId, 15.0)
        val activity = fillAndRelease()
        assertEquals("支付宝支付￥5.00元", dialogText(R.id.tvPriceDesc))

        clickInDialog(R.id.tvConfirm)
        // The task row and a re-enabled button mark the end of the request. The short sleep and
        // one more idle pass let any late callback run before the test asserts that the screen did
        // not close.
        idleUntil { rows("task").isNotEmpty() && activity.binding.head.tvRightButton.isEnabled }
        Thread.sleep(200)
        idleUntil { true }

        assertFalse(activity.isFinishing)
        assertEquals(1, rows("task").single()["status"].asInt)
        assertEquals(15.0, cash(me.userId), 0.001)
    }

    @Test
    fun aPaidAlipayAnswerClosesTheScreen() {
        signIn("13800001003")
        // With no balance the whole 20 goes to Alipay, and the paid answer closes the screen while
        // the row still reads status 1.
        PayTask.answerPaidForTests = true
        val activity = fillAndRelease()

        clickInDialog(R.id.tvConfirm)
        idleUntil { activity.isFinishing }

        assertTrue(rows("task").single()["status"].asInt == 1)
    }

    @Test
    fun anUnpaidTaskIsEditedFromMyDetailsWithNoRoomForMoreImagesAndPaidFromTheBalance() {
        val me = signIn("13800001004")
        // Four stored images fill the task, which the edit screen shows as 4/4.
        val images = (1..4).map { "task/${me.userId}/$it.jpg" }
        val id = RwFixtures.task(me.userId, "旧内容", price = "5", shares = 2, paid = false, images = images)
        giveCash(me.userId, 10.0)
        val details = Robolectric.buildActivity(MyTaskDetailsActivity::class.java, RwFixtures.taskIntent(MyTaskDetailsActivity::class.java, id)).setup().get()
        idleUntil { details.mViewModel.bean.value != null && details.mViewModel.isEditable.value == true }
        details.binding.tvEdit.performClick()
        val toEdit = RwFixtures.nextStarted(details)!!

        val edit = Robolectric.buildActivity(ReleaseTaskActivity::class.java, toEdit).setup().get()
        assertEquals("旧内容", edit.binding.et.text.toString())
        assertEquals("添加图片（4/4）", edit.binding.tvImageAdd.text.toString())
        // Granting the album and media permissions means the add tap cannot be stopped by a
        // permission request. If nothing starts, it is because there is no room for another image.
        shadowOf(edit.application).grantPermissions(*DialogUtil.getAlbumPermissions(), android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO)
        edit.binding.tvImageAdd.performClick()
        clickInDialog(R.id.tv2)
        assertNull(RwFixtures.nextStarted(edit))

        idleUntil { edit.mViewModel.accountBalanceInfo.value != null }
        edit.binding.et.setText("新内容")
        edit.binding.head.tvRightButton.performClick()
        clickInDialog(R.id.tvConfirm)
        idleUntil { edit.isFinishing }
        val task = rows("task").single()
        assertEquals("新内容", task["description"].asString)
        assertEquals(2, task["status"].asInt)
        // The 10 balance covers 5 × 2, so the edited task is paid (status 2) and keeps its 4
        // images.
        assertEquals(4, task["images"].asJsonArray.size())
    }

    @Test
    fun aRefusedEditCanBeSentAgainWithoutDoublingItsNewImage() {
        val me = signIn("13800001005")
        val id = RwFixtures.task(me.userId, "旧内容", price = "5", shares = 1, paid = false, images = listOf("task/${me.userId}/old.jpg"))
        val bean = Api.getComApi().getTasksDetails(id).toBlocking().first().data
        // Extras type "1" plus the task serialized with Gson open the screen to edit that task.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReleaseTaskActivity::class.java)
            .putExtra("type", "1").putExtra("data", Gson().toJson(bean))
        val edit = Robolectric.buildActivity(ReleaseTaskActivity::class.java, intent).setup().get()
        val image = File(edit.cacheDir, "new.png")
        // Writes a real 64×64 PNG and adds its path straight to localImages, so sending has a new
        // file to upload.
        image.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        edit.mViewModel.localImages.add(image.absolutePath)
        idleUntil { edit.mViewModel.accountBalanceInfo.value != null }

        // A price of 0 is refused with a toast, and the re-enabled button marks the end of the
        // refused attempt.
        edit.binding.etFree.setText("0")
        edit.binding.head.tvRightButton.performClick()
        clickInDialog(R.id.tvConfirm)
        idleUntil(10000) { ShadowToast.getTextOfLatestToast() == "请输入正确的金额" && edit.binding.head.tvRightButton.isEnabled }

        edit.binding.etFree.setText("6")
        edit.binding.head.tvRightButton.performClick()
        clickInDialog(R.id.tvConfirm)
        // The second send at 6 succeeds. The task then holds the old image plus one new one, 2 in
        // all, not 3.
        idleUntil(10000) { rows("task").single()["unitPrice"].asString == "6" }
        assertEquals(2, rows("task").single()["images"].asJsonArray.size())
    }
}
