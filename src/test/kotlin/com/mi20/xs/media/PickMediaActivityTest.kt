/*
 * Tests PickMediaActivity against a fake media store. Before each test it holds three images in
 * two albums, a five-second video and an 11-minute video that the picker must hide. The grid the
 * tests rely on lists v, b, c, a in that order. open starts the picker with limit and scanType
 * extras and waits until it has loaded. albumRows opens the album popup and lays out its list by
 * hand so that its rows can be found. paths parcels a result the way a caller would receive it and
 * returns the picked file paths in order.
 */
package com.mi20.xs.media

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.MediaData
import com.mi20.xs.idleUntil
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.media.adapter.AlbumAdapter
import com.mi20.xs.media.com.darsh.multipleimageselect.models.Album
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The album picker: scan, album dropdown, pick order and limit, the result, the preview round trip. */
@RunWith(RobolectricTestRunner::class)
class PickMediaActivityTest {
    /**
     * a, b, c and v hold the file paths that Media returned, which are compared with the paths in
     * the picker's result.
     */
    private lateinit var a: String
    private lateinit var b: String
    private lateinit var c: String
    private lateinit var v: String

    @Before
    fun media() {
        Media.install()
        a = Media.image("Camera", "a.png", 100)
        b = Media.image("Camera", "b.png", 300)
        c = Media.image("Screenshots", "c.png", 200)
        v = Media.video("Camera", "v.mp4", 400, 5000)
        Media.video("Camera", "long.mp4", 500, 11 * 60 * 1000L) // longer than the video filter allows
    }

    /**
     * With scanType 0, images and videos are listed together.
     */
    private fun open(limit: Int, scanType: Int = 0): PickMediaActivity {
        val intent = Intent(StarApplication.getInstance(), PickMediaActivity::class.java)
            .putExtra("limit", limit).putExtra("scanType", scanType)
        val act = Robolectric.buildActivity(PickMediaActivity::class.java, intent).setup().get()
        // Both conditions are needed: the progress bar shows the scan is done, and a bound first
        // cell shows the grid has been laid out.
        idleUntil { act.binding.pb.visibility == View.GONE && act.binding.rv.findViewHolderForAdapterPosition(0) != null }
        return act
    }

    private fun paths(result: Intent?): List<String?> {
        // Across the Binder, as the caller receives it.
        val p = Parcel.obtain()
        result!!.writeToParcel(p, 0); p.setDataPosition(0)
        val back = Intent.CREATOR.createFromParcel(p).also { p.recycle() }
        // The extras must resolve MediaData once they are read back from the parcel, before
        // getSerializableExtra can return the list.
        back.setExtrasClassLoader(MediaData::class.java.classLoader)
        // The order of the list is the pick order, which is what the assertions compare.
        return (back.getSerializableExtra("images") as ArrayList<*>).map { (it as MediaData).filePath }
    }

