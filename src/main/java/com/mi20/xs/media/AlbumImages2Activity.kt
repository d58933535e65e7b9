/*
 * Shows a three-column grid of the images in one MediaStore bucket, named by an intent extra, and
 * returns the picked ones to the caller. onStart creates a main-thread Handler, registers a
 * ContentObserver on external images and starts a loader thread. The loader copies the current
 * list, queries the bucket and posts the new list back, and the handler carries selections over by
 * id. Taps toggle selection under a limit and keep the picking numbers consecutive. onStop aborts
 * the loader, unregisters the observer and drops queued messages, and the header button returns
 * the selected images in picking order.
 */
package com.mi20.xs.media

import android.annotation.SuppressLint
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.AlbumImage
import com.mi20.xs.databinding.ActivityAlbumImagesBinding
import com.mi20.xs.manager.Constants
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.widget.decoration.SpaceItemDecoration
import java.io.File
import java.util.Collections

/**
 * Displays images that contained in a specified album.
 *
 * A [ContentObserver] is used to listen changes of external storage and we also can load the newly changed images without exiting the current page.
 */
class AlbumImages2Activity : BaseActivity<ActivityAlbumImagesBinding>() {

    private lateinit var albumName: String
    /**
     * Backing list shared with the adapter. It is changed only on the main thread, in the handler
     * and in toggleSelection, and the loader reads only a copy of it.
     */
    private val images = ArrayList<AlbumImage>()
    private val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)
    private var albumSelectLimit: Int = 0
    private lateinit var handler: Handler
    private var observer: ContentObserver? = null
    /**
     * At most one loader runs at a time, because loadImages aborts the previous one before
     * starting a new one.
     */
    private var thread: Thread? = null
    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Kept equal to the number of selected items. toggleSelection moves it by one, and a reload
     * recomputes it.
     */
    private var countSelected: Int = 0
    private lateinit var adapter: ImagesDelegate
    override fun initView() {
        // Initialize data.
        albumName = intent.getStringExtra(Constants.INTENT_EXTRA_ALBUM).toString()
        // Initialize gridView and gridView adapter.
        binding.head.tvTitle.text = getString(R.string.image_view)
        binding.head.tvRightButton.visibility = View.VISIBLE
        binding.head.tvRightButton.text = "已选0/9"
        binding.head.tvRightButton.setOnClickListener {
            sendIntent()
        }
        // Three columns; the item decoration below adds 5 of spacing between cells.
        binding.rvImages.layoutManager = GridLayoutManager(DisplayUtil.context, 3)
        adapter = ImagesDelegate()
        { position: Int -> toggleSelection(position) }

        multiTypeAdapter = MultiTypeAdapter()
        multiTypeAdapter.register(AlbumImage::class.java, adapter)
        multiTypeAdapter.items = images
        binding.rvImages.adapter = multiTypeAdapter
        binding.rvImages.addItemDecoration(SpaceItemDecoration(5))

        // Initialize selection limit.
        albumSelectLimit = intent.getIntExtra(Constants.INTENT_EXTRA_LIMIT, Constants.ALBUM_DEFAULT_LIMIT)
    }

    override fun onStart() {
        super.onStart()
        // The handler is bound to the looper of the thread running onStart, so loader results are
        // applied on the UI thread. It must exist before loadImages, because the runnable posts
        // through it.
        handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                LogManager.e("albumImages: msg.what" + msg.what)
                when (msg.what) {
                    Constants.ALBUM_FETCH_STARTED -> {
                        binding.pb.visibility = View.VISIBLE
                        binding.rvImages.visibility = View.INVISIBLE
                    }
                    Constants.ALBUM_FETCH_COMPLETED -> {
                        binding.pb.visibility = View.INVISIBLE
                        binding.rvImages.visibility = View.VISIBLE
                        @Suppress("UNCHECKED_CAST")
                        val loaded = msg.obj as ArrayList<AlbumImage>
                        // Selection is matched by id across reloads. For example, if ids 7 and 9
                        // were picked as 1 and 2 and only 9 is still listed, 9 stays selected with
                        // number 2 and its position is updated to its new index.
                        val picked = getSelected().associateBy { it.id }
                        loaded.forEachIndexed { i, image ->
                            val old = picked[image.id]
                            image.isSelected = old != null
                            if (old != null) {
                                image.selectNO = old.selectNO
                                image.position = i
                            }
                        }
                        images.clear()
                        images.addAll(loaded)
                        // The picking order is kept but the numbers are closed up: surviving
                        // numbers 2 and 5 become 1 and 2.
                        getSelected().forEachIndexed { i, image -> image.selectNO = i + 1 }
                        multiTypeAdapter.notifyDataSetChanged()
                        LogManager.e("size:" + images.size)
                        // The counter follows the reselected images of the reloaded list.
                        countSelected = getSelected().size
                    }
                    else -> super.handleMessage(msg)
                }
            }
        }

        // Listen external storage change.
        observer = object : ContentObserver(handler) {
            // Because the observer was built with the handler, onChange is delivered on the main
            // thread, so the abort-and-join in loadImages runs there too.
            override fun onChange(selfChange: Boolean) {
                loadImages() //get latest data.
            }
        }
        // With notifyForDescendants set to false, only changes reported on this exact URI trigger
        // a reload.
        contentResolver
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer!!)
        loadImages()
    }

    /**
     * Load images of a specified album.
     */
    private fun loadImages() {
        // Stopping the running loader first keeps two threads from posting competing result lists.
        abortLoading()
        thread = Thread(ImageLoaderRunnable()).apply {
            start()
        }
    }

    /**
     * Abort loading of images by interrupting.
     */
    private fun abortLoading() {
        // The loader checks Thread.interrupted at its start and on every cursor row, so join
        // returns soon after the interrupt and no further results are posted from that thread.
        if (thread?.isAlive == true) {
            thread?.interrupt()
            try {
                thread?.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Toggles the selection of the image at the given position.
     */
    private fun toggleSelection(position: Int) { //check limit
        // Positions outside the list are ignored.
        if (position !in images.indices) return
        // The limit is checked only when selecting; deselecting is always allowed, even at the
        // cap.
        if (!images[position].isSelected && countSelected >= albumSelectLimit) {
            // Reach MAX, nothing to do.
            val limitExceeded = String.format(getString(R.string.limit_exceeded), albumSelectLimit)
            Toast.makeText(applicationContext, limitExceeded, Toast.LENGTH_SHORT).show()
            return
        }
        images[position].isSelected = !images[position].isSelected
        if (images[position].isSelected) {
            countSelected++
            images[position].selectNO = countSelected //Give a selectNO.
            images[position].position = position //Give position.
        } else {
            countSelected--
            for (image in getSelected()) { //after current selected image.
                if (image.selectNO > images[position].selectNO) {
                    image.selectNO--
                    multiTypeAdapter.notifyItemChanged(image.position) //update (reduce 1) for those images.
                }
            }
        }

        changeRightButton()
        multiTypeAdapter.notifyItemChanged(position)
    }

    /**
     * 处理窗口右边完成按钮
     */
    private fun changeRightButton() {
        // At zero selections the button is hidden, so nothing can be sent empty from here.
        if (countSelected > 0) {
            binding.head.tvRightButton.visibility = View.VISIBLE
            binding.head.tvRightButton.text = getString(R.string.album_select_finish, countSelected, albumSelectLimit)
        } else {
            binding.head.tvRightButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Abort loading images; stop to listen external storage change; clear the handler to avoid
     * memory leak.
     */
    override fun onStop() {
        super.onStop()
        // Order matters: the loader is stopped first, then the observer is unregistered so it
        // cannot start another load, and then queued messages are removed so a COMPLETED message
        // already sent is not applied after stop.
        abortLoading()
        contentResolver.unregisterContentObserver(observer!!)
        observer = null
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Send Intent taking the selected images back to the calling activity.
     */
    private fun sendIntent() {
        val intent = Intent()
        // The list is sorted by selectNO, so the caller receives the images in the order they were
        // tapped.
        intent.putExtra(Constants.INTENT_EXTRA_IMAGES, getSelected())
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Returns only those selected images.
     */
    private fun getSelected(): ArrayList<AlbumImage> {
        val selected = ArrayList<AlbumImage>()
        for (image in images) {
            if (image.isSelected) selected.add(image)
        }
        if (selected.size > 1) { // Sort.
            // Ascending by selectNO; subtraction is used as the comparison, and these numbers stay
            // small.
            Collections.sort(selected) { object1, object2 -> object1.selectNO - object2.selectNO }
        }
        return selected
    }

    // Loads the images of the album on a background thread.
    inner class ImageLoaderRunnable : Runnable {
        /**
         * The copy is taken when the runnable is constructed on the main thread, so the background
         * run reads a list that later taps cannot change.
         */
        private val snapshot = ArrayList(images)

        @SuppressLint("Range")
        override fun run() { //thread priority
            // Lower priority keeps the file checks and the query from competing with the UI
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            // Notify loading started.
            val message = handler.obtainMessage()
            message.what = Constants.ALBUM_FETCH_STARTED
            message.sendToTarget() // Catch interruption exception.
            if (Thread.interrupted()) return
            // Find selected images, for linear O(n) running time.
            val selected: MutableSet<Long> = HashSet()
            var position = 0
            for (i in 0 until snapshot.size) {
                val alImage = snapshot[i]
                val path = alImage.path
                val imgFile = File(path!!)
                // A previous selection carries over only if its file still exists on disk.
                if (imgFile.exists() && alImage.isSelected) {
                    selected.add(alImage.id)
                }
            }
            // Read the "images" table.
            val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =?",
                    arrayOf(albumName),
                    MediaStore.Images.ImageColumns.DATE_ADDED)
            // Loading images.
            val size = cursor!!.count
            val latest = ArrayList<AlbumImage>(size)
            // The query sorts by DATE_ADDED ascending, so walking from the last row to the first
            // puts the newest images first.
            if (cursor.moveToLast()) {
                do { // Catch interruption exception.
                    if (Thread.interrupted()) return
                    // Column indexes are looked up for every row; they depend only on the
                    // projection.
                    val idColumn = cursor.getColumnIndex(projection[0])
                    val nameColumn = cursor.getColumnIndex(projection[1])
                    val pathColumn = cursor.getColumnIndex(projection[2])
                    val id = cursor.getLong(idColumn)
                    val name = cursor.getString(nameColumn)
                    val path = cursor.getString(pathColumn)
                    // Counts the selected rows seen, including any whose file is missing and
                    // skipped below; the count is sent as arg1.
                    val isSelected = selected.contains(id)
                    if (isSelected) position++
                    // Avoid loading not exist images
                    if (File(path).exists()) latest.add(AlbumImage(id, name, path, isSelected))
                } while (cursor.moveToPrevious())
            }
            // Closed before posting, so the cursor is released whether or not the list is empty.
            cursor.close()
            // Notify loading completed; the main thread puts the list in place.
            val msg = handler.obtainMessage()
            // The list is handed over as msg.obj, and the handler installs it on the main thread.
            msg.what = Constants.ALBUM_FETCH_COMPLETED
            msg.arg1 = position
            msg.obj = latest
            msg.sendToTarget()
            // Clear the interrupted flag.
            Thread.interrupted()
        }
    }

}
