/*
 * Runs the same flow inside a fragment: camera or picker, a rotation-corrected working copy, the
 * system crop action, then a rescaled file for cropSuccess. copyPath and copyUri are set before
 * each crop and shared with the launcher callbacks registered in onCreate. cropImage is private
 * here and asks for a 10:7 frame with no fixed output size.
 */
package com.mi20.xs.base

import android.app.Activity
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
import com.mi20.xs.media.PickMediaActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.FileUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import java.io.File

abstract class ImageProcessFragment<T : ViewBinding, VM : ViewModel>(contentLayoutId: Int) :
    BaseVMFragment<T, VM>(contentLayoutId) {
    lateinit var copyPath: String
    private lateinit var copyUri: Uri
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cropLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                run {
                    if (result.resultCode == Activity.RESULT_OK) {
                        // getCoverImage(copyPath, 1080) reloads the crop; the new name is
                        // "<millis>-<a>X<b>.jpg" from the pair in coverImage.second, and a null
                        // from saveFile throws at saveFile!!.
                        val coverImage = GlideUtil.getCoverImage(copyPath, 1080)
                        val saveFile = GlideUtil.saveFile(
                            coverImage.first!!,
                            System.currentTimeMillis()
                                .toString() + "-" + coverImage.second.first + "X" + coverImage.second.second + ".jpg"
                        )
                        cropSuccess(saveFile!!)
                    }
                    // Deletes the working copy on every result, cancel included.
                    File(copyPath).delete()
                }
            }
        takePhotoLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                run {
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The photo was written to copyUri, so that same Uri is cropped.
                        cropImage(copyUri)
                    }
                }
            }
    }

    abstract fun cropSuccess(file: File)

    /**
     * 设置背景
     */
    protected fun showBannerChangeDialog() {
        // requireActivity throws if the fragment is not attached when the dialog is shown.
        DialogUtil.showOptionDialog(
            requireActivity(),
            "拍摄",
            "相册",
            object : DialogUtil.CallBack {
                override fun onFirstClick() {
                    val copyFile =
                        File(context?.externalCacheDir, System.currentTimeMillis().toString() + ".jpg")
                    if (!copyFile.exists()) copyFile.createNewFile()
                    copyPath = copyFile.absolutePath
                    copyUri = FileUtil.getUri(copyPath)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, copyUri)
                    takePhotoLauncher.launch(intent)
                }

                override fun onSecondClick() {
                    val intent = Intent(context, PickMediaActivity::class.java)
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
            // Expects the "images" extra to be a list; each MediaData item overwrites copyPath and
            // copyUri and starts its own crop.
            val list = it.data!!.getSerializableExtra("images") as ArrayList<*>
            for (item in list) {
                if (item is MediaData) {
                    var filePath = item.filePath!!
                    val imageRotate = FileUtil.getImageRotate(filePath)
                    if (imageRotate != 0) {
                        // A nonzero rotation such as 90 replaces the path with a rotated cache
                        // file; 0 keeps the picked file.
                        filePath = FileUtil.saveCacheImageFile(filePath, imageRotate)
                    }
                    val saveFile = FileUtil.saveFile(filePath)
                    copyPath = saveFile.absolutePath
                    copyUri = FileUtil.getUri(copyPath)
                    cropImage(copyUri)
                } else {
                    // Non-MediaData elements only get a toast with their class; a null element
                    // throws.
                    ToastUtil.show("当前内容不是图片或视频：${item!!::class.java}")
                }
            }
        }
    }

    /**
     * 裁剪图片
     * @param inUri 图片Uri
     */
    private fun cropImage(inUri: Uri) {
        // Crop output goes to the copyUri field rather than inUri; both callers pass copyUri, so
        // the working copy is overwritten and then read by the crop callback.
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //读取Uri权限
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) //写入Uri权限

        intent.setDataAndType(inUri, "image/*") // inUri是已经选择的图片Uri

        intent.putExtra("crop", "true") // 可裁剪
        // A 10:7 frame; with no outputX or outputY the output size is left to the crop app.
        intent.putExtra("aspectX", 10) // 裁剪框比例
        intent.putExtra("aspectY", 7)
        intent.putExtra("scale", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, copyUri)
        intent.putExtra("return-data", false) // 不是以Bitmap形式返回
        intent.putExtra("noFaceDetection", true)
        cropLauncher.launch(intent)
    }

}
