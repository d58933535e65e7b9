/*
 * Tests the Mine tab's header, its cover upload, and the fans and following screens it opens.
 * mine() seeds the signed-in user and a second user who follows them, launches the main screen and
 * finds the single MineFragment. It then waits until the header shows the seeded name, so later
 * checks see loaded data. Navigation is checked through the intents the header starts, and follow
 * changes through the store's follows sets, read under its lock.
 */
package com.mi20.xs.mine

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.common.allFragments
import com.mi20.xs.common.itemView
import com.mi20.xs.common.launchMain
import com.mi20.xs.databinding.FragmentMineBinding
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.idleUntil
import com.mi20.xs.main.fragment.mine.MineFragment
import com.mi20.xs.mine.edit.MineEditDataActivity
import com.mi20.xs.mine.fans.FollowNdFansActivity
import com.mi20.xs.mine.fans.ui.StarFansFragment
import com.mi20.xs.rw.TaskOrderActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Mine tab's header and tabs, its cover upload, and the fans / following lists it opens. */
@RunWith(RobolectricTestRunner::class)
class MineProfileTest {
    @Before
    fun start() = startServer()

    private lateinit var me: String
    private lateinit var fan: String

    /** Signs in "星河" with one fan, "小明", whom they do not follow back; opens the Mine tab. */
    private fun mine(): Pair<MainActivity, FragmentMineBinding> {
        me = signIn("13800001131").userId
        synchronized(StubServer.store) {
            StubServer.store.user(me)!!.nickname = "星河"
            fan = StubServer.store.session("13800001132").userId
            // Adding me to the fan's follows gives me exactly one fan, while me follows no one.
            StubServer.store.user(fan)!!.apply { nickname = "小明"; follows += me }
        }
        val main = launchMain(3)
        val mine = allFragments(main).filterIsInstance<MineFragment>().single().binding
        // The name appears only once the profile has loaded, so header checks after this see
        // server data.
        idleUntil { mine.layoutHead.tvName.text == "星河" }
        return main to mine
    }

    @Test
    fun theHeaderLeadsToFansEditingAndAllOrders() {
        val (main, head) = mine()
        assertEquals("1", head.layoutHead.tvFansNum.text.toString())
        assertEquals(6, head.tabLayout.tabCount)

        head.layoutHead.tvFans.performClick()
        val fans = shadowOf(main).nextStartedActivity
        assertEquals(FollowNdFansActivity::class.java.name, fans.component?.className)
        // The fan count travels as an extra under KYE_FANS_NUM; using -1 as the default makes a
        // missing extra fail the check.
        assertEquals(1, fans.getIntExtra(FollowNdFansActivity.KYE_FANS_NUM, -1))
        head.layoutHead.btEdit.performClick()
        assertEquals(MineEditDataActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        head.layoutHead.btnAttention.performClick()
        assertEquals(TaskOrderActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun fansAndFollowTappedBeforeTheProfileLoadsDoNothing() {
        signIn("13800001131")
        // Holding the store keeps the stand-in from answering the profile until the taps are made.
        val main = synchronized(StubServer.store) {
            launchMain(3).also { main ->
                val head = allFragments(main).filterIsInstance<MineFragment>().single().binding.layoutHead
                head.tvFans.performClick()
                head.tvFollow.performClick()
            }
        }
        // Neither tap started a screen, because the profile they need had not yet arrived.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aCroppedCoverIsUploadedAndSaved() {
        val (main, _) = mine()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "cover.png")
        file.outputStream().use { Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Calling cropSuccess directly skips the picker and the cropper, and starts the upload
        // with an 8×4 PNG.
        allFragments(main).filterIsInstance<MineFragment>().single().cropSuccess(file)

        idleUntil { synchronized(StubServer.store) { StubServer.store.user(me)!!.cover.isNotEmpty() } }
        synchronized(StubServer.store) {
            // The stored path is expected as cover/<id>/cover.png, matching the file's name, and
            // the file itself is kept under that key.
            assertEquals("cover/$me/cover.png", StubServer.store.user(me)!!.cover)
            assertTrue("cover/$me/cover.png" in StubServer.store.files)
        }
    }

    /**
     * Each page of FollowNdFansActivity is a StarFansFragment told its page through
     * section_number; in these tests 0 is the fans page and 1 the following page.
     */
    private fun list(screen: FollowNdFansActivity, section: Int): RecyclerView =
        allFragments(screen).filterIsInstance<StarFansFragment>()
            .single { it.requireArguments().getInt("section_number") == section }.requireView().findViewById(R.id.rvContact)

    @Test
    fun aFanIsFollowedBackAndThenUnfollowedFromTheFollowingTab() {
        val (main, head) = mine()
        head.layoutHead.tvFans.performClick()
        val screen = Robolectric.buildActivity(FollowNdFansActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val row = itemView(list(screen, 0), 0)
        assertEquals("小明", row.findViewById<TextView>(R.id.tvName).text.toString())
        // Following back the only fan adds them to me's follows on the server.
        row.findViewById<View>(R.id.tvJoin).performClick()
        idleUntil { synchronized(StubServer.store) { fan in StubServer.store.user(me)!!.follows } }
        // The row's button text changes to the followed string once the reply arrives, so the row
        // is looked up again rather than reusing the old view.
        idleUntil { itemView(list(screen, 0), 0).findViewById<TextView>(R.id.tvJoin).text == screen.getString(R.string.followed) }

        head.layoutHead.tvFollow.performClick()
        val following = Robolectric.buildActivity(FollowNdFansActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Opening from the follow count lands on page 1, where the fan now shows as followed.
        assertEquals(1, following.binding.viewPager.currentItem)
        val followed = itemView(list(following, 1), 0)
        assertEquals("小明", followed.findViewById<TextView>(R.id.tvName).text.toString())
        followed.findViewById<View>(R.id.tvJoin).performClick()
        // Tapping the same button there unfollows the fan, which empties me's follows.
        idleUntil { synchronized(StubServer.store) { StubServer.store.user(me)!!.follows.isEmpty() } }
    }
}
