/*
 * Builds the app's modal dialogs through static helpers. Each show method inflates a layout into a
 * themed Dialog, sizes and places its window, wires its buttons to the caller's callback or
 * lambda, and usually dismisses on any choice. Permission requests run in three steps:
 * requestPermissionWithPrivacyDialog checks existing grants, showPrivacyPermissionDialog explains
 * the request, and startPermissionRequest asks through PermissionX and offers a settings-page
 * dialog when needed. The update dialog hands off to startDownloadApk, which streams the APK to
 * disk with OkHttp and then calls installApk. Two companion fields hold shared state: dialog,
 * which setProgressState updates, and lockDialog, which lockScreen creates and releaseScreen
 * dismisses along with dialog.
 */
package com.mi20.xs.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.InputFilter
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.base.WebViewActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.setting.vip.VipLevelAdapter
import com.mi20.xs.mine.setting.vip.VipLevelEntity
import com.mi20.xs.report.ReportReasonActivity
import com.mi20.xs.report.ReportType
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.drawable.ProgressDrawable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * All behaviour lives in the companion object, so callers use every helper without creating an
 * instance.
 */
class DialogUtil {
    /**
     * onSendClick receives the edit dialog's text and onCancel answers the cancel button; closing
     * with back or an outside tap calls neither.
     */
    interface EditCallBack {
        fun onSendClick(text: String)
        fun onCancel()
    }

    /**
     * Shared by both confirm dialogs; one method fires per button press, and dismissing with back
     * or an outside tap fires neither.
     */
    interface ConfirmCallBack {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Serves the two-option bottom sheet, with onFirstClick and onSecondClick matching the first
     * and second rows; in permission mode a row reaches its method only after the permissions are
     * granted.
     */
    interface CallBack {
        fun onFirstClick()
        fun onSecondClick()
        fun onCancel()
    }

    /**
     * onUpdate fires when the download starts; the cancel button calls onExit for a forced update
     * and onCancel otherwise.
     */
    interface UpdateCallback {
        fun onUpdate()

        fun onCancel()

        fun onExit()
    }

    /**
     * The mutable fields here live as long as the process, and each is set back to null by its
     * dialog's dismiss listener.
     */
    companion object {
        /**
         * Shows read-only text in a fixed 320 by 300 dp centred box; text longer than the box
         * scrolls inside it.
         */
        fun showTextDialog(context: Context, text: String) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            // A new LinearLayout passed as root receives the inflated content and is returned, so
            // layout is that wrapper and not the XML root.
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_layout_center_text, LinearLayout(context))
            dialog.setContentView(layout)
            // The wrapper gets layoutParams only once setContentView has added it to the window's
            // content view, so this read must come after that call or it finds null.
            val lp = layout.layoutParams
            lp.width = DisplayUtil.dip2px(320.0f)
            lp.height = DisplayUtil.dip2px(300.0f)
            layout.layoutParams = lp
            val w: Window? = dialog.window
            if (w != null) {
                w.setGravity(Gravity.CENTER)
                w.setWindowAnimations(R.style.TopDialog_Animation)
            }
            val dialogText = layout.findViewById<TextView>(R.id.dialog_text)
            dialogText.text = text
            // A TextView with no movement method does not scroll its own content, so without this
            // line long text would be cut off at the box height.
            dialogText.movementMethod = ScrollingMovementMethod.getInstance()
            dialog.show()
        }

