/*
 * Base fragment that inflates its view binding by reflection and drives the setup hooks.
 * onCreateView registers two activity-result launchers and builds the binding from the subclass's
 * first type argument. It then calls initView, initData and initObserver in that order before
 * returning the root view, so those hooks may use binding. Results from launcherIntent are
 * forwarded to the overridable onActivityResult. showPop shows a drop-down add menu, and
 * checkManageExternalStorage asks for all-files access.
 */
package com.mi20.xs.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.mi20.xs.R
import com.mi20.xs.contact.UserSearchActivity
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.add.ReleaseDiaryActivity
import com.mi20.xs.add.ReleaseSomethingActivity
import com.mi20.xs.fw.ReleaseServeActivity
import com.mi20.xs.rw.ReleaseTaskActivity
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<T : ViewBinding>(@LayoutRes contentLayoutId: Int) :
    Fragment(contentLayoutId) {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T
    /**
     * Any intent launched through this launcher delivers its result to onActivityResult.
     */
    lateinit var launcherIntent: ActivityResultLauncher<Intent>
    lateinit var manageExternalStorageIntent: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        launcherIntent = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onActivityResult(result)
        }
        // The callback ignores the result, so checkManageExternalStorage only opens the settings
        // page and never learns the outcome through this launcher.
        manageExternalStorageIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            }
        // Reads the first type argument of the concrete class's direct superclass and calls its
        // static inflate(LayoutInflater). For example, MyFragment :
        // BaseFragment<FragmentMyBinding>(...) gives FragmentMyBinding. A class that does not
        // declare these type arguments directly fails the cast. The container is not passed, so
        // the parent's layout params are not applied to the root here.
        val type = javaClass.genericSuperclass
        val cls = (type as ParameterizedType).actualTypeArguments[0]
        val method = (cls as Class<*>).getMethod("inflate", LayoutInflater::class.java)
        binding = method.invoke(null, inflater) as T
        // The hooks run only after binding is assigned, and always in this order.
        initView()
        initData()
        initObserver()
        return binding.root
    }

    abstract fun initView()
    open fun initData() {}
    open fun initObserver() {}
    open fun onActivityResult(result: ActivityResult) {}

    /**
     * Shows the add menu below tv, shifted left by public_ui_125dp pixels and down by 10 pixels,
     * and each entry closes the menu after acting. It needs an attached fragment, since
     * requireContext and the !! on the offset throw otherwise.
     */
    protected fun showPop(tv: View) {
        val layout = LayoutInflater.from(requireContext())
            .inflate(R.layout.pop_layout_add, null, false)
        val pop = PopupWindow(
            layout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        layout.findViewById<TextView>(R.id.tv1).setOnClickListener {
            // The release dialog's choice, 0 to 3, picks which screen opens, and any other value
            // does nothing. The menu is dismissed as soon as the dialog is shown, not after a
            // choice is made.
            DialogUtil.showReleaseDialog(requireContext()) {
                when (it) {
                    0 -> {
                        ReleaseSomethingActivity.start(requireActivity(), it)
                    }

                    1 -> {
                        ReleaseDiaryActivity.start(requireActivity(), it)

                    }

                    2 -> {
                        UiSwitch.single(requireActivity(), ReleaseTaskActivity::class.java)
                    }

                    3 -> {
                        UiSwitch.single(requireActivity(), ReleaseServeActivity::class.java)
                    }

                    else -> {}
                }
            }
            pop.dismiss()
        }
        layout.findViewById<TextView>(R.id.tv2).setOnClickListener {
            context?.let { it1 ->
                UserSearchActivity.start(it1)
            }
            pop.dismiss()
        }
        layout.findViewById<TextView>(R.id.tv3).setOnClickListener {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.pop_layout_not_open, null, false)
            val popu = PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            // Shows a second popup centred over this fragment's root and removes it 2000 ms later
            // through a delayed post on the same root.
            popu.showAtLocation(binding.root, Gravity.CENTER, 0, 0)
            binding.root.postDelayed({
                popu.dismiss()
            }, 2000)
            pop.dismiss()
        }
        layout.findViewById<TextView>(R.id.tv4).setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
            pop.dismiss()
        }
        pop.isTouchable = true
        pop.showAsDropDown(
            tv,
            -context?.resources?.getDimensionPixelSize(R.dimen.public_ui_125dp)!!,
            10
        )
    }

    /**
     * Returns true if all-files access is already granted. Otherwise it opens the system settings
     * page for this package and returns false at once, so the caller must check again later to
     * learn the new state. Environment.isExternalStorageManager exists only from API 30.
     */
    open fun checkManageExternalStorage(): Boolean {
        return if (!Environment.isExternalStorageManager()) {
            //是否能访问 所有文件
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            val uri = Uri.parse("package:" + requireActivity().packageName)
            intent.data = uri
            manageExternalStorageIntent.launch(intent)
            false
        } else {
            true
        }
    }
}
