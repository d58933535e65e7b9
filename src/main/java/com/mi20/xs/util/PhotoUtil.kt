/*
 * Starts image picking, camera capture and cropping through launchers supplied by the caller, then
 * turns each ActivityResult back into file paths. Picking opens PickMediaActivity and gets back a
 * serializable "images" list of MediaData, and rotated photos in it are replaced by upright cached
 * copies. Capture and crop write to files whose paths are chosen before launch and kept in this
 * singleton's fields. So parseTakePhoto must follow takePhoto, and parseCorp must follow
 * corpPhoto. Each field holds only one path, so a second capture or crop started before the first
 * result arrives makes the earlier result report the newer path.
 */
package com.mi20.xs.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.mi20.xs.bean.MediaData
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.PickMediaActivity
import java.io.File

object PhotoUtil {

    /**
     * Written by takePhoto and read by parseTakePhoto. Reading it before any takePhoto call in
     * this process throws UninitializedPropertyAccessException.
     */
    private lateinit var takePhotoPath: String
    /**
     * Written by corpPhoto and read by parseCorp, under the same lateinit precondition.
     */
    private lateinit var cropFilePath: String

    /**
     * 从本地相册获取图片 (支持选择一张)
     * @param activity
     * @param launcher
     */
    fun pickPhoto(
        activity: AppCompatActivity,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The single-selection variant passes 1 as "limit". parsePhotoPicker reads only the first
        // MediaData of the result.
        val intent = Intent(activity, PickMediaActivity::class.java)
            .putExtra("limit", 1)
            .putExtra("scanType", 1)
        launcher.launch(intent)
    }

    /**
     * 从本地相册获取图片
     * @param activity 上下文
     * @param launcher
     * @param count 选择图片张数
     */
    fun pickPhoto(
        activity: AppCompatActivity,
        launcher: ActivityResultLauncher<Intent>,
        count: Int
    ) {
        // The same launch with a limit chosen by the caller. parsePhotoPickerList turns the result
        // into the path of each returned image.
        val intent = Intent(activity, PickMediaActivity::class.java)
            .putExtra("limit", count)
            .putExtra("scanType", 1)
        launcher.launch(intent)
    }

    /**
     * 拍照获取图片，图片存储在缓存目录
     * @param activity
     * @param launcher
     */
    fun takePhoto(
        activity: AppCompatActivity,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The path is stored before launch because the camera writes to the EXTRA_OUTPUT file and
        // the result Intent is never read. parseTakePhoto later returns this path.
        takePhotoPath = "${activity.cacheDir}/${System.currentTimeMillis()}.jpg"
        // The authority packageName + ".fileProvider" must match a FileProvider declared in the
        // manifest that exposes cacheDir. Otherwise getUriForFile throws IllegalArgumentException.
        val imageUri = FileProvider.getUriForFile(
            activity, activity.packageName + ".fileProvider",
            File(takePhotoPath)
        )
        val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        launcher.launch(takeIntent)
    }

    /**
     * 裁剪图片
     */
    fun corpPhoto(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        infile: String
    ): String {
        // On API 29 and up the output goes to a package-named folder under the public Pictures
        // directory, and on older versions to externalCacheDir. The same path is stored for
        // parseCorp and returned to the caller.
        cropFilePath = getCropOutPath(activity)
        //输出图片的路径
        val outFile = File(cropFilePath)
        // Output and input both go through the same FileProvider, so infile must lie under a path
        // that the provider exposes.
        val intentOut = getUri(activity, outFile.absolutePath)
        //图片url
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(getUri(activity, infile), "image/*")
        // 开启裁剪：打开的Intent所显示的View可裁剪
        intent.putExtra("crop", "true")
        // 裁剪宽高的比例
        intent.putExtra("aspectX", 36)
        intent.putExtra("aspectY", 25)
        // 裁剪输出大小
        intent.putExtra("outputX", 360)
        // outputX and outputY of 360x250 keep the 36:25 aspect ratio at ten times its terms.
        intent.putExtra("outputY", 250)
        intent.putExtra("scale", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, intentOut)
        // With return-data false the image arrives only in the EXTRA_OUTPUT file, not in the
        // result extras, which is why parseCorp returns just the stored path.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)

        // 将存储图片的uri读写权限授权给剪裁工具应用
        val resInfoList = activity.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // The grant flags on the Intent cover its data Uri, not the Uri in EXTRA_OUTPUT. So write
        // access to the output is granted explicitly to each package that resolves the crop
        // action.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            activity.grantUriPermission(
                packageName,
                intentOut,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }

