/*
 * Loads images into ImageViews through Glide, wraps PictureSelector for picking images and videos,
 * and decodes, rotates and compresses local photo files. The public display entry points check the
 * source first. A null or blank source shows a drawable placeholder. A source that starts with
 * "http" is loaded as it is. Any other source gets a fixed image-host prefix. Each entry point
 * then hands off to a private overload that takes either a String URL or an Int drawable and
 * applies its own transformation. The only shared state is two RequestOptions objects and a lazily
 * computed 144dp pixel size, all held in the companion object so every call is static.
 */
package com.mi20.xs.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.tools.SdkVersionUtils
import com.mi20.xs.R
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.manager.LogManager
import com.mi20.xs.widget.TopRoundedCornersTransformation
import com.jallerex.yunlibrary.tools.GlideEngine
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GlideUtil {
    companion object {
        /**
         * Default options for every non-circle request: shape_default is shown while loading and
         * again if the load fails.
         */
        private val options =
            RequestOptions().placeholder(R.drawable.shape_default).error(R.drawable.shape_default)
        /**
         * Holds the same placeholder and error drawables as options; only the circle loaders pass
         * it to setDefaultRequestOptions.
         */
        private val circleOptions =
            RequestOptions().placeholder(R.drawable.shape_default).error(R.drawable.shape_default)

        /**
         * A null imageUrl leaves the view untouched, and a non-null URL is loaded without the host
         * prefix being added. The radius is the public_ui_4dp dimension in pixels, handed to
         * TopRoundedCornersTransformation.
         */
        fun displayTopRoundedUrl(imageUrl: String?, imageView: ImageView) {
            imageUrl?.let {
                Glide.with(imageView.context).load(imageUrl)
                    .transform(
                        TopRoundedCornersTransformation(
                            imageView.context.resources.getDimension(
                                R.dimen.public_ui_4dp
                            )
                        )
                    )
                    .into(imageView)
            }
        }

        /**
         * A source that does not start with "http" gets the host prefix, so "a.jpg" becomes the
         * prefix followed by "a.jpg". The prefix test also matches "https" URLs. Unlike
         * display(String), this path keeps Glide's animation and leaves the view's scale type as
         * it was.
         */
        fun displayNormal(
            src: String?,
            imageView: ImageView
        ) {
            LogManager.e("displayNormal src:$src")
            var url = src
            if (url.isNullOrBlank()) {
                display(R.drawable.shape_default, imageView)
            } else {
                if (!url.startsWith("http")) {
                    url = "http://img.example:8880/image/" + url
                }
            }
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView)
        }

        /**
         * Same as displayUrl, except that a blank source shows shape_default_zfx and the corner is
         * 0, so display(Int) skips RoundedCorners.
         */
        fun displayUrl2(
            src: String?,
            imageView: ImageView
        ) {
            displayUrl(src, imageView, R.drawable.shape_default_zfx, 0)
        }

        /**
         * placeholder and corner are used only when src is blank. A URL goes through
         * display(String), which takes no corner. The default corner is public_ui_4dp converted to
         * pixels and truncated to Int.
         */
        fun displayUrl(
            src: String?,
            imageView: ImageView,
            placeholder: Int = R.drawable.shape_default,
            corner: Int = imageView.context.resources.getDimension(R.dimen.public_ui_4dp).toInt()
        ) {
            if (src.isNullOrBlank()) {
                display(placeholder, imageView, corner)
            } else {
                if (src.startsWith("http")) {
                    display(src, imageView)
                } else {
                    display("http://img.example:8880/image/" + src, imageView)
                }
            }
        }

        /**
         * Kotlin picks this overload for a two-argument call because it needs no default values.
         * It gives the same result as the defaulted version: shape_default with a 4dp corner for
         * blank input, otherwise a prefixed or absolute URL.
         */
        fun displayUrl(src: String?, imageView: ImageView) {
            if (src.isNullOrBlank()) {
                display(R.drawable.shape_default, imageView)
            } else {
                if (src.startsWith("http")) {
                    display(src, imageView)
                } else {
                    display("http://img.example:8880/image/" + src, imageView)
                }
            }
        }

        /**
         * Adds no host prefix, so a non-blank value such as a file path reaches Glide exactly as
         * given.
         */
        fun displayLocalPath(src: String?, imageView: ImageView) {
            if (src.isNullOrBlank()) {
                display(R.drawable.shape_default, imageView)
            } else {
                display(src, imageView)
            }
        }

        /**
         * CENTER_CROP is set on the view itself because dontTransform() removes Glide's
         * transformations, including the one Glide would pick from the scale type. The view
         * therefore does the cropping at draw time. DiskCacheStrategy.ALL caches both the source
         * data and the decoded result.
         */
        private fun display(url: String, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .dontAnimate()
                .dontTransform()
                .into(imageView)
        }

        /**
         * Loads a drawable resource instead of a URL. Callers use this for the blank-source
         * fallback.
         */
        private fun display(
            src: Int,
            imageView: ImageView,
            corner: Int = imageView.context.resources.getDimension(R.dimen.public_ui_4dp).toInt()
        ) {
            val builder = Glide.with(imageView.context).setDefaultRequestOptions(options).load(src)
            // A corner of 0 or less skips RoundedCorners; displayUrl2 relies on this by passing 0.
            if (corner > 0) {
                builder.transform(RoundedCorners(corner))
            }
            builder.dontTransform()
                .dontAnimate()
                .into(imageView)
        }

        /**
         * Sizes the view from the caller's width and height instead of the loaded bitmap. Height
         * starts at 144dp, and width follows the aspect ratio. If that width would pass 144dp,
         * width is capped at 144dp and height is recomputed. Example with 144dp = 432px and a
         * 800x400 image: w = 432*800/400 = 864, which is over the cap, so w = 432 and h =
         * 432*400/800 = 216. The view must already have layoutParams.
         */
        fun displayIMRound(src: String, imageView: ImageView, width: Int, height: Int) {
            //最大144dp
            var h = imageView.context.resources.getDimension(R.dimen.public_ui_144dp)
            var w = h * width / height
            if (w > imageView.context.resources.getDimension(R.dimen.public_ui_144dp)) {
                w = imageView.context.resources.getDimension(R.dimen.public_ui_144dp)
                h = w * height / width
            }
            imageView.layoutParams.width = w.toInt()
            imageView.layoutParams.height = h.toInt()
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(src)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(
                    CenterCrop(),
                    RoundedCorners(
                        DisplayUtil.dpToPx(
                            imageView.context,
                            4
                        ).toInt()
                    )
                )
                .into(imageView)
        }

        /**
         * 计算目标尺寸（核心适配逻辑）
         */
        fun calculateTargetSize(originalWidth: Int, originalHeight: Int, targetSize: Int): Pair<Int, Int> {
            // Returns 0 to 0 when either side is zero or negative, so the caller gets an empty
            // size instead of a division by zero.
            if (originalWidth <= 0 || originalHeight <= 0) return 0 to 0

            // A square image is not landscape, so its height is treated as the long side.
            val isLandscape = originalWidth > originalHeight
            val originalLongSide = if (isLandscape) originalWidth else originalHeight

            // Images whose long side already fits are never enlarged. Otherwise the long side
            // becomes targetSize and the short side shrinks by the same factor. Example: 2000x1000
            // with target 432 gives scale 0.216 and a result of 432x216. Truncation to Int can
            // only round the short side down.
            if (originalLongSide <= targetSize) return originalWidth to originalHeight

            val scale = targetSize.toFloat() / originalLongSide
            return if (isLandscape) {
                targetSize to (originalHeight * scale).toInt()
            } else {
                (originalWidth * scale).toInt() to targetSize
            }
        }

        /**
         * 144dp converted to pixels with the application's display metrics on first access. The
         * value is then fixed for the life of the process.
         */
        val maxSidePx: Int by lazy {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                144f,
                StarApplication.instance.resources.displayMetrics
            ).toInt()
        }

        /**
         * Loads into a CustomTarget rather than the view, so the decoded Bitmap's own width and
         * height can size the view before anything is drawn. The default CustomTarget constructor
         * requests the original size, so the bitmap keeps its source dimensions.
         */
        fun displayRoundUrlAdjust(src: String?, imageView: ImageView) {
            Glide.with(imageView.context)
                .asBitmap()
                .load(src)
                .placeholder(R.drawable.shape_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(CenterCrop())
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // 计算目标尺寸
                        val (targetWidth, targetHeight) = calculateTargetSize(
                            originalWidth = resource.width,
                            originalHeight = resource.height,
                            targetSize = maxSidePx
                        )
                        // Scales the 4 by how far the bitmap shrinks to fit the view. Example: a
                        // 1296px-wide bitmap shown 432px wide gives 1296/432*4 = 12. That value is
                        // truncated and passed to dpToPx as the corner radius of the
                        // RoundedBitmapDrawable.
                        val radius = (resource.width.toFloat() / targetWidth) * 4
                        // 动态调整ImageView尺寸
                        imageView.layoutParams.apply {
                            width = targetWidth
                            height = targetHeight
                        }
                        // Assigning fields on the existing layoutParams does not trigger a layout
                        // pass on its own, so the new size is requested explicitly.
                        imageView.requestLayout()

                        // 设置圆角并加载图片
                        RoundedBitmapDrawableFactory.create(imageView.context.resources, resource)
                            .apply { cornerRadius = DisplayUtil.dpToPx(imageView.context, radius.toInt()) }
                            .also { imageView.setImageDrawable(it) }
                    }

                    // Glide calls this when the request is cleared or the target is reused.
                    // Putting the placeholder back stops the view from drawing a bitmap that Glide
                    // may now recycle.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }

                    // On failure the view gets a fixed size in raw pixels, not dp, and shows
                    // shape_default.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        imageView.layoutParams.apply {
                            width = 396
                            height = 222
                        }
                        imageView.requestLayout()
                        // 加载失败时设置错误占位符
                        imageView.setImageResource(R.drawable.shape_default)
                    }
                })
        }

        /**
         * Uses the same URL rules as displayUrl, but every path, the placeholder included, is
         * center-cropped and then rounded by 4dp. The source is logged before the choice is made.
         */
        fun displayRoundUrl(
            src: String?,
            imageView: ImageView,
            placeholder: Int = R.drawable.shape_default
        ) {
            LogManager.e("displayRoundUrl src:$src")
            if (src.isNullOrBlank()) {
                displayRound(placeholder, imageView)
            } else {
                if (src.startsWith("http")) {
                    displayRound(src, imageView)
                } else {
                    displayRound("http://img.example:8880/image/" + src, imageView)
                }
            }
        }

        /**
         * CenterCrop runs before RoundedCorners, so the corners are cut on the cropped result and
         * fall on the visible edges. In the reverse order, the crop could cut the rounded corners
         * away.
         */
        private fun displayRound(src: Int, imageView: ImageView) {
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(src)
                .transform(
                    CenterCrop(), RoundedCorners(
                        DisplayUtil.dpToPx(
                            imageView.context, 4
                        ).toInt()
                    )
                )
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView)
        }

        /**
         * Public so callers holding an absolute URL or a local path can skip the prefix check. The
         * transformation is identical to the resource overload.
         */
        fun displayRound(src: String, imageView: ImageView) {
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(src)
                .transform(
                    CenterCrop(), RoundedCorners(
                        DisplayUtil.dpToPx(
                            imageView.context, 4
                        ).toInt()
                    )
                )
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView)
        }

        /**
         * No blank check and no prefix: the string is loaded as given with the shared placeholder
         * and disk caching.
         */
        fun displayLocal(src: String, imageView: ImageView) {
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(src)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView)
        }

        /**
         * A null or blank URL returns without touching the view, so any image it already shows
         * stays in place.
         */
        fun displayBgUrl(
            url: String?,
            imageView: ImageView
        ) {
            url?.let { it1 ->
                if (it1.isNotBlank()) {
                    if (!it1.startsWith("http")) {
                        displayBg(
                            "http://img.example:8880/image/" + url,
                            imageView
                        )
                    } else {
                        displayBg(it1, imageView)
                    }
                }
            }
        }

        /**
         * Applies no transformation and no disk-cache override, so Glide's default strategy and
         * scale-type handling apply.
         */
        private fun displayBg(url: String, imageView: ImageView) {
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(url)
                .into(imageView)
        }

        private fun displayBg(url: Int, imageView: ImageView) {
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(url)
                .into(imageView)
        }

        /**
         * A blank source shows shape_point_gray, cropped to a circle, instead of shape_default.
         */
        fun displayCircleUrl(
            src: String?,
            imageView: ImageView
        ) {
            if (src.isNullOrBlank()) {
                displayCircle(R.drawable.shape_point_gray, imageView)
            } else {
                if (!src.startsWith("http")) {
                    displayCircle("http://img.example:8880/image/" + src, imageView)
                } else {
                    displayCircle(src, imageView)
                }
            }
        }

        /**
         * The listener is told the outcome of whichever request is made, including the
         * fallback-drawable request when src is blank.
         */
        fun displayCircleUrlWithListener(
            src: String?,
            imageView: ImageView,
            listener: RequestListener<Drawable>
        ) {
            if (src.isNullOrBlank()) {
                displayCircleWithListener(R.drawable.shape_point_gray, imageView, listener)
            } else {
                if (!src.startsWith("http")) {
                    displayCircleWithListener(
                        "http://img.example:8880/image/" + src,
                        imageView,
                        listener
                    )
                } else {
                    displayCircleWithListener(src, imageView, listener)
                }
            }
        }

        private fun displayCircle(src: Int, imageView: ImageView) {
            Glide.with(imageView.context)
                .setDefaultRequestOptions(circleOptions)
                .load(src)
                .transform(
                    CircleCrop()
                )
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(imageView)
        }

        /**
         * listener() replaces any listener already set on this builder. The fallback is also
         * forced to 20dp square through override(), so its size does not depend on the view.
         */
        private fun displayCircleWithListener(
            src: Int,
            imageView: ImageView,
            listener: RequestListener<Drawable>
        ) {
            Glide.with(imageView.context)
                .setDefaultRequestOptions(circleOptions)
                .load(src)
                .transform(
                    CircleCrop()
                )
                .listener(
                    listener
                )
                .override(
                    DisplayUtil.dip2px(20f),
                    DisplayUtil.dip2px(20f)
                )
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(imageView)
        }

        private fun displayCircle(src: String, imageView: ImageView) {
            Glide.with(imageView.context)
                .setDefaultRequestOptions(circleOptions)
                .load(src)
                .transform(
                    CircleCrop()
                )
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(imageView)
        }

        /**
         * addListener() appends to any listeners already on the builder. Unlike the resource
         * overload, no size override is set here, so the view's size decides the decode size.
         */
        private fun displayCircleWithListener(
            src: String,
            imageView: ImageView,
            listener: RequestListener<Drawable>
        ) {
            Glide.with(imageView.context)
                .setDefaultRequestOptions(circleOptions)
                .load(src)
                .transform(
                    CircleCrop()
                )
                .addListener(
                    listener
                )
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(imageView)
        }

        fun displayFitStart(src: String, imageView: ImageView) {
            // The scale type is set before into() because Glide reads it there to choose its
            // default fit-centre transformation. The image is then scaled to fit inside the view
            // and aligned to the start edge.
            imageView.scaleType = ImageView.ScaleType.FIT_START
            Glide.with(imageView.context).setDefaultRequestOptions(options)
                .load(src)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView)
        }

        fun displayNineUrl(
            src: String?,
            imageView: ImageView,
            placeholder: Int = R.drawable.shape_default
        ) {
            // Set before loading so Glide applies its optional centre crop to URL loads. It also
            // covers the resource path, whose RoundedCorners result is then cropped by the view.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            if (src.isNullOrBlank()) {
                displayNine(placeholder, imageView)
            } else {
                if (src.startsWith("http")) {
                    displayNine(src, imageView)
                } else {
                    displayNine("http://img.example:8880/image/" + src, imageView)
                }
            }
        }

        /**
         * The URL is loaded with no explicit transformation; the view's CENTER_CROP, set by
         * displayNineUrl, decides the crop.
         */
        private fun displayNine(url: String, imageView: ImageView) {
            Glide.with(imageView.context).setDefaultRequestOptions(options).load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView)
        }

        /**
         * The placeholder path rounds corners with public_ui_4dp converted to pixels. The URL path
         * does not.
         */
        private fun displayNine(src: Int, imageView: ImageView) {
            Glide.with(imageView.context).setDefaultRequestOptions(options)
                .load(src)
                .transform(
                    RoundedCorners(
                        imageView.context.resources.getDimension(
                            R.dimen.public_ui_4dp
                        ).toInt()
                    )
                )
                .into(imageView)
        }

        /**
         * 获取图片
         *
         * @param context        上下文
         * @param maxNum         最大选择图片数量
         * @param selectionMode  1: 单选 2: 多选
         * @param selectionMedia 已选择的图片
         */
        @JvmStatic
        fun getPhoto(
            context: Activity,
            maxNum: Int,
            selectionMode: Int,
            isCamera: Boolean,
            isEnableCrop: Boolean,
            selectionMedia: List<LocalMedia>?,
            requestCode: Int,
            OnResultCallbackListener: (Any) -> Unit
        ) {
            // Forwards 0 for both aspect-ratio values and both crop sizes.
            getPhoto(
                context,
                maxNum,
                selectionMode,
                isCamera,
                isEnableCrop,
                selectionMedia,
                0,
                0,
                0,
                0,
                requestCode,
                OnResultCallbackListener
            )
        }

        /**
         * Throws IndexOutOfBoundsException when index is outside the list.
         */
        fun getPath(index: Int, localMediaList: List<LocalMedia>): String {
            val media = localMediaList[index]
            return getPath(media)
        }

        /**
         * Picks the first usable path in this order: the cropped file, then the compressed file,
         * then the Q-specific path on Android Q and later, else the original path. A value that
         * isSpace rejects falls through to the next. The final !! throws if the last choice is
         * null.
         */
        fun getPath(localMedia: LocalMedia): String {
            var imagePath: String? = null
            if (!isSpace(localMedia.cutPath)) {
                imagePath = localMedia.cutPath
            } else {
                if (!isSpace(localMedia.compressPath)) {
                    imagePath = localMedia.compressPath
                } else {
                    imagePath = if (SdkVersionUtils.isQ())
                        localMedia.androidQToPath else localMedia.path
                }
            }
            return imagePath!!
        }

        /**
         * Treats null, an all-whitespace string (every character at or below the space character)
         * and the literal text "null" as blank.
         */
        fun isSpace(str: String?): Boolean {
            if (null == str) {
                return true
            }
            return str.trim { it <= ' ' }.isEmpty() || str == "" ||
                    str == "null"
        }

        @JvmStatic
        fun getCropPhoto(
            context: Activity,
            isCamera: Boolean,
            aspect_ratio_x: Int,
            aspect_ratio_y: Int,
            cropWidth: Int,
            cropHeight: Int,
            requestCode: Int,
            OnResultCallbackListener: (Any) -> Unit
        ) {
            // Forced to one image in single mode with cropping on and nothing preselected.
            getPhoto(
                context,
                1,
                1,
                isCamera,
                true,
                emptyList(),
                aspect_ratio_x,
                aspect_ratio_y,
                cropWidth,
                cropHeight,
                requestCode,
                OnResultCallbackListener
            )
        }

        @JvmStatic
        fun getPhoto(
            context: Activity,
            maxNum: Int,
            selectionMode: Int,
            isCamera: Boolean,
            isEnableCrop: Boolean,
            selectionMedia: List<LocalMedia>?,
            aspect_ratio_x: Int,
            aspect_ratio_y: Int,
            cropWidth: Int,
            cropHeight: Int,
            requestCode: Int,
            OnResultCallbackListener: (Any) -> Unit
        ) {
            // Opens the image-only gallery, rendered through GlideEngine.createGlideEngine().
            // Compression runs synchronously for files of 100 KB and up. The selection list is
            // delivered through forResult with requestCode.
            PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxNum) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4) // 每行显示个数
                .selectionMode(
                    selectionMode //1单选 2多选
                )
                .isSingleDirectReturn(true)
                .isPreviewImage(true) // 是否可预览图片
                .isCamera(isCamera) // 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .isEnableCrop(isEnableCrop)
                .isAndroidQTransform(true)
                .isCompress(true)
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .synOrAsy(true) //同步true或异步false 压缩
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y) // 裁剪比例 如16:9 3:2 3:4 1:1
                .cropImageWideHigh(
                    cropWidth,
                    cropHeight
                ) // 裁剪宽高
                .selectionData(selectionMedia) //选中的资源
                .forResult(requestCode, object : OnResultCallbackListener<LocalMedia> {
                    // The list is passed as Any, so callers must cast it back to a list of
                    // LocalMedia.
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        OnResultCallbackListener.invoke(result!!)
                    }

                    // A cancel is swallowed, so the caller's lambda is never called when the user
                    // backs out.
                    override fun onCancel() {

                    }
                })
        }

        @Throws(IOException::class)
        fun saveFile(bm: Bitmap, fileName: String): File {
            // On versions after Q, files go to an IMG folder under the app's external files
            // directory. On older versions they go to an IMG folder at the root of shared external
            // storage.
            val path =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) StarApplication.instance.getExternalFilesDir(
                    null
                )!!.absolutePath + "/IMG" else Environment.getExternalStorageDirectory().path + "/IMG"

            val dirFile = File(path)
            //文件夹不存在，则创建它
            if (!dirFile.exists()) {
                // mkdir() creates only the last folder, so the parent must already exist.
                dirFile.mkdir()
            }

            // fileName is joined to path with no separator in between. For example "/a.jpg" gives
            // .../IMG/a.jpg, while "a.jpg" gives .../IMGa.jpg.
            val myCaptureFile = File(path + fileName)
            LogManager.e("GlideUtil", "myCaptureFile " + myCaptureFile)
            val bos =
                BufferedOutputStream(FileOutputStream(myCaptureFile))
            // Writes JPEG at quality 80. Any IOException from opening or writing the file reaches
            // the caller.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.flush()
            bos.close()
            return myCaptureFile
        }

        /**
         * 读取照片的旋转角度
         *
         * @param path 照片路径
         * @return 角度
         */
        fun imgDegree(path: String?): Float {
            // Returns 0 for an empty path, a missing orientation tag, any orientation other than
            // the three plain rotations, or any exception while reading.
            var rotate: Float = 0f

            if (TextUtils.isEmpty(path)) {
                return rotate
            }

            try {
                val exifInterface = ExifInterface(path!!)
                when (exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        rotate = 90f
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        rotate = 180f
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        rotate = 270f
                    }
                }
            } catch (e: Exception) {
            }
            return rotate
        }

        fun clearDegree(path: String?) {
            if (TextUtils.isEmpty(path)) {
                return
            }
            try {
                val exifInterface = ExifInterface(path!!)
                // Writes the orientation tag back into the file on disk. getimage and
                // getCoverImage call this right after imgDegree and then rotate the pixels
                // themselves in adjustAngleBitmap.
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "")
                exifInterface.saveAttributes()
            } catch (e: Exception) {
                LogManager.e("clearDegree Exception:" + e.message)
            }
        }

        /**
         * Returns a new bitmap rotated by degree, with filtering on. The input bitmap is left as
         * it was.
         */
        fun rotateImg(bitmap: Bitmap, degree: Float): Bitmap {
            val matrix = Matrix()

            matrix.postRotate(degree)

            val rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            return rotatedBitmap
        }

        fun getimage(srcPath: String?, maxHeight: Int, maxWidth: Int): Pair<Bitmap, Pair<Int, Int>> {
            // Keeps the source file: isDelete is false.
            return getimage(srcPath, maxHeight, maxWidth, false)
        }

        fun getimage(
            srcPath: String?,
            maxHeight: Int,
            maxWidth: Int,
            isDelete: Boolean
        ): Pair<Bitmap, Pair<Int, Int>> {
            // Order matters here. The rotation is read before clearDegree rewrites the tag, the
            // file is decoded before it is deleted, and the bitmap is scaled before it is rotated,
            // with compression last.
            LogManager.e("getimage srcPath:$srcPath")
            val newOpts = BitmapFactory.Options()
            // With inJustDecodeBounds false, decodeFile returns the full pixels and also fills
            // outWidth and outHeight in newOpts.
            newOpts.inJustDecodeBounds = false
            val degree = imgDegree(srcPath)
            clearDegree(srcPath)
            //开始读入图片，此时把options.inJustDecodeBounds 设回false了
            var bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
            LogManager.e("imgDegree:$degree")
            val w = newOpts.outWidth
            val h = newOpts.outHeight
            LogManager.e("getimage isDelete:$isDelete")
            if (isDelete) {
                // Runs only after decodeFile, so the bitmap is already in memory when the file is
                // removed.
                File(srcPath).delete()
            }
            //限制长图长度 不压缩长度
            var pair = if (maxHeight == Int.MAX_VALUE && w > maxWidth) {
                val scaledHeight = h * (maxWidth.toFloat() / w.toFloat())
                bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, scaledHeight.toInt(), true)
                maxWidth to scaledHeight.toInt()
            } else if (w <= maxWidth && h <= maxHeight) {
                // Fits both limits, so the bitmap is used at its decoded size.
                w to h
            } else {
                // This stretches to exactly maxWidth x maxHeight, so the aspect ratio is not kept.
                bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true)
                maxWidth to h
            }
            bitmap = adjustAngleBitmap(bitmap, degree)
            // Overwrites the earlier pair, so callers get the dimensions after rotation; a
            // 90-degree turn swaps width and height.
            pair = bitmap.width to bitmap.height
            return compressImage(bitmap) to pair
        }

        /**
         * For 90 or 270 it draws the bitmap onto a new canvas with width and height swapped. It
         * rotates 90 degrees about the origin and then shifts right by the old height so the
         * result lands inside the canvas. Example: 400x300 becomes 300x400. Any other value
         * returns bm itself.
         */
        private fun adjustAngleBitmap(bm: Bitmap, orientationDegree: Float): Bitmap {
            if (orientationDegree == 90f || orientationDegree == 270f) {
                val bmWidth = bm.width
                val bmHeight = bm.height
                val mMatrix = Matrix()
                mMatrix.setRotate(90f, 0f, 0f)
                mMatrix.postTranslate(bmHeight.toFloat(), 0f)

                val bitmap = Bitmap.createBitmap(bmHeight, bmWidth, bm.config)
                val canvas = Canvas(bitmap)
                canvas.drawBitmap(bm, mMatrix, null)
                // Detaches the canvas from the new bitmap before it is returned.
                canvas.setBitmap(null)
                return bitmap
            } else {
                return bm
            }
        }

        fun getCoverImage(srcPath: String?, targetWidth: Int): Pair<Bitmap, Pair<Int, Int>> {
            LogManager.e("getCoverImage srcPath:$srcPath,w:$")
            val newOpts = BitmapFactory.Options()
            newOpts.inJustDecodeBounds = false
            // The same read-clear-decode sequence as getimage, without the option to delete the
            // source.
            val degree = imgDegree(srcPath)
            clearDegree(srcPath)
            //开始读入图片，此时把options.inJustDecodeBounds 设回false了
            var bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
            val w = newOpts.outWidth
            val h = newOpts.outHeight
            LogManager.e("getCoverImage srcPath:$srcPath,w:$w,h:$h")
            // Images under 1080px tall are kept as they are, whatever their width. Taller ones get
            // width targetWidth and a proportional height. Example: targetWidth 1080 and 1440x2560
            // give 1080x1920.
            var pair = if (h < 1080) {
                w to h
            } else {
                if (w < h) {
                    val height = (targetWidth * (h.toFloat() / w)).toInt()
                    bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true)
                    targetWidth to height
                } else {
                    val height = (targetWidth * (h.toFloat() / w)).toInt()
                    bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true)
                    targetWidth to height
                }
            }

            // Rotation runs after scaling, and pair is read back afterwards so the reported size
            // matches the returned bitmap.
            bitmap = adjustAngleBitmap(bitmap, degree)
            pair = bitmap.width to bitmap.height
            return compressImage(bitmap) to pair
        }

        /**
         * 质量压缩方法
         *
         * @param image
         */
        fun compressImage(image: Bitmap): Bitmap {
            // Encodes to JPEG at quality 100 first. While the bytes are over 500 KB (integer
            // division, so at least 501*1024 bytes), it re-encodes at 90, then 80, and so on.
            // Example: 520 KB at 100 leads to one retry at 90, and 300 KB there stops the loop.
            // The result is decoded back into a Bitmap of the same dimensions. The lower quality
            // shows only as JPEG artefacts, since memory use depends on width and height.
            val baos = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos) //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            var quality = 90
            while (baos.toByteArray().size / 1024 > 500) { //循环判断如果压缩后图片是否大于500kb,大于继续压缩
                // Cleared before each pass so the next size check measures only the newest
                // encoding.
                baos.reset() //重置baos即清空baos
                //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos) //这里压缩quality%，把压缩后的数据存放到baos中
                quality -= 10 //每次都减少10
            }
            val isBm = ByteArrayInputStream(baos.toByteArray()) //把压缩后的数据baos存放到ByteArrayInputStream中
            val bitmap = BitmapFactory.decodeStream(isBm, null, null)
            return bitmap
        }

        @JvmStatic
        fun getPhoto(
            context: Activity,
            maxNum: Int,
            selectionMode: Int,
            isCamera: Boolean,
            isEnableCrop: Boolean,
            requestCode: Int,
            OnResultCallbackListener: (Any) -> Unit
        ) {
            // The overload for callers with no preselected images: it forwards an empty selection
            // list.
            getPhoto(
                context,
                maxNum,
                selectionMode,
                isCamera,
                isEnableCrop,
                emptyList(),
                requestCode,
                OnResultCallbackListener
            )
        }

        @JvmStatic
        fun getVideo(
            context: Activity?,
            requestCode: Int,
            OnResultCallbackListener: (Any) -> Unit
        ) {

            // Opens a video-only gallery with one pick. videoMaxSecond is 5*60, recording is given
            // 60 and 10 seconds, and the camera entry is always shown.
            PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1) // 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4) // 每行显示个数
                .selectionMode(1) // 单选
                .isSingleDirectReturn(true)
                .isPreviewImage(true) // 是否可预览图片
                .videoMaxSecond(5 * 60) //设置视频的最大时长
                .recordVideoSecond((60) - 0) // 录制视频秒数
                .recordVideoMinSecond((10) - 0) // 视频录制最小秒数
                .isCamera(true) // 是否显示拍照按钮
                .isAndroidQTransform(true)
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .forResult(requestCode, object : OnResultCallbackListener<LocalMedia> {
                    // Like getPhoto, it hands the list to the lambda as Any, and a cancel is
                    // ignored.
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        OnResultCallbackListener.invoke(result!!)
                    }

                    override fun onCancel() {

                    }
                })
        }

        fun loadGifFromResources(
            context: Context,
            imageView: ImageView,
            resId: Int
        ) {
            // The request is tied to the lifecycle of the given context, not the view. asGif()
            // asks Glide for an animated GIF drawable, and the crossfade is the transition when it
            // appears.
            Glide.with(context) // 使用上下文对象而不是ImageView
                .asGif()
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade()) // 可选的过渡动画
                .into(imageView)
        }

    }
}