        /**
         * Chooses storage permissions by API level. On Android 13 and later it returns
         * READ_EXTERNAL_STORAGE plus READ_MEDIA_IMAGES and READ_MEDIA_VIDEO. Below 13 it returns
         * READ_EXTERNAL_STORAGE and adds WRITE_EXTERNAL_STORAGE only below Android 10, so API 28
         * yields two entries, API 30 one and API 33 three.
         */
        @JvmStatic
        fun getAlbumPermissions(): Array<String> {
            val permissions = mutableListOf<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions += Manifest.permission.READ_EXTERNAL_STORAGE
                permissions += Manifest.permission.READ_MEDIA_IMAGES
                permissions += Manifest.permission.READ_MEDIA_VIDEO
            } else {
                permissions.plusAssign(Manifest.permission.READ_EXTERNAL_STORAGE)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    permissions += Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
            }
            return permissions.toTypedArray()
        }

        /**
         * Entry point for permission requests. If every permission is already granted it runs
         * onGranted at once; otherwise it shows a rationale dialog and asks the system only after
         * the user agrees. onDenied, which may be null, runs when the user turns down the
         * rationale or when the system request ends with a denial.
         */
        @JvmStatic
        fun requestPermissionWithPrivacyDialog(
            activity: FragmentActivity,
            permissions: Array<String>,
            @StringRes rationaleTitleRes: Int,
            @StringRes rationaleMessageRes: Int,
            @StringRes forwardMessageRes: Int,
            onGranted: () -> Unit,
            onDenied: (() -> Unit)? = null
        ) {
            // A finishing or destroyed activity cannot host a dialog, so the method returns
            // without calling either callback.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            // all returns true for an empty array, so a call with no permissions runs onGranted
            // directly.
            val allGranted = permissions.all { permission ->
                ContextCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_GRANTED
            }
            if (allGranted) {
                onGranted()
                return
            }

            // The negative button maps to onDenied. Because the dialog is cancelable, back or an
            // outside tap closes it without calling either lambda.
            showPrivacyPermissionDialog(
                activity = activity,
                title = activity.getString(rationaleTitleRes),
                message = activity.getString(rationaleMessageRes),
                statement = activity.getString(R.string.permission_dialog_statement),
                positiveText = activity.getString(R.string.permission_dialog_positive),
                negativeText = activity.getString(R.string.permission_dialog_negative),
                cancelable = true,
                onPositive = {
                    startPermissionRequest(
                        activity,
                        permissions,
                        forwardMessageRes,
                        onGranted,
                        onDenied
                    )
                },
                onNegative = { onDenied?.invoke() }
            )
        }

        /**
         * Sends the system request through PermissionX, which needs a FragmentActivity; the spread
         * operator passes the array as varargs. When PermissionX reports permissions that must be
         * granted in Settings, the scope and list it supplies are ignored, and a second privacy
         * dialog offers to open the system details page for this package. The final result calls
         * onGranted if everything was granted, or onDenied if any permission is left denied.
         */
        internal fun startPermissionRequest(
            activity: FragmentActivity,
            permissions: Array<out String>,
            @StringRes forwardMessageRes: Int,
            onGranted: () -> Unit,
            onDenied: (() -> Unit)?
        ) {
            PermissionX.init(activity)
                .permissions(*permissions)
                .onForwardToSettings { _, _ ->
                    showPrivacyPermissionDialog(
                        activity = activity,
                        title = activity.getString(R.string.permission_dialog_go_setting_title),
                        message = activity.getString(forwardMessageRes),
                        statement = activity.getString(R.string.permission_dialog_statement),
                        positiveText = activity.getString(R.string.permission_dialog_go_setting_positive),
                        negativeText = activity.getString(R.string.permission_dialog_negative),
                        cancelable = true,
                        onPositive = {
                            // 打开本应用的系统设置页
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null)
                            )
                            activity.startActivity(intent)
                        },
                        onNegative = {}
                    )
                }
                .request { allGranted, _, deniedList ->
                    if (allGranted) {
                        // allGranted is true only when every requested permission was granted.
                        onGranted()
                    } else if (deniedList.isNotEmpty()) {
                        // Runs only when at least one permission ended in the denied list; a null
                        // onDenied is skipped.
                        onDenied?.invoke()
                    }
                }
        }

        /**
         * General two-button dialog used for both the rationale step and the go-to-settings step.
         * Each button dismisses the dialog first and then runs its lambda, so the lambda can open
         * another dialog or an activity while this one is already gone.
         */
        fun showPrivacyPermissionDialog(
            activity: FragmentActivity,
            title: String,
            message: CharSequence,
            statement: CharSequence? = null,
            positiveText: String,
            negativeText: String,
            cancelable: Boolean = true,
            onPositive: () -> Unit,
            onNegative: () -> Unit = {}
        ) {
            // When the activity is going away, the method reports a negative answer instead of
            // showing anything, so callers that wait on onNegative still get a result.
            if (activity.isFinishing || activity.isDestroyed) {
                onNegative()
                return
            }
            val dialog = Dialog(activity, R.style.PrivacyPermissionDialogTheme).apply {
                setContentView(R.layout.dialog_permission_privacy_style)
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelable)
                window?.apply {
                    // Sets the window to the display's pixel width and lets its height wrap the
                    // content.
                    setLayout(activity.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.CENTER)
                }
            }
            // Each ?. lookup skips a view the layout lacks instead of throwing.
            dialog.findViewById<TextView>(R.id.tvTitle)?.text = title
            dialog.findViewById<TextView>(R.id.tvMessage)?.text = message
            // A null or empty statement hides the statement view with GONE, so it takes up no
            // space.
            if (statement.isNullOrEmpty()) {
                dialog.findViewById<TextView>(R.id.tvStatement)?.visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.tvStatement)?.let {
                    it.visibility = View.VISIBLE
                    it.text = statement
                }
            }
            dialog.findViewById<TextView>(R.id.btnNegative)?.text = negativeText
            dialog.findViewById<TextView>(R.id.btnPositive)?.text = positiveText
            dialog.findViewById<TextView>(R.id.btnNegative)?.setOnClickListener {
                dialog.dismiss()
                onNegative()
            }
            dialog.findViewById<TextView>(R.id.btnPositive)?.setOnClickListener {
                dialog.dismiss()
                onPositive()
            }
            dialog.show()
        }

        /**
         * Single-line text entry that confirms through onSendClick with the current text, even
         * when it is empty. The cancel button calls onCancel, and both buttons then dismiss the
         * dialog.
         */
        fun showEditDialog(context: Context, callBack: EditCallBack) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_layout_center_edit, LinearLayout(context))
            dialog.setContentView(layout)
            val window = dialog.window
            if (window != null) {
                // The width is set to MATCH_PARENT in the attributes and again through setLayout,
                // and the decor view then gets equal left and right padding. The dialog spans the
                // screen while staying inset from both edges.
                val params = window.attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.CENTER
                window.attributes = params
                val padding = DisplayUtil.dip2px(15.0f)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                window.decorView.setPadding(padding, 0, padding, 0)
            }
            val dialog_edit = layout.findViewById<TextView>(R.id.dialog_edit)
            val confirmText = layout.findViewById<TextView>(R.id.tvConfirm)
            val tvCancel = layout.findViewById<TextView>(R.id.tvCancel)
            confirmText.setOnClickListener(View.OnClickListener {
                callBack.onSendClick(dialog_edit.text.toString())
                dialog.dismiss()
            })
            tvCancel.setOnClickListener(View.OnClickListener {
                callBack.onCancel()
                dialog.dismiss()
            })
            val mEditMaxCount = 200
            // The filter returns an empty string to drop an incoming edit and null to accept it
            // unchanged.
            dialog_edit.filters = arrayOf(
                    InputFilter { source, start, end, dest, dstart, dend ->
                        if (source == "\n") {
                            return@InputFilter ""
                        }
                        // Once the existing text (dest) is longer than the limit, each insertion
                        // is refused with a toast. A deletion has an empty source, and replacing
                        // it with an empty string still removes the text, so the user can always
                        // shorten it.
                        if (dest.length > mEditMaxCount) {
                            ToastUtil.show("已达到最大字符数($mEditMaxCount)")
                            return@InputFilter ""
                        }
                        null
                    })
            dialog.show()
        }

        /**
         * Same confirm and cancel flow as showEditDialog, but the field starts with initText, the
         * box is a fixed 320 by 300 dp, and no input filters are set, so length and newlines are
         * not limited.
         */
        fun showEditDialog2(context: Context, initText:String, callBack: EditCallBack) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_layout_center_edit2, LinearLayout(context))
            dialog.setContentView(layout)
            val lp = layout.layoutParams
            lp.width = DisplayUtil.dip2px(320.0f)
            lp.height = DisplayUtil.dip2px(300.0f)
            layout.layoutParams = lp
            val w: Window? = dialog.window
            w?.setGravity(Gravity.CENTER)
            val dialog_edit = layout.findViewById<TextView>(R.id.dialog_edit)
            // Setting the text only prefills the field; the cursor position is left to the view's
            // default.
            dialog_edit.text = initText
            val confirmText = layout.findViewById<TextView>(R.id.tvConfirm)
            val tvCancel = layout.findViewById<TextView>(R.id.tvCancel)
            confirmText.setOnClickListener(View.OnClickListener {
                callBack.onSendClick(dialog_edit.text.toString())
                dialog.dismiss()
            })
            tvCancel.setOnClickListener(View.OnClickListener {
                callBack.onCancel()
                dialog.dismiss()
            })
            dialog.show()
        }

        /**
         * Full-width centred confirmation with a message and button labels the caller can change;
         * the defaults are a generic confirm prompt with confirm and cancel labels. Each button
         * calls its callback before dismissing.
         */
        fun showConfirmDialog(
            context: Context, callBack:
            ConfirmCallBack,
            text: String = "确认此次操作吗？",
            confirm: String = "确认",
            cancel: String = "取消",
        ) {
            // Declared nullable but assigned a new Dialog at once, so every !! below succeeds.
            val dialog: Dialog? = Dialog(context, R.style.BottomDialog)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(true)
            dialog!!.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_layout_confirm, LinearLayout(context))
            dialog!!.setContentView(layout)
            val w: Window? = dialog!!.window
            if (w != null) {
                w.setGravity(Gravity.CENTER)
                w.setWindowAnimations(R.style.BottomDialog_Animation)
            }
            val lp = layout.layoutParams
            // Width is the display's full pixel width, and the height is fixed at 158 dp whatever
            // the length of the message.
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = DisplayUtil.dip2px(158.0f)
            layout.layoutParams = lp
            val dialog_edit = layout.findViewById<TextView>(R.id.dialog_confirm_text)
            val confirmText = layout.findViewById<TextView>(R.id.tvConfirm)
            val tvCancel = layout.findViewById<TextView>(R.id.tvCancel)
            dialog_edit.text = text
            confirmText.text = confirm
            tvCancel.text = cancel
            confirmText.setOnClickListener(View.OnClickListener {
                callBack.onConfirm()
                dialog!!.dismiss()
            })
            tvCancel.setOnClickListener(View.OnClickListener {
                callBack.onCancel()
                dialog!!.dismiss()
            })
            dialog!!.show()
        }

        /**
         * Same flow and defaults as showConfirmDialog, using the confirm2 layout and setting no
         * window animation.
         */
        fun showConfirm2Dialog(
            context: Context, callBack:
            ConfirmCallBack,
            text: String = "确认此次操作吗？",
            confirm: String = "确认",
            cancel: String = "取消",
        ) {
            val dialog: Dialog? = Dialog(context, R.style.BottomDialog)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(true)
            dialog!!.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_layout_confirm2, LinearLayout(context))
            dialog!!.setContentView(layout)
            val w: Window? = dialog!!.window
            if (w != null) {
                w.setGravity(Gravity.CENTER)
            }
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = DisplayUtil.dip2px(158.0f)
            layout.layoutParams = lp
            val dialog_edit = layout.findViewById<TextView>(R.id.dialog_confirm_text)
            val confirmText = layout.findViewById<TextView>(R.id.tvConfirm)
            val tvCancel = layout.findViewById<TextView>(R.id.tvCancel)
            dialog_edit.text = text
            confirmText.text = confirm
            tvCancel.text = cancel
            confirmText.setOnClickListener(View.OnClickListener {
                callBack.onConfirm()
                dialog!!.dismiss()
            })
            tvCancel.setOnClickListener(View.OnClickListener {
                callBack.onCancel()
                dialog!!.dismiss()
            })
            dialog!!.show()
        }



        /**
         * Shortcut for the save and delete option sheet with permission checks turned on.
         */
        fun showOptionDialog(context: FragmentActivity, callBack: CallBack) {
            showOptionDialog(context, "保存", "删除", callBack, true)
        }

        /**
         * Bottom sheet with two options and a cancel row. With requestPermission true, each option
         * dismisses the sheet and reaches the callback only after a permission request succeeds.
         * With requestPermission false, each option calls the callback and then dismisses.
         */
        fun showOptionDialog(
            context: FragmentActivity,
            option1: String,
            option2: String,
            callBack: CallBack,
            requestPermission: Boolean,
        ) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_layout_option, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            if (w != null) {
                w.setGravity(Gravity.BOTTOM)
                w.setWindowAnimations(R.style.BottomDialog_Animation)
            }
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = DisplayUtil.dip2px(158.0f)
            layout.layoutParams = lp
            val tv1 = layout.findViewById<TextView>(R.id.tv1)
            val tv2 = layout.findViewById<TextView>(R.id.tv2)
            val cancel = layout.findViewById<TextView>(R.id.cancel)
            tv1.text = option1
            tv2.text = option2
            if (requestPermission){
                tv1.setOnClickListener(View.OnClickListener {
                    // Dismisses the sheet first, so it is gone before the rationale dialog or the
                    // system prompt appears.
                    dialog.dismiss()
                    // The first option asks for camera and media read access on Android 13 and
                    // later, and for camera plus the legacy storage permissions below 13.
                    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    // No onDenied is passed, so a refusal closes everything with no callback, and
                    // onCancel is not called either.
                    requestPermissionWithPrivacyDialog(
                        activity = context,
                        permissions = permissions,
                        rationaleTitleRes = R.string.permission_dialog_camera_title,
                        rationaleMessageRes = R.string.permission_dialog_camera_desc,
                        forwardMessageRes = R.string.permission_dialog_camera_setting_desc,
                        onGranted = { callBack.onFirstClick() }
                    )
                })
                tv2.setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                    // On Android 13 and later the second option asks only for media read access,
                    // without CAMERA; below 13 it uses the same set as the first option.
                    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    requestPermissionWithPrivacyDialog(
                        activity = context,
                        permissions = permissions,
                        rationaleTitleRes = R.string.permission_dialog_album_title,
                        rationaleMessageRes = R.string.permission_dialog_album_desc,
                        forwardMessageRes = R.string.permission_dialog_album_setting_desc,
                        onGranted = { callBack.onSecondClick() }
                    )
                })
            }else{
                // Without permission mode the callback runs before dismiss, the reverse of the
                // permission branch.
                tv1.setOnClickListener(View.OnClickListener {
                    callBack.onFirstClick()
                    dialog.dismiss()
                })
                tv2.setOnClickListener(View.OnClickListener {
                    callBack.onSecondClick()
                    dialog.dismiss()
                })
            }

            // Cancel works the same way in both modes.
            cancel.setOnClickListener(View.OnClickListener {
                callBack.onCancel()
                dialog.dismiss()
            })
            dialog.show()
        }

        /**
         * Offers an app update. The update button shows the progress bar, calls onUpdate and
         * starts the download, and the dialog stays open so the bar can fill.
         */
        @SuppressLint("MissingInflatedId")
        fun showUpdateDialog(
            context: Context,
            info: String,
            isForced: Boolean,
            versionCode: Int,
            versionName: String,
            apkUrl: String,
            mSavePath: String,
            callback: UpdateCallback
        ) {
            // The APK file is named after versionCode inside mSavePath; for example, version 42
            // with save path /x gives /x/42.apk.
            val mSaveFileName = mSavePath + File.separator + versionCode + ".apk"
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A forced update cannot be closed with back, and an outside tap never closes the
            // dialog in either mode.
            dialog.setCancelable(!isForced)
            dialog.setCanceledOnTouchOutside(false)
            val layout = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_layout_update, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            w?.setGravity(Gravity.CENTER)
            val lp = layout.layoutParams
            lp.width = DisplayUtil.dip2px(320.0f)
            layout.layoutParams = lp
            val tvTitle = layout.findViewById<TextView>(R.id.tvTitle)
            val tvUpdateInfo = layout.findViewById<TextView>(R.id.tvUpdateInfo)
            val tvUpdate = layout.findViewById<TextView>(R.id.tvUpdate)
            val tvCancel = layout.findViewById<TextView>(R.id.tvCancel)
            val pbUpdate = layout.findViewById<ProgressBar>(R.id.pbDownload)
            tvTitle.text = "发现新版本 $versionName"
            tvUpdateInfo.text = info
            // The dialog is not dismissed here, so the progress bar stays visible while
            // startDownloadApk updates it.
            tvUpdate.setOnClickListener(View.OnClickListener {
                pbUpdate.visibility = View.VISIBLE
                callback.onUpdate()
                startDownloadApk(apkUrl, mSavePath, mSaveFileName, pbUpdate, context)
            })
            // Dismisses first, then reports onExit for a forced update or onCancel for an optional
            // one.
            tvCancel.setOnClickListener {
                dialog.dismiss()
                if (isForced) callback.onExit() else callback.onCancel()
            }
            dialog.show()
        }

        /**
         * Two-choice picker that returns its Dialog, so a caller passing isDismiss false can close
         * it later. The selection is held in local variables captured by the click listeners. Save
         * passes the label and its code, 1 for the first choice and 2 for the second.
         */
        fun showSexDialog(context: Context, sexy: Int = 1,
                          isCancelable: Boolean = true,
                          isCanceledOnTouch: Boolean = true,
                          isDismiss: Boolean = true,
                          callBack: (String, Int) -> Unit): Dialog {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(isCancelable)
            dialog.setCanceledOnTouchOutside(isCanceledOnTouch)
            // Any sexy other than 1 selects the second choice, but sexInt keeps that raw value
            // until a container is tapped; for example, passing 0 reports code 0 if save is
            // pressed straight away.
            var sex = if (sexy == 1) "男" else "女"
            var sexInt = sexy
            val layout = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_layout_sex, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            w?.setGravity(Gravity.CENTER)
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = DisplayUtil.dip2px(300.0f)
            layout.layoutParams = lp
            val boyContainer = layout.findViewById<ConstraintLayout>(R.id.boyContainer)
            val girlContainer = layout.findViewById<ConstraintLayout>(R.id.girlContainer)
            val tvBoy = layout.findViewById<TextView>(R.id.tvBoy)
            val tvGirl = layout.findViewById<TextView>(R.id.tvGirl)
            val ivBoy = layout.findViewById<ImageView>(R.id.ivBoy)
            val ivGirl = layout.findViewById<ImageView>(R.id.ivGirl)
            if (sexy == 1) {
                tvBoy.isSelected = true
                tvGirl.isSelected = false
                ivBoy.visibility = View.VISIBLE
                ivGirl.visibility = View.INVISIBLE
            } else {
                tvBoy.isSelected = false
                tvGirl.isSelected = true
                ivGirl.visibility = View.VISIBLE
                ivBoy.visibility = View.INVISIBLE
            }
            val save = layout.findViewById<TextView>(R.id.save)
            // Each container updates the view states and the captured sex and sexInt together,
            // because save reads only the variables.
            boyContainer.setOnClickListener(View.OnClickListener {
                tvBoy.isSelected = true
                tvGirl.isSelected = false
                ivBoy.visibility = View.VISIBLE
                ivGirl.visibility = View.INVISIBLE
                sex = "男"
                sexInt = 1
            })
            girlContainer.setOnClickListener(View.OnClickListener {
                tvBoy.isSelected = false
                tvGirl.isSelected = true
                ivGirl.visibility = View.VISIBLE
                ivBoy.visibility = View.INVISIBLE
                sex = "女"
                sexInt = 2
            })
            // Save reports the current selection; with isDismiss false the dialog stays open.
            save.setOnClickListener(View.OnClickListener {
                callBack(sex, sexInt)
                if (isDismiss) {
                    dialog.dismiss()
                }
            })
            dialog.show()
            return dialog
        }

        /**
         * Date picker limited to dates up to now. Save builds a year-month-day string and
         * dismisses.
         */
        fun showBirthdayDialog(context: Context, callBack: (String) -> Unit) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_layout_birthday, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            w?.setGravity(Gravity.CENTER)
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = DisplayUtil.dip2px(500.0f)
            layout.layoutParams = lp
            val picker = layout.findViewById<DatePicker>(R.id.datePicker)
            // maxDate is the current time in milliseconds, so future dates cannot be selected.
            picker.maxDate = System.currentTimeMillis()
            val save = layout.findViewById<TextView>(R.id.save)
            save.setOnClickListener(View.OnClickListener {
                // DatePicker months are zero-based, so one is added and single-digit months get a
                // leading zero, while the day is not padded; for example, 5 March 2001 gives
                // 2001-03-5.
                val str = "${picker.year}-" + "${if (picker.month + 1 < 10) "0" else ""}${picker.month + 1}-${picker.dayOfMonth}"
                callBack(str)
                dialog.dismiss()
            })
            dialog.show()
        }

        /**
         * 0 动态
         * 1 日记
         * 2 契约
         * 3 服务
         */
        fun showReleaseDialog(context: Context, callBack: (Int) -> Unit) {
            // Each entry passes its fixed code from the list above and then dismisses.
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_layout_release, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            w?.setGravity(Gravity.CENTER)
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            layout.layoutParams = lp

        val hub = layout.findViewById<TextView>(R.id.tvReleaseHub)
            val diary = layout.findViewById<TextView>(R.id.tvReleaseDiary)
            val task = layout.findViewById<TextView>(R.id.tvReleaseTask)
            val serve = layout.findViewById<TextView>(R.id.tvReleaseServe)

        // The listeners are not in code order: the serve entry sends 3 and the task entry sends 2.
        hub.setOnClickListener {
            callBack(0)
            dialog.dismiss()
        }
            diary.setOnClickListener {
                callBack(1)
                dialog.dismiss()
            }
            serve.setOnClickListener {
                callBack(3)
                dialog.dismiss()
            }
            task.setOnClickListener {
                callBack(2)
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * Full-width centred sheet headed by userName; the first row calls onFollow and the second
         * calls onReport, and each then dismisses.
         */
        fun showUserOptionDialog(
            context: Context,
            userName: String,
            onFollow: () -> Unit,
            onReport: () -> Unit,
        ) {
            // The view is inflated before the Dialog so that setContentView inside apply can
            // attach it, and its layoutParams are read only after that.
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_layout_user_option, LinearLayout(context))
            val dialog = Dialog(context, R.style.BottomDialog).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                setContentView(layout)
                window?.apply {
                    setGravity(Gravity.CENTER)
                }
            }
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = DisplayUtil.dip2px(180.0f)
            layout.layoutParams = lp
            layout.findViewById<TextView>(R.id.tv).text = userName
            layout.findViewById<TextView>(R.id.tv1).setOnClickListener {
                onFollow()
                dialog.dismiss()
            }
            layout.findViewById<TextView>(R.id.tv2).setOnClickListener {
                onReport()
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * Overload that always shows the coin payment row. starBi defaults to price.toInt(), which
         * keeps only the low 32 bits of the Long.
         */
        fun showPayDialog(
            context: Context,
            price: Long,
            starBi: Int = price.toInt(),
            level:Int,
            curCoin:Int = 0,// 当前星币
            pay: (Int,Int) -> Unit
        ) {
            showPayDialog(
                context = context,
                price = price,
                starBi = starBi,
                level = level,
                showStar = true,
                curCoin = curCoin,
                pay = pay
            )
        }

        /**
         * Full-screen bottom payment sheet showing the price, the coin amount, a benefit list for
         * the VIP level and the payment choices. Confirm maps the checked radio button to a pay
         * type and calls pay(payType, level). Bottom padding is added for system bars and gesture
         * areas so the confirm area stays clear of them.
         */
        fun showPayDialog(
            context: Context,
            price: Long,
            starBi: Int = price.toInt(),
            level:Int,
            showStar:Boolean,
            curCoin: Int,
            pay: (Int,Int) -> Unit
        ) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_layout_pay, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            if (w != null) {
                // Clears translucent status and lets the window draw the system bar backgrounds,
                // so the window reports insets that the listeners below can measure.
                w.setGravity(Gravity.BOTTOM)
                w.setWindowAnimations(R.style.BottomDialog_Animation)
                // 清除沉浸式标志
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            var lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            // The content fills the whole display height, which is why the bottom inset has to be
            // added as padding.
            lp.height = context.resources.displayMetrics.heightPixels
            layout.layoutParams = lp

            //背景的透明度
            val params = w?.attributes
            // A dim amount of 1.0 darkens everything behind the dialog fully.
            params?.dimAmount = 1.0f
            w?.attributes = params

            // 监听 WindowInsets
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later the bottom inset is the larger of the system-bar and
                // system-gesture insets; for example, bars of 48 px and gestures of 63 px give 63
                // px. Only the bottom padding of cl_bottom changes, and the left, top and right
                // padding are kept.
                dialog.window?.decorView?.setOnApplyWindowInsetsListener { _, insets ->
                    val systemBarsInsets = insets.getInsets(WindowInsets.Type.systemBars())
                    val gestureInsets = insets.getInsets(WindowInsets.Type.systemGestures())

                    // 取系统栏和手势区域的较大值，确保按钮不被遮挡
                    val bottomInset = max(systemBarsInsets.bottom, gestureInsets.bottom)
                    if (bottomInset > 0) {
                        val clBottom = layout.findViewById<View>(R.id.cl_bottom)
                        clBottom?.let {
                            val currentPaddingBottom = it.paddingBottom
                            it.setPadding(
                                it.paddingLeft,
                                it.paddingTop,
                                it.paddingRight,
                                currentPaddingBottom + bottomInset
                            )
                        }
                    }
                    insets
                }
            } else {
                // Below API 30 only systemWindowInsetBottom is read, with the same padding change.
                dialog.window?.decorView?.setOnApplyWindowInsetsListener { _, insets ->
                    val bottomInset = insets.systemWindowInsetBottom
                    if (bottomInset > 0) {
                        val clBottom = layout.findViewById<View>(R.id.cl_bottom)
                        clBottom?.let {
                            val currentPaddingBottom = it.paddingBottom
                            it.setPadding(
                                it.paddingLeft,
                                it.paddingTop,
                                it.paddingRight,
                                currentPaddingBottom + bottomInset
                            )
                        }
                    }
                    insets
                }
            }

            dialog.show()

            // show 之后通过 post 补设底部 padding
            dialog.window?.decorView?.post {
                val clBottom = layout.findViewById<View>(R.id.cl_bottom)
                clBottom?.let {
                    val bottomInset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val insets = dialog.window?.decorView?.rootWindowInsets
                        if (insets != null) {
                            val systemBarsInsets = insets.getInsets(WindowInsets.Type.systemBars())
                            val gestureInsets = insets.getInsets(WindowInsets.Type.systemGestures())
                            max(systemBarsInsets.bottom, gestureInsets.bottom)
                        } else {
                            0
                        }
                    } else {
                        val insets = dialog.window?.decorView?.rootWindowInsets
                        insets?.systemWindowInsetBottom ?: 0
                    }

                    // 如果获取到系统导航栏高度，立即设置 padding
                    if (bottomInset > 0 && it.paddingBottom < bottomInset) {
                        // The inset is added only if the padding is still below it. For example,
                        // with no original padding and a 48 px inset, padding becomes 48, but if a
                        // listener already set it to 48 the check fails and nothing is added
                        // twice.
                        val currentPaddingBottom = it.paddingBottom
                        it.setPadding(
                            it.paddingLeft,
                            it.paddingTop,
                            it.paddingRight,
                            currentPaddingBottom + bottomInset
                        )
                    }
                }
            }

            val rg = layout.findViewById<RadioGroup>(R.id.rg)
            val go = layout.findViewById<TextView>(R.id.tvConfirm)
            val tvPrice = layout.findViewById<TextView>(R.id.tvPrice)
            val tvPriceDesc = layout.findViewById<TextView>(R.id.tvPriceDesc)
            val ivClose = layout.findViewById<ImageView>(R.id.ivClose)
            val rbStar = layout.findViewById<TextView>(R.id.tvStar)
            rbStar.text = "星币支付 （${curCoin}星币）"
            // Hiding the coin row uses INVISIBLE, so it keeps its space; both branches check the
            // Ali button, so it is the default choice either way.
            if(!showStar){
                rbStar.visibility = View.INVISIBLE
                layout.findViewById<View>(R.id.line1).visibility = View.INVISIBLE
                layout.findViewById<RadioButton>(R.id.rbStar).visibility = View.INVISIBLE
                rg.check(R.id.rbAli)
            } else {
                rg.check(R.id.rbAli)
            }
            // The price is shown exactly as the Long value, with a currency sign and suffix and no
            // decimal formatting.
            tvPrice.text =  "￥$price" + "元"
            tvPriceDesc.text = "${starBi}星币"
            go.setOnClickListener(View.OnClickListener {
                // Maps Ali to 1 and WeChat to 2; any other checked id, including the coin button
                // or none (-1), maps to 0.
                val payType = when(rg.checkedRadioButtonId){
                    R.id.rbAli ->{
                        1
                    }
                    R.id.rbWeChat ->{
                        2
                    }
                    else->{
                        0
                    }
                }
                pay(payType,level)
                dialog.dismiss()
            })
            ivClose.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
            })
            // Levels 1, 2 and 3 each fill the benefit list and set a header image; any other level
            // leaves the list empty and the image unchanged.
            val ivVip = layout.findViewById<ImageView>(R.id.iv_vip_level)
            val list = mutableListOf<VipLevelEntity>()
            when(level){
                1->{
                    list.add(VipLevelEntity(R.mipmap.icon_shenfen,"专属身份","专属VIP身份标识"))
                    list.add(VipLevelEntity(R.mipmap.icon_tongxing,"全站通行","启动相遇无限次，聊天室满员通行。"))
                    ivVip.setImageResource(R.mipmap.icon_blue_top)
                }
                2->{
                    list.add(VipLevelEntity(R.mipmap.icon_shenfen,"专属身份","专属VIP身份标识"))
                    list.add(VipLevelEntity(R.mipmap.icon_zhiding,"评论置顶","您的评论内容将在最顶部位置，优先被看见"))
                    list.add(VipLevelEntity(R.mipmap.icon_tongxing,"全站通行","启动相遇无限次，聊天室满员通行"))
                    ivVip.setImageResource(R.mipmap.icon_yaoguang_top)
                }
                3->{
                    list.add(VipLevelEntity(R.mipmap.icon_zhiding,"评论置顶","您的评论内容将在最顶部位置，优先被看见"))
                    list.add(VipLevelEntity(R.mipmap.icon_guangbo,"星社广播","全站社区广播，专属会话频道。"))
                    list.add(VipLevelEntity(R.mipmap.icon_guanjia,"专属管家","专属星社管家为您服务。"))
                    ivVip.setImageResource(R.mipmap.icon_jiye_top)
                }
            }
            val rvVipDesc = layout.findViewById<RecyclerView>(R.id.rv_vip_desc)
            rvVipDesc.layoutManager = LinearLayoutManager(context)
            // The list is complete before the adapter is attached, so the RecyclerView shows every
            // row at once.
            val vipAdapter = PayLevelAdapter(list)
            rvVipDesc.adapter = vipAdapter
            vipAdapter.notifyDataSetChanged()
            // Opens the recharge agreement page in WebViewActivity with a fixed title.
            layout.findViewById<TextView>(R.id.tv_recharge_agreement).setOnClickListener {
                val url = "http://www.app.example/agreement/3"
                WebViewActivity.show(context,"充值协议",url)
            }
            dialog.show()
        }

        /**
         * Bottom sheet about another user, showing avatar, name and ID. Report opens
         * ReportReasonActivity for targetId and reportType. Block opens a confirm dialog whose
         * confirm runs BlackListConfirmCallBack for userId.
         */
        fun showReportDialog(
            context: Context,
            profile: String,
            userName: String,
            userId: String,
            targetId:Int,
            reportType: ReportType,
            xingSheId :String = "",
            report: () -> Unit,
            black: () -> Unit,
        ) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            // Logs the report type each time the sheet opens.
            LogManager.d("showReportDialog reportType:$reportType")
            val layout = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_report, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            if (w != null) {
                w.setGravity(Gravity.BOTTOM)
                w.setWindowAnimations(R.style.BottomDialog_Animation)
            }
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            layout.layoutParams = lp

            val report = layout.findViewById<ImageView>(R.id.ic_report)
            val avatar = layout.findViewById<ImageView>(R.id.profile)
            val tvId = layout.findViewById<TextView>(R.id.userid)
            val black = layout.findViewById<ImageView>(R.id.iv_black)
            val username = layout.findViewById<TextView>(R.id.username)
            tvId.text = "ID:$xingSheId"
            username.text = userName
            GlideUtil.displayRoundUrl(profile, avatar)
            report.setOnClickListener(View.OnClickListener {
                // Starts the reason screen and then dismisses, so the sheet does not remain behind
                // the new activity.
                ReportReasonActivity.start(context, targetId, reportType)
                dialog.dismiss()
            })
            black.setOnClickListener(View.OnClickListener {
                // The sheet is dismissed before the block confirmation opens, so only one dialog
                // is on screen; cancelling that confirmation does nothing.
                dialog.dismiss()
                showConfirmDialog(context, object : ConfirmCallBack {
                    override fun onConfirm() {
                        BlackListConfirmCallBack(userId, context).onConfirm()
                    }

                    override fun onCancel() {
                    }
                },"是否拉黑该用户？")

            })
            dialog.show()
        }

        /**
         * Reuses the report layout for a publisher and wires only the report button.
         */
        fun showServeReportDialog(
            context: Context,
            publisherAvatar: String,
            publisherName: String,
            targetId:Int,
            reportType: ReportType
        ) {
            val dialog = Dialog(context, R.style.BottomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            LogManager.d("showReportDialog reportType:$reportType")
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_report, LinearLayout(context))
            dialog.setContentView(layout)
            val w: Window? = dialog.window
            if (w != null) {
                w.setGravity(Gravity.BOTTOM)
                w.setWindowAnimations(R.style.BottomDialog_Animation)
            }
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            layout.layoutParams = lp

            val report = layout.findViewById<ImageView>(R.id.ic_report)
            val avatar = layout.findViewById<ImageView>(R.id.profile)
            val tvId = layout.findViewById<TextView>(R.id.userid)
            val black = layout.findViewById<ImageView>(R.id.iv_black)
            val username = layout.findViewById<TextView>(R.id.username)
            // The block button is removed with GONE, and the ID text is left as the layout defines
            // it.
            black.visibility = View.GONE
            username.text = publisherName
            GlideUtil.displayRoundUrl(publisherAvatar, avatar)
            report.setOnClickListener(View.OnClickListener {
                ReportReasonActivity.start(context, targetId, reportType)
                dialog.dismiss()
            })
            dialog.show()
        }

        /**
         * Shows a toast instead of a dialog.
         */
        fun showShareDialog(context: Context) {
            ToastUtil.show("分享")
        }

        /**
         * Holds the progress dialog shared by showProgressDialog, setProgressState and
         * releaseScreen; its dismiss listener sets it back to null.
         */
        var dialog: Dialog? = null
        /**
         * Assigns a new dialog to the field on every call; any earlier one can no longer be
         * reached through it.
         */
        fun showProgressDialog(context: Context) {
            dialog = Dialog(context, R.style.BottomDialog)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(true)
            dialog!!.setCanceledOnTouchOutside(true)
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_progress, LinearLayout(context))
            dialog!!.setContentView(layout)
            // Clearing the field on dismiss lets setProgressState return early instead of updating
            // a closed dialog.
            dialog!!.setOnDismissListener { dialog = null }
            val w: Window? = dialog!!.window
            if (w != null) {
                val lp = w.attributes
                if (lp != null) {
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度 可调节
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT // 宽度 可调节
                    lp.gravity = Gravity.CENTER
                }
                w.setGravity(Gravity.CENTER)
                w.setWindowAnimations(R.style.BottomDialog_Animation)
            }
            // The content view then gets the display's pixel width and a fixed height from the
            // R.dimen.public_ui_375dp resource.
            val lp = layout.layoutParams
            lp.width = context.resources.displayMetrics.widthPixels
            lp.height = context.resources.getDimensionPixelSize(R.dimen.public_ui_375dp)
            layout.layoutParams = lp
            dialog!!.show()
        }

        /** Shows how much of an upload is done in the open progress dialog, e.g. 512 of 2048 bytes as "25%". */
        fun setProgressState(total: Long, progress: Long) {
            // Returns silently when no progress dialog is open or its layout has no tvProgress.
            val text = dialog?.findViewById<TextView>(R.id.tvProgress) ?: return
            // A total of zero or below clears the text, which also avoids division by zero.
            text.text = if (total > 0) "${progress * 100 / total}%" else ""
        }

        /**
         * Builds the lock dialog on the progress layout with a ProgressDrawable in
         * loading_progress; the animation starts before the dialog is shown.
         */
        private fun createDialog(context: Context): Dialog {
            val progressDialog = Dialog(context, R.style.dialog)
            progressDialog.setContentView(R.layout.dialog_progress)
            val progressDrawable = ProgressDrawable()
            progressDialog.findViewById<ImageView>(R.id.loading_progress)
                .setImageDrawable(progressDrawable)
            progressDrawable.start()
            return progressDialog
        }


        /**
         * At most one lock dialog exists at a time: lockScreen reuses it while it is non-null, and
         * its dismiss listener clears it.
         */
        private var lockDialog: Dialog? = null

        /**
         * Shows a non-cancelable spinner that blocks interaction until releaseScreen. The context
         * must be an Activity, or the cast throws ClassCastException.
         */
        fun lockScreen(context: Context) {
            // Finishing and destroyed activities are skipped so that show is never tried on a
            // window that is being torn down.
            if (!(context as Activity).isFinishing && !context.isDestroyed) {
                if (lockDialog == null) {
                    lockDialog = createDialog(context)
                    lockDialog?.setOnDismissListener { lockDialog = null }
                    lockDialog?.setCancelable(false)
                }
                lockDialog?.let {
                    if (!it.isShowing) {
                        // A BadTokenException from a window that can no longer host the dialog is
                        // caught and printed, so the caller does not crash.
                        try {
                            it.show()
                        } catch (e: WindowManager.BadTokenException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        /**
         * Dismisses the lock dialog and the progress dialog if they are showing; their dismiss
         * listeners then clear the fields, so the next lockScreen builds a new dialog.
         */
        fun releaseScreen() {
            lockDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            dialog?.let {
                if (it.isShowing) it.dismiss()
            }
        }

        // 下载 APK，完成后安装
        private fun startDownloadApk(
            mUpdateAPKUrl: String, mSavePath: String,
            mSaveFileName: String, mUpdateProgressbar: ProgressBar,
            mContext: Context,
        ) {
            // Each download builds its own OkHttpClient. enqueue runs the call asynchronously, so
            // the callbacks below arrive on an OkHttp worker thread.
            val client = OkHttpClient()
            val request: Request =
                Request.Builder().url(mUpdateAPKUrl).get().build()
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                // A network failure is only printed; the progress bar stays visible and no
                // callback reaches the dialog.
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                }

                override fun onResponse(call: Call, response: Response) {
                    // A response outside the 2xx range is closed, and the method stops without
                    // writing or installing anything.
                    if (!response.isSuccessful) {
                        response.close()
                        return
                    }
                    val body = response.body ?: return
                    val dir = File(mSavePath)
                    // mkdirs also creates any missing parent folders of the save path.
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // OkHttp gives -1 when the length is unknown; the progress bar then stays
                    // where it is, but the file is still written in full.
                    val total = body.contentLength()
                    var current = 0L
                    // use closes both streams even when a read or write throws.
                    body.byteStream().use { input ->
                        FileOutputStream(File(mSaveFileName)).use { output ->
                            val buffer = ByteArray(2048)
                            var len: Int
                            // Copies in 2048-byte chunks until read returns -1 at the end of the
                            // stream, adding each chunk's size to current.
                            while (input.read(buffer).also { len = it } != -1) {
                                output.write(buffer, 0, len)
                                current += len
                                if (total > 0) {
                                    // Multiplying before dividing keeps integer precision; for
                                    // example, 3000 of 8000 bytes gives 300000 / 8000 = 37.
                                    mUpdateProgressbar.progress = (current * 100 / total).toInt()
                                }
                            }
                        }
                    }
                    // The install is posted to the progress bar's main-thread queue and runs only
                    // after both streams are closed and the file is complete.
                    mUpdateProgressbar.post { installApk(mSaveFileName, mContext) }
                }
            })
        }


        // 安装 APK
        internal fun installApk(filePath: String, mContext: Context) {
            // Builds a content URI through the FileProvider whose authority is the package name
            // plus .fileProvider; getUriForFile throws IllegalArgumentException when the file is
            // outside that provider's configured paths.
            val file = File(filePath)
            val data: Uri = FileProvider.getUriForFile(
                mContext,
                mContext.packageName + ".fileProvider",
                file
            )
            val install = Intent(Intent.ACTION_VIEW)
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer, and the read
            // grant lets the installer open the content URI.
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The APK MIME type is what routes the intent to the system package installer.
            install.setDataAndType(data, "application/vnd.android.package-archive")
            mContext.startActivity(install)
        }
    }

}
