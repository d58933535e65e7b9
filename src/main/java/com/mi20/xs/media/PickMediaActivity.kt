/*
 * A picker screen lets the user choose up to a limit of images, videos or both from device albums
 * and returns them to its caller. initView reads the intent extras, builds the grid and the album
 * popup, then asks for album permission before startScan runs the scanners. Each scan result comes
 * back through ScanHandler, which stores it and calls checkScan; once every scan that scanType
 * needs has finished, generateData counts and covers the albums and shows the first one. Selection
 * state lives on the MediaData objects themselves, so the grid, mediaList and the gallery preview
 * all see the same flags.
 */
package com.mi20.xs.media

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityPickMediaBinding
import com.mi20.xs.helper.AlbumScanHelper
import com.mi20.xs.helper.ImageScanHelper
import com.mi20.xs.helper.VideoScanHelper
import com.mi20.xs.manager.Constants
import com.mi20.xs.media.adapter.AlbumAdapter
import com.mi20.xs.media.adapter.PickMediaAdapter
import com.mi20.xs.media.com.darsh.multipleimageselect.models.Album
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.FilterChainUtil
import com.mi20.xs.widget.decoration.SpaceItemDecoration
import java.io.Serializable
import java.lang.ref.WeakReference

class PickMediaActivity : BaseActivity<ActivityPickMediaBinding>() {
    companion object {
        /**
         * Names of the synthetic albums that onAlbumScanDone puts in front of the scanned ones;
         * updateTitle and generateShowData match on these strings.
         */
        private const val ALL_IMAGE_AND_VIDEO = "xsMediaAlbumAll"
        private const val ALL_IMAGE = "xsMediaAlbumIMAGE"
        private const val ALL_VIDEO = "xsMediaAlbumVideo"

    }

