/*
 * Robolectric tests for the Community tab (MainActivity opened on tab 1) and for
 * LastVisitActivity, run against the stub server started before each test. Data is seeded through
 * the app's own Api after saving another user's token. Then the tested user signs in, the screen
 * is built, and idleUntil waits out the asynchronous loads. The device position is faked through
 * LocationClient and cleared after each test, so no position carries into the next one.
 */
package com.mi20.xs.community

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.mapapi.map.MapView
import com.mi20.xs.R
import com.mi20.xs.diary.DiaryTagActivity
import com.mi20.xs.http.Api
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.LastVisitActivity
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.main.fragment.star.StarSocietyFragment
import com.mi20.xs.search.MatchActivity
import com.mi20.xs.signIn
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Community tab's map and shortcuts, and the users seen in a map area. */
@RunWith(RobolectricTestRunner::class)
class CommunityMapTest {
    /**
     * A getter, so the application instance is read at each use rather than once at construction.
     */
    private val app get() = StarApplication.getInstance()

    @Before
    fun start() = startServer()

    @After
    fun noDevicePosition() = LocationClient.setDevicePosition(null)

    /** [mobile] records a location through the app's own API, as LocationUploadUtil does. */
    private fun recordedAt(mobile: String, lat: Double, lon: Double) {
        // The saved token picks the user that the following Api call acts as.
        SpUtils.getInstance(app).saveValue("token", StubServer.store.session(mobile).token)
        // toBlocking().first() waits for the reply, and code 1 is the success code these tests
        // expect. Latitude and longitude travel as strings.
        assertEquals(1, Api.getComApi().recordLocation("$lat", "$lon").toBlocking().first().code)
    }

    private fun communityTab(): Pair<MainActivity, View> {
        val intent = Intent(app, MainActivity::class.java).putExtra("index", 1)
        val act = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        var view: View? = null
        // Only top-level fragments are searched. The wait ends once StarSocietyFragment has
        // created its view.
        idleUntil { view = act.supportFragmentManager.fragments.filterIsInstance<StarSocietyFragment>().firstOrNull()?.view; view != null }
        return act to view!!
    }

    private fun tap(v: View, x: Float, y: Float) {
        // Down and up share one down time and one position, with the up 50 ms later, so the map
        // sees a tap rather than a drag.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun mapCentresOnTheDeviceAndAMarkerOpensItsArea() {
        // Another user records a location first, so a map area exists where the device will stand.
        recordedAt("13800000701", 30.005, 120.005)
        signIn("13800000700")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The faked position equals the recorded point, so the map centres on that area.
        LocationClient.setDevicePosition(BDLocation().apply { latitude = 30.005; longitude = 120.005; locType = 61 })
        val (act, tab) = communityTab()
        // With the permission granted, the permission guide stays hidden.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.rlCheckPermission).visibility)

        // The marker of the area the device stands in is drawn 30 px above the map's centre.
        val map = tab.findViewById<MapView>(R.id.bMapView)
        var started: Intent? = null
        // The tap is repeated until a screen starts, because the map and its marker appear only
        // after the asynchronous loads.
        idleUntil {
            tap(map, map.width / 2f, map.height / 2f - 31)
            started = shadowOf(act).nextStartedActivity
            started != null
        }
        assertEquals(LastVisitActivity::class.java.name, started!!.component?.className)
        // The area id from the extra is looked up in the mapAreas table, and its latitude must
        // match the recorded one within 1e-9. A missing extra gives 0, and the !! then throws.
        assertEquals(30.005, StubServer.store.table("mapAreas")[started!!.getIntExtra(LastVisitActivity.AREA_ID, 0).toLong()]!!.get("lat").asDouble, 1e-9)
    }

    @Test
    fun withoutPermissionTheGuideShowsAndNoAreaLoads() {
        // No permission is granted and no position is set, so both the guide and the empty-map
        // view show.
        signIn("13800000702")
        val (_, tab) = communityTab()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.rlCheckPermission).visibility)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.bMapEmptyView).visibility)
    }

    @Test
    fun shortcutsAndRecentCommunityOpenTheirScreens() {
        signIn("13800000703")
        // firstCommunity runs after signIn, so the detail fetch below is made as this user.
        // Opening the detail is what puts the community in the recent strip checked at the end.
        val visited = firstCommunity()
        Api.getComApi().getCommunityDetail(visited).toBlocking().first()
        val (act, tab) = communityTab()
        tab.findViewById<View>(R.id.ivCommunity).performClick()
        val category = shadowOf(act).nextStartedActivity
        assertEquals(CategoryActivity::class.java.name, category.component?.className)
        // The category screen receives tab index 1.
        assertEquals(1, category.getIntExtra("index", 0))
        tab.findViewById<View>(R.id.ivDiary).performClick()
        assertEquals(DiaryTagActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        tab.findViewById<View>(R.id.ivPair).performClick()
        assertEquals(MatchActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)

        val strip = tab.findViewById<RecyclerView>(R.id.rvLastVisit)
        // The strip fills asynchronously, and its first child is the community visited above.
        idleUntil { strip.childCount > 0 }
        strip.getChildAt(0).performClick()
        val detail = shadowOf(act).nextStartedActivity
        assertEquals(CommunityDetailActivity::class.java.name, detail.component?.className)
        assertEquals(visited, detail.getIntExtra("communityId", 0))
    }

    @Test
    fun lastVisitListsTheAreaUsersAndLoadsMore() {
        // Eleven users, with i from 10 to 20, record the same point.
        for (i in 10..20) recordedAt("138000007$i", 31.005, 121.005)
        // single() throws unless all eleven recordings fell into one area.
        val area = StubServer.store.table("mapAreas").keys.single().toInt()
        signIn("13800000704")
        val intent = Intent(app, LastVisitActivity::class.java).putExtra(LastVisitActivity.AREA_ID, area)
            .putExtra(LastVisitActivity.AREA_NAME, "区域$area").putExtra(LastVisitActivity.AREA_NUMBER, 11)
        val act = Robolectric.buildActivity(LastVisitActivity::class.java, intent).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rv)
        // The first page holds 10 users. Loading more brings the eleventh, and a null nextId means
        // there is no further page.
        idleUntil { list.adapter!!.itemCount == 10 }
        act.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        idleUntil { list.adapter!!.itemCount == 11 }
        assertNull(act.mData?.nextId)
    }

    private fun firstCommunity(): Int =
        Api.getComApi().categoryList.toBlocking().first().data[1].communityList[0].id
}
