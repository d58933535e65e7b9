/*
 * Hosts two pages in a ViewPager, a TaskFragment and a ServeFragment, with two tab labels whose
 * style follows the selected page. The add button opens a popup menu. Tapping a tab calls
 * setStatus and switches the page; a swipe reaches setStatus through the page change listener, so
 * the labels match the page either way. An intent extra "type" equal to "2" opens on the second
 * page. Each popup entry does its action and then dismisses the popup: a release chooser dialog,
 * user search, a short timed notice, or the feedback screen.
 */
package com.mi20.xs.rw

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.contact.UserSearchActivity
import com.mi20.xs.databinding.ActivityTaskBinding
import com.mi20.xs.fw.ServeFragment
import com.mi20.xs.mine.setting.question.FeedbackActivity
import com.mi20.xs.rw.adapter.FragmentAdapter
import com.mi20.xs.rw.viewmodel.TaskViewModel
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.add.ReleaseDiaryActivity
import com.mi20.xs.add.ReleaseSomethingActivity
import com.mi20.xs.fw.ReleaseServeActivity

class TaskActivity : BaseVMActivity<ActivityTaskBinding, TaskViewModel>() {
    private var adapter: FragmentAdapter? = null
    var list: ArrayList<Fragment>? = null
    override fun initView() {
        initViewPager()
        listeners()
    }
    fun listeners(){
        binding.add.setOnClickListener {showPop(it) }
        binding.tvOne.setOnClickListener {
            setStatus(0)
            binding.vpContent.currentItem=0
        }
        binding.tvTwo.setOnClickListener {
            setStatus(1)
            binding.vpContent.currentItem=1
        }

    }

    /**
     * The order of the list fixes the page indices, 0 for TaskFragment and 1 for ServeFragment,
     * which setStatus and the tab click handlers rely on.
     */
    fun initViewPager() {
        list = ArrayList()
        val one = TaskFragment()
        val two = ServeFragment()
        list?.add(one)
        list?.add(two)
        adapter = FragmentAdapter(supportFragmentManager, list)
        //viewpager 预加载
        binding.vpContent.offscreenPageLimit = 2
        binding.vpContent.adapter = adapter
        // Registered before the currentItem change below, so opening on page 1 from the intent
        // also reaches setStatus and restyles the tabs.
        binding.vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                setStatus(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        if(intent.getStringExtra("type")=="2"){
            binding.vpContent.currentItem=1
        }
    }
    /**
     * Only 0 and 1 are handled; null or any other value leaves both labels unchanged.
     */
    fun  setStatus(type:Int?){
        when(type){
            // The selected label becomes bold, 15sp and opaque black; the other becomes normal
            // weight, 14sp and light gray. Case 1 mirrors this.
            0->{
                binding.tvOne.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
                binding.tvTwo.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
                //设置大小
                binding.tvOne.textSize=15F
                binding.tvTwo.textSize=14F
                binding.tvOne.setTextColor(Color.parseColor("#ff000000"))
                binding.tvTwo.setTextColor(Color.parseColor("#FFCCCCCC"))
            }
            1->{
                binding.tvOne.typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.tvTwo.typeface= Typeface.defaultFromStyle(Typeface.BOLD)
                binding.tvOne.textSize=14F
                binding.tvTwo.textSize=15F
                binding.tvOne.setTextColor(Color.parseColor("#FFCCCCCC"))
                binding.tvTwo.setTextColor(Color.parseColor("#ff000000"))
            }
        }
    }
    /**
     * 显示添加菜单弹窗
     */
    protected fun showPop(view: View) {
        val inflaterDl = LayoutInflater.from(this)
        val layout = inflaterDl.inflate(R.layout.pop_layout_add, null, false)
        // -2 is WRAP_CONTENT for width and height, and true makes the window focusable.
        val window = PopupWindow(layout, -2, -2, true)
        layout.findViewById<TextView>(R.id.tv1).apply {
            setOnClickListener {
                // The dialog callback index picks the screen: 0 and 1 start the two release
                // activities and pass the same index on, 2 opens ReleaseTaskActivity, and 3 opens
                // ReleaseServeActivity. Any other value does nothing. The popup is dismissed as
                // soon as the dialog is shown, not after the choice.
                DialogUtil.showReleaseDialog(this@TaskActivity){
                    when(it){
                        0-> ReleaseSomethingActivity.start(this@TaskActivity,0)
                        1-> ReleaseDiaryActivity.start(this@TaskActivity,1)
                        2->UiSwitch.single(this@TaskActivity,ReleaseTaskActivity::class.java)
                        3-> UiSwitch.single(this@TaskActivity,ReleaseServeActivity::class.java)

                    }
                }
                window.dismiss()
            }
        }
        layout.findViewById<TextView>(R.id.tv2).apply {
            setOnClickListener {
                UserSearchActivity.start(this@TaskActivity)
                window.dismiss()
            }
        }
        layout.findViewById<TextView>(R.id.tv3).apply {
            setOnClickListener {
                val view2 = LayoutInflater.from(this@TaskActivity)
                    .inflate(R.layout.pop_layout_not_open, null, false)
                // A second popup is centered on the root view and closed by a post 2000 ms later;
                // the menu popup is dismissed at once.
                val window2 = PopupWindow(view2, -2, -2, true)
                window2.showAtLocation(binding.root,Gravity.CENTER,0,0)
                binding.root.postDelayed({window2.dismiss()},2000)
                window.dismiss()
            }
        }
        layout.findViewById<TextView>(R.id.tv4).apply {
            setOnClickListener {
                startActivity(Intent(this@TaskActivity, FeedbackActivity::class.java))
                window.dismiss()
            }
        }
        window.isTouchable = true
        // The menu is shifted left by the public_ui_125dp dimension and down by 10 px relative to
        // the add button.
        window.showAsDropDown(view,-resources?.getDimensionPixelSize(R.dimen.public_ui_125dp)!!,10)
    }
}
