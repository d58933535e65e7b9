/*
 * Provides a portrait-locked base for dark-styled screens, inflating the view binding by
 * reflection from the subclass's type argument and setting it as content. It then styles the bars
 * with a transparent status bar and a black navigation bar with light icons. An optional ivBack
 * view finishes the activity, and initView runs last once binding is ready.
 */
package com.mi20.xs.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import java.lang.reflect.ParameterizedType

abstract class BaseBlackActivity<T : ViewBinding> : AppCompatActivity() {

    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        //获取到当前Activity中的泛型T 也就是ViewBinding那里
        val type = this.javaClass.genericSuperclass as ParameterizedType
        // The same rule as in BaseActivity holds: the concrete class must extend this one directly
        // with a concrete binding type.
        val aClass = type.actualTypeArguments[0] as Class<*>
        //反射获取ViewBinding的静态inflate方法
        val method = aClass.getMethod("inflate", LayoutInflater::class.java)
        // 🚀调用方法 1.方法所属的实例对象放聊括号内 2.压入方法所要的参数值（如果没有参数 那就不用传了 这里我们的方法是有LayouInflater参数的 所以传递了一个layoutInfater）
        binding = method.invoke(null, layoutInflater) as T
        setContentView(binding.root)
        setupImmersionBar()
        //标题栏左侧返回键
        binding.root.findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener { finish() }

        initView()
    }

    /**
     * The bar styling is applied again so that it survives changes the activity handles itself
     * instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupImmersionBar()
    }

    private fun setupImmersionBar() {
        ImmersionBar.with(this, false).apply {
            statusBarColor(R.color.picture_color_transparent)
            navigationBarColor(R.color.black)
            navigationBarDarkIcon(false)
            fitsSystemWindows(false)
            transparentStatusBar()
            init()
        }
    }

    /**
     * 初始化布局相关的(绑定数据、设置监听、Adapter)
     */
    abstract fun initView()

}