    private fun albumRows(act: PickMediaActivity): RecyclerView {
        act.binding.tvTitle.performClick()
        val rv = shadowOf(StarApplication.getInstance()).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.popRv)
        // The popup's list is measured and laid out by hand, 1000 wide and at most 4000 tall, so
        // that its view holders exist for row().
        rv.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1000, rv.measuredHeight)
        return rv
    }

    /**
     * This throws if position i is not bound, so callers wait or lay out first.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun picksInOrderUpToTheLimitAndReturnsThem() {
        Media.grantAlbum()
        val act = open(limit = 2)
        val rv = act.binding.rv
        assertEquals("图片和视频", act.binding.tvTitle.text.toString())
        // Newest first; the over-long video is filtered out.
        assertEquals(4, rv.adapter!!.itemCount)

        val albums = albumRows(act)
        val labels = (0 until albums.adapter!!.itemCount).map {
            albums.row(it).findViewById<TextView>(R.id.tvName).text.toString() + albums.row(it).findViewById<TextView>(R.id.tvSize).text
        }
        // The counts: all media 4 (the long video is left out), videos 1 (only v), Camera 3 (a, b,
        // v), Screenshots 1 (c). The combined rows come first, then one row per folder.
        assertEquals(listOf("图片和视频(4)", "所有视频(1)", "Camera(3)", "Screenshots(1)"), labels)
        albums.row(3).performClick()
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Screenshots", act.binding.tvTitle.text.toString())
        assertEquals(1, rv.adapter!!.itemCount)
        albumRows(act).row(2).performClick()
        idleUntil { act.binding.tvTitle.text.toString() == "Camera" && rv.adapter!!.itemCount == 3 } // its video too
        albumRows(act).row(0).performClick()
        // The wait runs until cell 3 is bound, so that positions 0 to 2 can be clicked.
        idleUntil { rv.adapter!!.itemCount == 4 && rv.findViewHolderForAdapterPosition(3) != null }

        rv.cell(2, R.id.tvNO).performClick() // c
        rv.cell(0, R.id.tvNO).performClick() // v
        // The badge numbers follow the click order, not the grid position. c was clicked first and
        // shows "1"; v, clicked second, shows "2".
        idleUntil { (rv.cell(0, R.id.tvNO) as TextView).text == "2" }
        assertEquals("1", (rv.cell(2, R.id.tvNO) as TextView).text.toString())
        // The button shows the selected count over the limit.
        assertEquals("完成(2/2)", act.binding.tvRightButton.text.toString())
        rv.cell(1, R.id.tvNO).performClick() // over the limit
        // A third pick is refused with this toast, and the selection stays at two.
        assertEquals("最多只能选择2项", ShadowToast.getTextOfLatestToast())

        act.binding.tvRightButton.performClick()
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // The result keeps the pick order c, v, although v comes first in the grid.
        assertEquals(listOf(c, v), paths(shadowOf(act).resultIntent))
    }

    @Test
    fun picksFromTwoAlbumsAreBothReturned() {
        Media.grantAlbum()
        val act = open(limit = 2)
        val rv = act.binding.rv
        albumRows(act).row(3).performClick() // Screenshots
        idleUntil { rv.adapter!!.itemCount == 1 && rv.findViewHolderForAdapterPosition(0) != null }
        rv.cell(0, R.id.tvNO).performClick() // c
        albumRows(act).row(2).performClick() // Camera: v, b, a
        idleUntil { rv.adapter!!.itemCount == 3 && rv.findViewHolderForAdapterPosition(1) != null }
        rv.cell(1, R.id.tvNO).performClick() // b
        act.binding.tvRightButton.performClick()
        // The picks stay selected across album switches, and the result lists them in pick order:
        // c from Screenshots, then b from Camera.
        assertEquals(listOf(c, b), paths(shadowOf(act).resultIntent))
    }

    @Test
    fun previewSelectsAndItsResultGoesToTheCaller() {
        Media.grantAlbum()
        val act = open(limit = 3, scanType = 1)
        val rv = act.binding.rv
        assertEquals(3, rv.adapter!!.itemCount) // images only: b, c, a
        rv.cell(2, R.id.tvNO).performClick() // a
        // A click on the image's parent opens the preview; a click on the tvNO badge selects.
        rv.cell(1, R.id.ivImage).let { (it.parent as View).performClick() } // open c in the preview
        val request = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(PickMediaGalleryActivity::class.java.name, request.component!!.className)

        val gallery = Robolectric.buildActivity(PickMediaGalleryActivity::class.java, request).setup().get()
        // The preview opens at the clicked position, 1, which is c.
        assertEquals(1, gallery.binding.vp.currentItem)
        // The count already includes a, picked in the grid, against the limit of 3.
        assertEquals("1/3", gallery.binding.tvRightButton.text.toString())
        // The pages are read from the first child of the ViewPager2, which is its inner
        // RecyclerView.
        val pages = gallery.binding.vp.getChildAt(0) as RecyclerView
        idleUntil { (pages.findViewHolderForAdapterPosition(1)?.itemView?.width ?: 0) > 0 }
        val page = pages.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(page.width, page.findViewById<View>(R.id.ivImage).width) // the photo spans its page
        // This selects the page shown, c, which brings the count to 2.
        gallery.binding.tvBottomCheck.performClick()
        assertEquals("完成(2/3)", gallery.binding.tvRightButton.text.toString())
        gallery.binding.tvRightButton.performClick()
        val galleryResult = shadowOf(gallery).resultIntent
        // The preview returns a before c, keeping the selection made in the grid.
        assertEquals(listOf(a, c), paths(galleryResult))

        // The preview's result, passed back to the picker, makes it finish with that same list.
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, galleryResult)
        idleUntil { act.isFinishing }
        assertEquals(listOf(a, c), paths(shadowOf(act).resultIntent))
    }

    @Test
    fun theAlbumRowsShowTheListGivenLast() {
        Media.grantAlbum()
        val act = open(limit = 2)
        val albums = albumRows(act)
        (albums.adapter as AlbumAdapter).setData(listOf(Album("Screenshots", c).apply { size = 1 }))
        albums.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST))
        albums.layout(0, 0, 1000, albums.measuredHeight)
        assertEquals(1, albums.childCount)
        assertEquals("Screenshots", albums.row(0).findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun anAlbumsGridShowsItsPhotos() {
        Media.grantAlbum()
        val intent = Intent(StarApplication.getInstance(), AlbumImagesActivity::class.java).putExtra("album", "Camera")
        val act = Robolectric.buildActivity(AlbumImagesActivity::class.java, intent).setup().get()
        val rv = act.binding.rvImages
        idleUntil { rv.findViewHolderForAdapterPosition(0) != null }
        // The test polls until the loader has set a bitmap on the first cell; a placeholder would
        // fail the is-check.
        idleUntil { (rv.cell(0, R.id.ivImage) as ImageView).drawable is BitmapDrawable }
    }

    @Test
    fun refusingTheAlbumPermissionClosesThePicker() {
        val intent = Intent(StarApplication.getInstance(), PickMediaActivity::class.java)
        val act = Robolectric.buildActivity(PickMediaActivity::class.java, intent).setup().get()
        // btnNegative refuses the permission. The picker then shows the reason as a toast and
        // finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnNegative).performClick()
        assertEquals("需要访问相册，以便选择图片和视频", ShadowToast.getTextOfLatestToast())
        assertTrue(act.isFinishing)
    }
}
