/*
 * Provides a portrait-locked activity base whose view binding is built by reflection from the
 * subclass's type argument. onCreate registers the result launcher, then inflates and installs the
 * binding. It wires the optional back button and status-bar spacer, then calls initView,
 * initBaseData and the bar styling in that order. Each resume records the activity with
 * ActivityHelper, and results from launcherIntent come back through the onActivityResult hook.
 */
package com.mi20.xs.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.helper.ActivityHelper
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.StatusBarKt
import java.lang.reflect.ParameterizedType

/**
 * Activity基类，通过泛型T反射实例化ViewBinding
 */
abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    lateinit var binding: T

    /**
     * The property binding already produces a JVM getter named getBinding, so this function is
     * renamed to requireBinding to avoid a signature clash; Kotlin callers keep using binding.
     */
    @JvmName("requireBinding")
    fun getBinding(): T = binding

    lateinit var launcherIntent: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogManager.e("current Activity:${localClassName}")
        // Registration has to happen here, before the activity is started, as the Activity Result
        // API requires; every result is forwarded to the overridable onActivityResult.
        launcherIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResult(it)
            }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //取子类声明的泛型T，反射调用其静态inflate方法生成ViewBinding
        val type = this.javaClass.genericSuperclass as ParameterizedType
        // Index 0 is T; the concrete class must extend BaseActivity directly with a concrete
        // binding type, such as BaseActivity<FooBinding>, or the ParameterizedType cast above
        // fails.
        val aClass = type.actualTypeArguments[0] as Class<*>
        val method = aClass.getMethod("inflate", LayoutInflater::class.java)
        // The null receiver calls the binding class's static inflate, and the unchecked cast
        // relies on it returning T.
        binding = method.invoke(null, layoutInflater) as T
        setContentView(binding.root)

        //标题栏左侧返回键
        binding.root.findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
        //状态栏占位高度
        binding.root.findViewById<View?>(R.id.status_bar)?.layoutParams?.height =
            StatusBarKt.getStatusBarHeight(this)

        // The hooks run after setContentView, so binding and the views are ready, and initView
        // always runs before initBaseData.
        initView()
        initBaseData()
        screenAdaptation()
    }


    override fun onResume() {
        super.onResume()
        ActivityHelper.setCurrentActivity(this)
    }

    /**
     * Returns true when all-files access is granted; otherwise it opens the settings screen for
     * this package through launcherIntent and returns false, so the caller re-checks once
     * onActivityResult is called.
     */
    open fun checkManageExternalStorage(): Boolean {
        if (!Environment.isExternalStorageManager()) {
            val intent = Intent().apply {
                action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                data = Uri.parse("package:${packageName}")
            }
            launcherIntent.launch(intent)
            return false
        }
        return true
    }

    open fun immersive() {

    }

    private fun screenAdaptation() {
        ImmersionBar.with(this, false).apply {
            this.statusBarColor(android.R.color.transparent)
            this.navigationBarColor(getNavigationBarColor())
            statusBarDarkFont(true)
            init()
        }
    }

    open fun getNavigationBarColor(): Int {
        return R.color.white
    }

    abstract fun initView()

    open fun initBaseData() {

    }

    open fun onActivityResult(it: ActivityResult) {

    }

}
