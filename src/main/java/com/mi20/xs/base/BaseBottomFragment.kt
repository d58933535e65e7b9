/*
 * Provides a base for full-width dialog fragments anchored to the bottom of the screen, with the
 * view binding inflated by reflection from the subclass's type argument. onCreate applies the
 * BottomSheetEdit style. onCreateView registers two result launchers, inflates the binding, colors
 * the navigation bar and calls initView. onStart sizes the window to the total height minus a
 * fixed margin and the notch, and onConfigurationChanged reuses the window captured there to
 * recompute that height. showPop offers a menu that opens release, new-friend, contact-pick and
 * feedback screens.
 */
package com.mi20.xs.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.add.ReleaseDiaryActivity
import com.mi20.xs.add.ReleaseSomethingActivity
import com.mi20.xs.contact.ContactsNewFriendsActivity
import com.mi20.xs.contact.ContactsPickActivity
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.Utils
import java.lang.reflect.ParameterizedType

abstract class BaseBottomFragment<T : ViewBinding> : DialogFragment() {

    lateinit var binding: T
    protected var mWindow: Window? = null
    protected lateinit var mWidthAndHeight: Array<Int>

    lateinit var launcherIntent: ActivityResultLauncher<Intent>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is cast to Activity, so attaching to any other kind of context throws
        // ClassCastException.
        mActivity = context as Activity
    }

    protected var mActivity: Activity? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both launchers are registered in onCreateView, before the fragment is started, as the
        // Activity Result API requires; only this one forwards results to onActivityResult.
        launcherIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResult(it)
            }
        // This callback is empty, so returning from the storage settings screen triggers nothing
        // here.
        manageExternalStorageIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

            }

        val type = this.javaClass.genericSuperclass as ParameterizedType
        val aClass = type.actualTypeArguments[0] as Class<*>
        val method = aClass.getMethod("inflate", LayoutInflater::class.java)
        // The fragment's own inflater is used, and the concrete class must extend this one
        // directly with a concrete binding type for the cast above to work.
        binding = method.invoke(null, inflater) as T
        ImmersionBar.with(this).navigationBarColor(R.color.black).init()
        initView()
        return binding.root
    }

    open fun onActivityResult(it: ActivityResult) {

    }

    lateinit var manageExternalStorageIntent: ActivityResultLauncher<Intent>

    /**
     * Returns true when all-files access is granted; otherwise it launches the settings screen for
     * the host package through manageExternalStorageIntent and returns false.
     */
    open fun checkManageExternalStorage(): Boolean {
        if (!Environment.isExternalStorageManager()) {
            val intent = Intent().apply {
                action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                data = Uri.parse("package:${requireActivity().packageName}")
            }
            manageExternalStorageIntent.launch(intent)
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which calling it in onCreate
        // ensures.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit)
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart, so sizing happens here, and mWindow is kept
        // for onConfigurationChanged, whose mWindow!! throws if it runs before this.
        dialog!!.setCanceledOnTouchOutside(true)
        mWindow = dialog!!.window
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow)
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.BottomAnimation)
        // For example, a second element of 2400 px, 330 px for the 110dp margin at density 3 and
        // an 80 px notch give 2400 - 410 = 1990 px, with the float result truncated by toInt.
        val defaultDialogHeight = resources.getDimension(R.dimen.public_ui_110dp)
        val notchHeight = ImmersionBar.getNotchHeight(this)
        // 底部弹窗高度 = 屏幕总高度 - 默认预留高度 - 刘海高度
        mWindow!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            (mWidthAndHeight[1]
                    - (defaultDialogHeight
                    + notchHeight)).toInt()
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation or resizing can change the window size, so the same height formula as in
        // onStart is applied again.
        mWidthAndHeight = Utils.getWidthAndHeight(mWindow);
        val defaultDialogHeight = resources.getDimension(R.dimen.public_ui_110dp)
        val notchHeight = ImmersionBar.getNotchHeight(this)
        mWindow!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (mWidthAndHeight[1]
                    - (defaultDialogHeight
                    + notchHeight)).toInt()
        )

    }


    /**
     * 初始化布局相关的(绑定数据、设置监听、Adapter)
     */
    abstract fun initView()

    /**
     * This initializer runs during construction, before the fragment is attached, when context is
     * null, so the 2f fallback applies and the value is 80f regardless of the device.
     */
    var dialogh: Float = dpToPx(40f)

    private fun dpToPx(dp: Float): Float {
        val scale: Float = context?.resources?.displayMetrics?.density ?: 2f
        return dp * scale
    }

    /**
     * Inflates a focusable popup menu shown below target; each of the four items starts its screen
     * and then dismisses the popup.
     */
    protected fun showPop(target: View) {
        // 创建Pop
        val inflate =
            LayoutInflater.from(requireContext()).inflate(R.layout.pop_layout_add, null, false)
        //内容,宽度.高度
        val pop = PopupWindow(inflate, WRAP_CONTENT, WRAP_CONTENT, true)
        inflate.findViewById<TextView>(R.id.tv1).setOnClickListener {
            // The release dialog reports a choice index: 0 opens ReleaseSomethingActivity and 1
            // opens ReleaseDiaryActivity, each receiving that index, while any other value does
            // nothing.
            DialogUtil.showReleaseDialog(requireContext()) {
                when (it) {
                    0 ->ReleaseSomethingActivity.start(requireActivity(),it)
                    1 -> {ReleaseDiaryActivity.start(requireActivity(),it)}
                    else -> {}
                }
            }
            pop.dismiss()
        }
        inflate.findViewById<TextView>(R.id.tv2).setOnClickListener {
            this.startActivity(Intent(activity, ContactsNewFriendsActivity::class.java))
            pop.dismiss()
        }
        inflate.findViewById<TextView>(R.id.tv3).setOnClickListener {
            val intent = Intent(activity, ContactsPickActivity::class.java)
            // Opens the contact picker in its create mode.
            intent.putExtra("pickType", ContactsPickActivity.PICK_TYPE_CREATE)
            this.startActivity(intent)
            pop.dismiss()
        }
        inflate.findViewById<TextView>(R.id.tv4).setOnClickListener {//意见反馈
            this.startActivity(Intent(requireContext(), FeedbackActivity::class.java))
            pop.dismiss()
        }
        // 设置让pop能够响应touch事件
        pop.isTouchable = true
        // This is null while detached, and the !! below then throws, so showPop must be called
        // only while attached; the popup shifts left by this many pixels, e.g. 375 px at density
        // 3, and 10 px down from the bottom-left corner of target.
        val dimensionPixelSize = context?.resources?.getDimensionPixelSize(R.dimen.public_ui_125dp)
        // offsetX控制PopupWindow在x轴（水平轴）的位置，offsetY控制PopupWindow在y轴（垂直轴）的位置
        pop.showAsDropDown(target, -dimensionPixelSize!!, 10)
    }


}
