/*
 * Checks the main screen's home tab. Its pager opens on a fixed page, its search and "+" entries
 * start the expected screens, and with location permission granted a set device position makes the
 * app record a visit on the stub server. Screen starts are read through started(act). The "+" menu
 * is a popup window, reached through Robolectric's shadow of the application.
 */
package com.mi20.xs.main

import android.Manifest
import android.view.View
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.mi20.xs.idleUntil
import com.mi20.xs.stub.server.StubServer
import androidx.viewpager.widget.ViewPager
import com.mi20.xs.R
import com.mi20.xs.add.ReleaseSomethingActivity
import com.mi20.xs.common.allFragments
import com.mi20.xs.common.launchMain
import com.mi20.xs.common.started
import com.mi20.xs.main.fragment.home.HomeFragmentNew
import com.mi20.xs.search.SearchActivity
import com.mi20.xs.contact.UserSearchActivity
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Discovery tab: its feeds open on recommend, search, and the "+" menu's publish entry. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentNewTest {
    @Before
    fun start() = startServer()

    @Test
    fun opensOnRecommendAndOffersSearchAndPublishing() {
        signIn("13800000021")
        val act = launchMain(0)
        val home = allFragments(act).filterIsInstance<HomeFragmentNew>().single().requireView()
        // The pager starts on index 2, not on its first page.
        assertEquals(2, home.findViewById<ViewPager>(R.id.vp).currentItem)

        home.findViewById<View>(R.id.search).performClick()
        assertEquals(SearchActivity::class.java.name, started(act))

        // Each click on add builds a new popup, so latestPopupWindow is read again after every
        // click. The tv1 entry leads on to a dialog whose tvReleaseHub entry starts the publish
        // screen.
        home.findViewById<View>(R.id.add).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReleaseHub).performClick()
        assertEquals(ReleaseSomethingActivity::class.java.name, started(act))

        home.findViewById<View>(R.id.add).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv2).performClick()
        assertEquals(UserSearchActivity::class.java.name, started(act))
        home.findViewById<View>(R.id.add).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv4).performClick()
        assertEquals(FeedbackActivity::class.java.name, started(act))
    }

    @Test
    fun withLocationPermissionTheDevicePositionIsUploaded() {
        val me = signIn("13800000022")
        // Both permissions are granted before launch, so the location request can run during
        // startup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The position is set on the LocationClient class itself, not on an instance, so the
        // finally block sets it back to null; otherwise it would carry into later tests run in the
        // same process.
        LocationClient.setDevicePosition(BDLocation().apply { locType = BDLocation.TypeGpsLocation; latitude = 31.23; longitude = 121.47 })
        try {
            launchMain(0)
            // The visit is uploaded asynchronously, so the test polls the mapVisits table under
            // the store lock until a row with this user's id appears.
            idleUntil { synchronized(StubServer.store) { StubServer.store.table("mapVisits").values.any { it.get("userId").asString == me.userId } } }
        } finally {
            LocationClient.setDevicePosition(null)
        }
    }
}
