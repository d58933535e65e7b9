/*
 * Lets the user take a photo or pick one image, makes a working copy, runs the system crop action
 * on it and passes the rescaled result to cropSuccess. The camera path goes through
 * takePhotoLauncher. The picker path goes through onActivityResult, which fixes rotation first.
 * Both paths set copyPath and copyUri before cropImage, because cropImageIntent writes the crop
 * into copyUri and the crop callback reads and then deletes copyPath.
 */
package com.mi20.xs.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.mi20.xs.bean.MediaData
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.FileUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import java.io.File

abstract class ImageCropActivity<T : ViewBinding, VM : ViewModel> : BaseVMActivity<T, VM>() {
    /**
     * Working file for the current pick; it is reassigned before every crop.
     */
    lateinit var copyPath: String
    private lateinit var copyUri: Uri
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On RESULT_OK the cropped working copy is loaded with GlideUtil.getCoverImage(copyPath,
        // 1080), saved under a new name and handed to cropSuccess; saveFile!! throws if
        // GlideUtil.saveFile returns null.
        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            run {
                if (result.resultCode == RESULT_OK) {
                    val coverImage = GlideUtil.getCoverImage(copyPath, 1080)
                    // The name is the current millis plus the two numbers in coverImage.second, joined
                    // as "<millis>-AXB.jpg".
                    val saveFile = GlideUtil.saveFile(coverImage.first!!, System.currentTimeMillis().toString() + "-" + coverImage.second.first + "X" + coverImage.second.second + ".jpg")
                    LogManager.d("image crop --- " + saveFile?.absolutePath)
                    cropSuccess(saveFile!!)
                }
                // Runs on every result, cancel included, so the working copy is removed once the
                // crop is over.
                File(copyPath).delete()
            }
        }
        takePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            run {
                if (result.resultCode == RESULT_OK) {
                    // The camera wrote into copyUri through EXTRA_OUTPUT, so that same Uri is
                    // cropped in place.
                    cropImage(copyUri)
                }
            }
        }
    }

    abstract fun cropSuccess(file: File)

    /**
     * 设置背景
     */
    @JvmOverloads
    protected fun showBannerChangeDialog(albumCount: Int = 1) {
        DialogUtil.showOptionDialog(
            this,
            "拍摄",
            "相册",
            object : DialogUtil.CallBack {
                override fun onFirstClick() {
                    // Camera target named "<millis>.jpg" in the external cache dir, created empty
                    // before the camera writes to it.
                    val copyFile = File(externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
                    if (!copyFile.exists()) copyFile.createNewFile()
                    copyPath = copyFile.absolutePath
                    copyUri = FileUtil.getUri(copyPath)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, copyUri)
                    takePhotoLauncher.launch(intent)
                }

                override fun onSecondClick() {
                    val intent = Intent(this@ImageCropActivity, PickMediaActivity::class.java)
                    intent.putExtra("limit", 1)
                    intent.putExtra("scanType", 1)
                    launcherIntent.launch(intent) //选择媒体文件
                }

                override fun onCancel() {}
            },
            true
        )
    }

    override fun onActivityResult(it: ActivityResult) {
        if (it.data != null) {
            // Expects the "images" extra to be a list; each MediaData item is turned upright,
            // passed through FileUtil.saveFile and sent to crop, and each one resets copyPath and
            // copyUri.
            val list = it.data!!.getSerializableExtra("images") as ArrayList<*>
            for (item in list) {
                if (item is MediaData) {
                    val path = item.filePath!!
                    val imageRotate = FileUtil.getImageRotate(path)
                    // A nonzero rotation, say 90, yields a rotated file from
                    // saveCacheImageFile(path, 90); at 0 the original path is used as is.
                    val filePath = if (imageRotate != 0) FileUtil.saveCacheImageFile(path, imageRotate) else path
                    val saveFile = FileUtil.saveFile(filePath)
                    copyPath = saveFile.absolutePath
                    copyUri = FileUtil.getUri(copyPath)
                    cropImage(copyUri)
                } else {
                    // Any other element only shows a toast naming its class; a null element throws
                    // at item!!.
                    ToastUtil.show("当前内容不是图片或视频：${item!!::class.java}")
                }
            }
        }
    }

    /**
     * 裁剪图片
     * @param inUri 图片Uri
     */
    protected open fun cropImage(inUri: Uri) {
        cropLauncher.launch(cropImageIntent(inUri))
    }

    /**
     * Builds a request for the "com.android.camera.action.CROP" action with a 1:1 frame and
     * 180×180 output; subclasses may override it to change these extras.
     */
    protected open fun cropImageIntent(inUri: Uri): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)//读取Uri权限
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)//写入Uri权限

        intent.setDataAndType(inUri, "image/*") // inUri是已经选择的图片Uri

        intent.putExtra("crop", "true") // 可裁剪
        intent.putExtra("aspectX", 1) // 裁剪框比例
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 180)
        intent.putExtra("outputY", 180)
        intent.putExtra("scale", true)

        // Output goes to the copyUri field, not inUri; both callers pass copyUri, so the crop
        // overwrites the working copy the callback then reads. A return-data of false asks for the
        // file rather than a returned bitmap.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, copyUri)
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)


        return intent
    }

}
