/*
 * Shows the images of one MediaStore album in a three-column grid, lets the user pick up to a
 * limit, and returns the picks in the order they were made. onStart builds a handler on the main
 * looper, registers a ContentObserver and starts a background loader. Each loader copies the list,
 * queries the album newest first and posts STARTED and COMPLETED codes to the handler, which swaps
 * in the new list and keeps earlier picks. Selection state lives on the AlbumImage objects
 * themselves: isSelected, selectNO (the 1-based pick order) and position, and countSelected tracks
 * how many are picked. onStop stops the loader, unregisters the observer and drops pending
 * messages.
 */
package com.mi20.xs.media

import android.database.ContentObserver
import android.content.Intent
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

class AlbumImagesActivity : BaseActivity<ActivityAlbumImagesBinding>() {

    private lateinit var adapter: ImagesDelegate
    lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Backing list, shared by reference with the adapter; it is changed only on the main thread,
     * and the loader reads a copy.
     */
    private val images = ArrayList<AlbumImage>()
    private lateinit var handler: Handler
    private lateinit var albumName: String
    /**
     * Number of picked images; it is also the selectNO given to the next pick.
     */
    private var countSelected = 0
    /**
     * Read from the "limit" extra in initView; toggleSelection refuses new picks once
     * countSelected reaches it.
     */
    private var albumSelectLimit = 0
    /**
     * Column order matters: the loader reads id, name and path by index 0, 1 and 2.
     */
    private val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA
    )
    /**
     * Current loader thread; loadImages and abortLoading keep at most one alive.
     */
    private var thread: Thread? = null
    private var observer: ContentObserver? = null
    override fun initView() {
        getBinding().apply {
            albumName = "${intent.getStringExtra("album")}"
            head.tvTitle.text = getString(R.string.image_view)
            head.tvRightButton.visibility = View.VISIBLE
            head.tvRightButton.text = "已选0/9"
            head.tvRightButton.setOnClickListener { sendIntent() }
            rvImages.layoutManager = GridLayoutManager(DisplayUtil.context, 3)
            adapter = ImagesDelegate { toggleSelection(it) }
            multiTypeAdapter = MultiTypeAdapter()
            multiTypeAdapter.register(AlbumImage::class.java, adapter)
            // The adapter holds this same list, so a later clear or addAll on images changes what
            // it shows once notified.
            multiTypeAdapter.items = images
            getBinding().rvImages.adapter = multiTypeAdapter
            getBinding().rvImages.addItemDecoration(SpaceItemDecoration(5))
            albumSelectLimit = intent.getIntExtra("limit", Constants.ALBUM_DEFAULT_LIMIT)
        }

    }

    override fun onStart() {
        super.onStart()
        val looper = Looper.myLooper()!!
        // Built in onStart on the calling thread's looper; the loader thread posts its fetch codes
        // here to change views.
        handler = object : Handler(looper) {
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
                        // Picks from the list now on screen, keyed by id, so picks made while the
                        // loader ran survive the swap.
                        val picked = getSelected().associateBy { it.id }
                        // Each reloaded image that matches a pick takes its old number and its new
                        // index, because toggleSelection refreshes cells through position.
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
                        // Renumbers picks 1..n in pick order and closes gaps left by picked images
                        // that vanished; e.g. surviving numbers 1 and 3 become 1 and 2.
                        getSelected().forEachIndexed { i, image -> image.selectNO = i + 1 }
                        multiTypeAdapter.notifyDataSetChanged()
                        LogManager.e("size:" + images.size)
                        // Replaces the count with the count of reselected images, so the
                        // limit check uses the reloaded list.
                        countSelected = getSelected().size
                    }
                    else -> super.handleMessage(msg)
                }
            }

        }

        // Every change to MediaStore images restarts the loader; because the handler is passed in,
        // onChange runs on its looper.
        observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                loadImages()
            }
        }
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false,
            observer!!
        )
        loadImages()
    }

    private fun loadImages() {
        // Only one loader may run at a time; join blocks this thread until the old
        // loader returns.
        abortLoading()
        thread = Thread(ImageLoaderRunnable())
        thread!!.start()

    }

    /**
     * The loader checks the interrupt flag before its query and on each cursor row, and returns
     * without posting COMPLETED.
     */
    private fun abortLoading() {
        thread?.let {
            if (it.isAlive) {
                it.interrupt()
                try {
                    it.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun toggleSelection(position: Int) {
        if (position !in images.indices) return
        // Only new picks are limited; unpicking is always allowed.
        if (!images[position].isSelected && countSelected >= albumSelectLimit) {
            Toast.makeText(
                applicationContext,
                String.format(getString(R.string.limit_exceeded), albumSelectLimit),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        images[position].isSelected = !images[position].isSelected
        if (images[position].isSelected) {
            ++countSelected
            images[position].selectNO = countSelected
            images[position].position = position
        } else {
            --countSelected
            // The unpicked image has already left getSelected, and each pick numbered after it
            // moves down one. E.g. with picks A=1, B=2, C=3, unpicking B leaves a count of 2 and C
            // becomes 2; C's cell refreshes through its stored position.
            getSelected().forEach {
                if (it.selectNO > images[position].selectNO) {
                    --it.selectNO
                    multiTypeAdapter.notifyItemChanged(it.position)
                }
            }
        }
        changeRightButton()
        multiTypeAdapter.notifyItemChanged(position)
    }

    private fun changeRightButton() {
        // With no picks, the finish button is hidden.
        if (countSelected > 0) {
            binding.head.tvRightButton.visibility = View.VISIBLE
            binding.head.tvRightButton.text =
                getString(R.string.album_select_finish, countSelected, albumSelectLimit)
        } else {
            binding.head.tvRightButton.visibility = View.INVISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        // Joining the loader first means it can post nothing after the queue is cleared below.
        abortLoading()
        contentResolver.unregisterContentObserver(observer!!)
        observer = null
        // Drops queued fetch messages so none reach the views after stop.
        handler.removeCallbacksAndMessages(null)
    }

    private fun sendIntent() {
        val intent = Intent()
        // getSelected sorts by selectNO, so the result lists the images in the order they were
        // picked.
        intent.putExtra("images", getSelected())
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun getSelected(): ArrayList<AlbumImage> {
        val selectedImages = ArrayList<AlbumImage>()
        images.forEach {
            if (it.isSelected) selectedImages.add(it)
        }
        if (selectedImages.size > 1) selectedImages.sortBy { it.selectNO }
        return selectedImages
    }

    inner class ImageLoaderRunnable : Runnable {
        /**
         * Copy taken when the runnable is built on the main thread in loadImages, so the loader
         * never reads images while the handler changes it.
         */
        private val snapshot = ArrayList(images)

        override fun run() {
            var countSelect = 0
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            handler.obtainMessage(Constants.ALBUM_FETCH_STARTED).sendToTarget()
            // Returning here leaves only STARTED posted; COMPLETED is sent only after a full scan.
            if (Thread.interrupted()) {
                return
            }
            // Ids of picked images in the snapshot whose files still exist.
            val oldImages = HashSet<Long>()
            snapshot.let {
                for (i in 0 until it.size) {
                    val image = it[i]
                    val file = File(image.path!!)
                    if (file.exists()) {
                        if (image.isSelected) {
                            oldImages.add(image.id)
                        }
                    }
                }
            }
            // Rows of the album named albumName, sorted by DATE_ADDED ascending; walking from the
            // last row to the first fills the list newest first.
            val arrayList =
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", arrayOf(albumName),
                    MediaStore.Images.Media.DATE_ADDED
                )!!.let {
                    val item = ArrayList<AlbumImage>(it.count)
                    if (it.moveToLast()) {
                        do {
                            if (Thread.interrupted()) {
                                return
                            }
                            val path = it.getString(it.getColumnIndex(projection[2]))
                            val imageId = it.getLong(it.getColumnIndex(projection[0]))
                            val name =
                                it.getString(it.getColumnIndex(projection[1]))
                            // countSelect is sent as arg1, but the handler reads only obj and
                            // recomputes the count from the picks on screen.
                            val isSelected = oldImages.contains(imageId)
                            if (isSelected) countSelect++
                            val file = File(path)
                            // Rows whose file no longer exists on disk are skipped.
                            if (file.exists()) {
                                item.add(AlbumImage(imageId, name, path, isSelected))
                            }
                        } while (it.moveToPrevious())
                    }
                    it.close()
                    item
                }
            handler.obtainMessage(Constants.ALBUM_FETCH_COMPLETED, countSelect, 0, arrayList).sendToTarget()
            // Clears an interrupt that arrived after the last row check, so it does not stay set
            // on this thread.
            Thread.interrupted()
        }

    }
}