        LogManager.i("out uri =" + intentOut.path)
        launcher.launch(intent)
        return cropFilePath
    }

    /**
     * 解析裁剪结果
     */
    fun parseCorp(result: ActivityResult): String? {
        // Only the result code is checked. On success the stored path is returned whether or not
        // the file exists.
        if (result.resultCode == Activity.RESULT_OK) {
            return cropFilePath
        }
        return null
    }

    /**
     * 解析图片选择结果 单张图片
     * @param result 结果码
     * @return 图片路径
     */
    fun parsePhotoPicker(result: ActivityResult): String? {
        if (result.resultCode != Activity.RESULT_OK) {
            return null
        }
        // A cancel or a missing result Intent yields null. The cast needs an "images" extra, and
        // without one the null value fails the cast and throws.
        val data = result.data ?: return null
        val images = data.getSerializableExtra("images") as ArrayList<*>
        // Only the first MediaData element is used, and its filePath must be non-null. A nonzero
        // degree from FileUtil.getImageRotate, such as 90, makes FileUtil save a rotated copy, and
        // that copy's path is returned instead of the original.
        for (`object` in images) {
            if (`object` is MediaData) {
                val filePath = `object`.filePath
                val degree = FileUtil.getImageRotate(filePath!!)
                return if (degree != 0) {
                    FileUtil.saveCacheImageFile(filePath, degree)
                } else {
                    filePath
                }
            }
        }
        return null
    }

    /**
     * 解析图片选择结果 多张图片
     * @param result 结果码
     * @return 图片路径
     */
    fun parsePhotoPickerList(result: ActivityResult): ArrayList<String> {
        // Returns an empty list, not null, on cancel or missing data. Paths keep the order of the
        // "images" list, and each rotated image is swapped for its saved copy.
        val paths = arrayListOf<String>()
        if (result.resultCode != Activity.RESULT_OK) {
            return paths
        }
        val data = result.data ?: return paths
        val images = data.getSerializableExtra("images") as ArrayList<*>
        for (`object` in images) {
            if (`object` is MediaData) {
                var filePath = `object`.filePath!!
                val degree = FileUtil.getImageRotate(filePath)
                if (degree != 0) filePath = FileUtil.saveCacheImageFile(filePath, degree)
                paths.add(filePath)
            }
        }
        return paths
    }

    /**
     * 解析拍照结果
     * @param result 结果码
     * @return 图片路径
     */
    fun parseTakePhoto(result: ActivityResult): String? {
        if (result.resultCode == Activity.RESULT_OK) {
            return takePhotoPath
        }
        return null
    }


    // 打开裁剪工具获取权限
    private fun getUri(context: Context, filename: String): Uri {
        val file = File(filename)
        return FileProvider.getUriForFile(
            context, context.packageName + ".fileProvider",
            file
        )
    }

    private fun getCropOutPath(context: Context): String {
        val dir =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/${context.packageName}/"
            } else {
                "${context.externalCacheDir}"
            }
        val file = File(dir)
        // The folder tree is created first so the crop tool can write the output file into it.
        if (!file.exists()) {
            file.mkdirs()
        }
        // The file name is the current time in milliseconds followed by .jpg.
        return "$dir/${System.currentTimeMillis()}.jpg"
    }
}