    private lateinit var adapter: PickMediaAdapter
    private lateinit var multiTypeAdapter: MultiTypeAdapter
    private lateinit var popAdapter: AlbumAdapter
    private var popRecyclerView: RecyclerView? = null
    /**
     * Every scanned item across all albums; after generateData it is ordered newest first.
     */
    private val mediaList = mutableListOf<MediaData>()
    /**
     * Synthetic albums first, then scanned albums; generateData relies on this order when it uses
     * indexes 0 and 1.
     */
    private val albumList = mutableListOf<Album>()
    /**
     * The very list handed to multiTypeAdapter as items, so it is changed in place and then
     * notified, never replaced.
     */
    private val showList = mutableListOf<MediaData>()
    private val popupWindow = PopupWindow(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    /**
     * Running number of picks; each new pick takes the incremented value as its selectNO.
     */
    private var countSelected = 0
    private var albumSelectLimit = 0
    /**
     * Set by the scan callbacks; checkScan waits until every flag that scanType needs is true.
     */
    private var videoScanFinish = false
    private var imageScanFinish = false
    private var albumScanFinish = false
    private lateinit var titleBar: ConstraintLayout
    // scanType 0 视频和图片 1 图片 2 视频
    private var scanType = Constants.SCAN_TYPE_ALL

    override fun initView() {

        albumSelectLimit = intent.getIntExtra("limit", Constants.PICK_MEDIA_DEFAULT_LIMIT)
        titleBar = findViewById(R.id.head)
        binding.run {
            tvTitle.text = getString(R.string.image_view)
            tvRightButton.visibility = View.VISIBLE
            tvRightButton.text = getString(R.string.album_select_select, 0, albumSelectLimit)
            tvRightButton.setOnClickListener {
                sendIntent()
            }
            rv.layoutManager = GridLayoutManager(DisplayUtil.context, 4)
            // A true flag means the selection mark was tapped and toggles it; false opens the
            // preview at that showList position.
            adapter = PickMediaAdapter({ position, isImageSelected ->
                if (isImageSelected) {
                    toggleSelection(position)
                } else {
                    showView(position)
                }

            })
            multiTypeAdapter = MultiTypeAdapter().apply {
                register(MediaData::class.java, adapter)
                items = showList
            }

            rv.adapter = multiTypeAdapter
            binding.rv.addItemDecoration(SpaceItemDecoration(5))
            // Read before the permission request because startScan, checkScan and generateData all
            // branch on it.
            scanType = intent.getIntExtra("scanType", Constants.PICK_MEDIA_DEFAULT_SCAN)
            ensureAlbumPermissionThenScan()
        }

        // 初始化
        val popView = LayoutInflater.from(this).inflate(R.layout.pop_layout_rv, null)
        popupWindow.apply {
            contentView = popView
        }

        popRecyclerView = popView.findViewById(R.id.popRv)
        popRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Picking an album retitles the screen and refills the grid with that album's items.
        popAdapter = object : AlbumAdapter() {
            override fun onItemClick(position: Int) {
                updateTitle(albumList[position])
                val albumName = albumList[position].name
                generateShowData(albumName)
                popupWindow.dismiss()
            }

        }
        popRecyclerView!!.adapter = popAdapter
        binding.tvTitle.setOnClickListener {
            if (popupWindow.isShowing) {
                // 隐藏PopupWindow
                popupWindow.dismiss()
            } else {
                // 显示PopupWindow
                popupWindow.showAsDropDown(titleBar, 0, 0, Gravity.LEFT)
            }
        }

    }

    /**
     * The album scan always runs; scanType decides which media scanners join it. For a value
     * outside the three constants only albums are scanned and checkScan never reaches
     * generateData.
     */
    private fun startScan(){
        val handler = ScanHandler(this@PickMediaActivity)
        AlbumScanHelper.start(this@PickMediaActivity, handler)
        when (scanType) {
            Constants.SCAN_TYPE_ALL -> {
                VideoScanHelper.start(this@PickMediaActivity, handler)
                ImageScanHelper.start(this@PickMediaActivity, handler)
            }
            Constants.SCAN_TYPE_IMAGE -> {
                ImageScanHelper.start(this@PickMediaActivity, handler)
            }
            Constants.SCAN_TYPE_VIDEO -> {
                VideoScanHelper.start(this@PickMediaActivity, handler)
            }
        }
    }
    private fun ensureAlbumPermissionThenScan() {
        // On grant the scan starts; on refusal a toast is shown and the screen closes, so no scan
        // runs.
        DialogUtil.requestPermissionWithPrivacyDialog(
            this,
            DialogUtil.getAlbumPermissions(),
            R.string.permission_dialog_album_title,
            R.string.permission_dialog_chat_media_desc,
            R.string.permission_dialog_album_setting_desc,
            { startScan() },
            {
                Toast.makeText(this, R.string.permission_dialog_album_desc, Toast.LENGTH_SHORT).show()
                finish()
            }
        )
    }
    /**
     * The Handler uses the looper of the thread that builds it and throws if that thread has none.
     * Holding the activity weakly means a late message after the activity is gone is simply
     * dropped.
     */
    private class ScanHandler(mediaSelectActivity: PickMediaActivity) : Handler(
        Looper.myLooper()!!
    ) {
        val weakActivity = WeakReference(mediaSelectActivity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            weakActivity.get()?.apply {
                when (msg.what) {
                    // msg.obj is cast without a check, so a scanner must send the list type that
                    // matches its msg.what.
                    Constants.MEDIA_TYPE_ALBUM -> this.onAlbumScanDone(msg.obj as MutableList<Album>)
                    Constants.MEDIA_TYPE_IMAGE -> this.onImageScanDone(msg.obj as MutableList<MediaData>)
                    Constants.MEDIA_TYPE_VIDEO -> this.onVideoScanDone(msg.obj as MutableList<MediaData>)
                }
                // Runs after every message, so the data is built on whichever message completes
                // the last needed scan.
                checkScan()
            }

        }
    }

    private fun checkScan() {
        when (scanType) {
            Constants.SCAN_TYPE_ALL -> {
                if (videoScanFinish && imageScanFinish && albumScanFinish) {
                    generateData()
                }
            }
            Constants.SCAN_TYPE_IMAGE -> {
                if (imageScanFinish && albumScanFinish) {
                    generateData()
                }
            }
            Constants.SCAN_TYPE_VIDEO -> {
                if (videoScanFinish && albumScanFinish) {
                    generateData()
                }
            }
        }

    }

    /**
     * Counting and cover picking use fixed indexes into albumList, which hold because
     * onAlbumScanDone puts the synthetic albums first.
     */
    private fun generateData() {
        if (mediaList.size > 1)
            // Newest first, so mediaList[0] below is the newest item.
            mediaList.sortByDescending { it.createTime }
        mediaList.forEach {
            // Index 0 is the synthetic all album and counts every item; the loop then adds one to
            // the first album with a matching name. Example: three items, two of them in Camera,
            // give all = 3 and Camera = 2.
            if (albumList.isNotEmpty())
                albumList[0].size++
            for (album in albumList) {
                if (it.albumName == album.name) {
                    album.size++
                    break
                }
            }
        }
        if (scanType == Constants.SCAN_TYPE_ALL) {
            // 计算全部视频的数量
            mediaList.forEach {
                if (it.isVideo) {
                    // Under SCAN_TYPE_ALL index 1 is the ALL_VIDEO album, so it ends up with the
                    // number of videos.
                    albumList[1].size++
                }
            }
        }

        if (albumList.isNotEmpty()) {
            if (mediaList.isNotEmpty())
                // The all album's cover is the newest item; scanned albums keep the cover they
                // came with.
                albumList[0].cover = mediaList[0].filePath
            if (scanType == Constants.SCAN_TYPE_ALL && albumList.size > 1) {
                mediaList.find { it.isVideo }?.let {
                    albumList[1].cover = it.filePath
                }
            }
            when (scanType) {
                Constants.SCAN_TYPE_IMAGE -> {
                    if (mediaList.isNotEmpty()) {
                        // In image-only mode the cover is the newest item flagged as an image.
                        mediaList.find { it.isImage }?.let {
                            albumList[0].cover = it.filePath
                        }
                    }
                }

                Constants.SCAN_TYPE_VIDEO -> {
                    if (mediaList.isNotEmpty())
                        albumList[0].cover = mediaList[0].filePath
                }
            }
        }
        popAdapter.setData(albumList)
        if (albumList.isNotEmpty()) {
            updateTitle(albumList[0])
            // The first album, a synthetic one, is shown by default.
            generateShowData(albumList[0].name)
        }
        // The progress bar is hidden only here, after every needed scan has reported.
        binding.pb.visibility = View.GONE
    }

    private fun updateTitle(album: Album) {
        // Synthetic albums get fixed labels; any other album shows its own name.
        when (album.name) {
            ALL_IMAGE_AND_VIDEO -> {
                binding.tvTitle.text = "图片和视频"
            }

            ALL_VIDEO -> {
                binding.tvTitle.text = "所有视频"
            }

            ALL_IMAGE -> {
                binding.tvTitle.text = "所有图片"
            }
            else -> {
                binding.tvTitle.text = album.name
            }

        }
    }

    /**
     * The list is cleared and refreshed before refilling, so the grid never shows items from the
     * previous album. Synthetic names select a filter; any other name keeps that album's media.
     */
    private fun generateShowData(albumName: String) {
        if (showList.size > 0) {
            showList.clear()
            multiTypeAdapter.notifyDataSetChanged()
        }
        when (albumName) {
            ALL_IMAGE_AND_VIDEO -> {
                showList += mediaList
            }

            ALL_VIDEO -> {
                mediaList.forEach {
                    if (it.isVideo) {
                        showList.add(it)
                    }
                }
            }
            ALL_IMAGE -> {
                mediaList.forEach {
                    if (it.isImage) {
                        showList.add(it)
                    }
                }

            }
            else -> {
                mediaList.forEach {
                    if (it.albumName.equals(albumName)) {
                        showList.add(it)
                    }
                }
            }
        }
        multiTypeAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        // The preview's "images" go on to this picker's caller. After a plain back, the count
        // follows what the preview toggled on the shared items.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            setResult(Activity.RESULT_OK, result.data)
            finish()
        } else {
            // The count is rebuilt from mediaList instead of being adjusted, since the preview may
            // have changed any number of flags.
            countSelected = getSelected().size
            changeRightButton()
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

    private fun showView(position: Int) {
        val intent = Intent(this, PickMediaGalleryActivity::class.java)
        // The position extra is an index into showList, which is saved here just before launching,
        // so both refer to the same list.
        MediaGalleryData.save(showList)
        intent.putExtra("position", position)
        intent.putExtra("countSelected", countSelected)
        intent.putExtra("selectLimit", albumSelectLimit)
        launcherIntent.launch(intent)

    }


    private fun sendIntent() {
        val intent = Intent()
        // The picks go back in selectNO order under the key images.
        intent.putExtra("images", getSelected() as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Fills albumList once, putting the synthetic entries ahead of the scanned ones: all and video
     * for SCAN_TYPE_ALL, one entry for single-type modes.
     */
    private fun onAlbumScanDone(list: MutableList<Album>) {
        albumScanFinish = true
        when (scanType) {
            Constants.SCAN_TYPE_ALL -> {
                albumList.add(Album(ALL_IMAGE_AND_VIDEO, ""))
                albumList.add(Album(ALL_VIDEO, ""))
            }

            Constants.SCAN_TYPE_IMAGE -> {
                albumList.add(Album(ALL_IMAGE, ""))
            }

            Constants.SCAN_TYPE_VIDEO -> {
                albumList.add(Album(ALL_VIDEO, ""))
            }
        }
        albumList += list

    }

    private fun onImageScanDone(list: MutableList<MediaData>) {
        imageScanFinish = true
        mediaList += list
    }

    private fun onVideoScanDone(list: MutableList<MediaData>) {
        videoScanFinish = true
        // The filter's return value is not used, so only changes it makes to list itself reach
        // mediaList.
        FilterChainUtil.getDefaultVideoFilterChain().doFilter(list)
        mediaList.addAll(list)

    }

    private fun toggleSelection(position: Int) {
        // The limit blocks only new picks; unselecting is always allowed. With a limit of 9 and 9
        // picked, tapping an unpicked item only shows the toast.
        if (!showList[position].isSelected && countSelected >= albumSelectLimit) {
            Toast.makeText(
                applicationContext,
                String.format(getString(R.string.limit_exceeded), albumSelectLimit),
                Toast.LENGTH_SHORT
            ).show()
            return
        }


        showList[position].isSelected = !showList[position].isSelected
        if (showList[position].isSelected) {
            countSelected++
            showList[position].selectNO = countSelected
            // Kept so a later renumbering can refresh this item's grid cell.
            showList[position].position = position

        } else {
            countSelected--
            getSelected().forEach {
                if (it.selectNO > showList[position].selectNO) {
                    it.selectNO--
                    multiTypeAdapter.notifyItemChanged(it.position)
                }

            }

        }
        changeRightButton()
        multiTypeAdapter.notifyItemChanged(position)
    }

    private fun changeRightButton() {
        // The button says finish only when the count exactly equals the limit; otherwise it shows
        // the select label with the count.
        if (countSelected == albumSelectLimit) {
            binding.tvRightButton.text =
                getString(R.string.album_select_finish, countSelected, albumSelectLimit)
        } else {
            binding.tvRightButton.text =
                getString(R.string.album_select_select, countSelected, albumSelectLimit)
        }
    }

    /**
     * Returns the selected items of every album, ordered by selectNO so the result follows the
     * order of picking.
     */
    private fun getSelected(): ArrayList<MediaData> {
        val selectedImages = ArrayList<MediaData>()
        // Reads mediaList, so picks made while another album was shown are included.
        mediaList.forEach {
            if (it.isSelected) {
                selectedImages.add(it)
            }
        }

        if (selectedImages.size > 1)
            selectedImages.sortBy { it.selectNO }

        return selectedImages
    }

}
