/*
 * Fakes the device media library for Robolectric tests. Media.install registers TestMediaStore
 * under the MediaStore authority. Media.image and Media.video then write a real file under the
 * app's external DCIM folder and insert a matching row through the content resolver, so an app
 * query reads back exactly the seeded rows. Media.describeVideo feeds the shadow retriever and
 * extractor the values they report for a file, and RecyclerView.cell reaches a view inside a
 * laid-out grid cell. install must run before any image or video call in a test, since both insert
 * through the provider.
 */
package com.mi20.xs.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.util.DialogUtil
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The device's MediaStore for tests: rows kept per table, answered with the asked columns. */
class TestMediaStore : ContentProvider() {
    /**
     * Keyed by the URI path, so image rows and video rows live in separate lists. Each row's _ID
     * is its 1-based position in its own list.
     */
    private val rows = HashMap<String, MutableList<ContentValues>>()
    override fun onCreate() = true
    @Synchronized override fun insert(uri: Uri, values: ContentValues?): Uri {
        val list = rows.getOrPut(uri.path!!) { mutableListOf() }
        // For example, the third insert into a table gets _ID 3, and the returned URI ends in 3
        // because list.size is 3 after the add.
        val row = ContentValues(values).apply { put(MediaStore.MediaColumns._ID, list.size + 1L) }
        list.add(row)
        return ContentUris.withAppendedId(uri, list.size.toLong())
    }
    /**
     * Selection, arguments and sort order are ignored. Every row of the table comes back in
     * insertion order, and an unknown table gives an empty cursor.
     */
    @Synchronized override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID)
        return MatrixCursor(columns).apply {
            // A column the row never stored comes back as null, because ContentValues.get returns
            // null for an absent key.
            rows[uri.path!!]?.forEach { row -> addRow(columns.map { row.get(it) }) }
        }
    }
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

object Media {
    private val app get() = StarApplication.getInstance()

    fun install() {
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Grants the album permissions the app asks for, plus audio and camera, so the picker does not
     * need to show its permission dialog.
     */
    fun grantAlbum() = shadowOf(app).grantPermissions(*DialogUtil.getAlbumPermissions(),
        android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.CAMERA)

    /** A small noisy PNG written with Bitmap.compress. */
    fun png(file: File, size: Int = 48): File {
        file.parentFile!!.mkdirs()
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // Seeded with the file name, so the same name always gives the same pixels and different
        // names give different images.
        val rnd = java.util.Random(file.name.hashCode().toLong())
        // Random pixels keep the PNG from compressing down to a near-empty file.
        for (x in 0 until size) for (y in 0 until size) bmp.setPixel(x, y, Color.rgb(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)))
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Files go under the app's own external files directory, not shared storage.
     */
    private fun dir(album: String) = File(app.getExternalFilesDir(null), "DCIM/$album")

    fun image(album: String, name: String, added: Long): String {
        val f = png(File(dir(album), name))
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, f.absolutePath)
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album)
            put(MediaStore.Images.Media.DATE_ADDED, added)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })
        return f.absolutePath
    }

    /** What the device's media framework tells of the video at [path]: size, length and frame rate. */
    fun describeVideo(path: String, w: Int, h: Int, seconds: Int, fps: Int) {
        // The URI uses the app's FileProvider authority. Both shadows are keyed by data sources
        // built from it: the metadata uses the two-argument form, and the extractor track uses the
        // three-argument form with null headers.
        val uri = FileProvider.getUriForFile(app, app.packageName + ".fileProvider", File(path))
        val source = DataSource.toDataSource(app, uri)
        // The file as the FileProvider streams it (Robolectric's own path needs java.io opened to it).
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { File(path).inputStream() }
        mapOf(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to w, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to h,
            MediaMetadataRetriever.METADATA_KEY_DURATION to seconds * 1000, MediaMetadataRetriever.METADATA_KEY_BITRATE to 2_000_000
        ).forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(source, k, v.toString()) }
        val format = MediaFormat.createVideoFormat("video/avc", w, h).apply { setInteger(MediaFormat.KEY_FRAME_RATE, fps) }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, uri, null), format, ByteArray(16))
    }

    /** A video row whose first frame the media retriever can read. */
    fun video(album: String, name: String, added: Long, durationMs: Long): String {
        // Writes 4096 bytes counting up from 0 and wrapping. This is not a playable video, only a
        // file that exists with content.
        val f = File(dir(album), name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096) { it.toByte() }) }
        // The frame is at time 0 and keyed by the absolute path, the same string stored in the
        // DATA column.
        ShadowMediaMetadataRetriever.addFrame(f.absolutePath, 0, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888))
        // No DISPLAY_NAME is stored for videos, so a query for that column yields null.
        app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Video.Media.DATA, f.absolutePath)
            put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, album)
            put(MediaStore.Video.Media.DATE_ADDED, added)
            put(MediaStore.Video.Media.DURATION, durationMs)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        })
        return f.absolutePath
    }
}

/** The view with [id] in the grid cell at [position]. */
fun RecyclerView.cell(position: Int, id: Int): View = findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
