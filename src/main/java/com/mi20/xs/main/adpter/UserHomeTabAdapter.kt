/*
 * Pages a fixed list of fragments whose titles come from a parallel list of SelectBean entries at
 * the same index, and builds a custom view for each tab. Because destroyItem does nothing,
 * fragments are not detached when they scroll out of view.
 */
package com.mi20.xs.main.adpter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mi20.xs.R
import com.mi20.xs.fw.bean.SelectBean

class UserHomeTabAdapter(
    private val mContext: Context, fm: FragmentManager,
    private val mdata: List<Fragment>?,
    var list: List<SelectBean>
) : FragmentPagerAdapter(fm) {
    private val fragmentManager: FragmentManager

    init {
        fragmentManager = fm
    }

    override fun getItem(position: Int): Fragment {
        // getCount returns 0 when mdata is null, so this is only reached when the list is
        // non-null.
        return mdata!![position]
    }

    override fun getCount(): Int {
        return mdata?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].title
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are kept instead of being removed
    }

    /**
     * For classify "3" the number is shown as a badge capped at "99+": 150 shows 99+ and 0 hides
     * the badge. Other tabs hide the badge and append a positive number straight to the title, so
     * title "A" with 5 reads "A5".
     */
    fun getTabItemView(position: Int): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_user_home_tab, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tvOrderNum = view.findViewById<TextView>(R.id.tvOrderNum)
        tv_title.setTextColor(Color.parseColor("#FFCCCCCC"))
        tv_title.text = list[position].title
        val number: Int = list[position].number
        if (list[position].classify.equals("3")) {
            if (number > 0) {
                tvOrderNum.text = number.toString()
                if (number > 99) {
                    tvOrderNum.text = "99+"
                }
                tvOrderNum.visibility = View.VISIBLE
            } else {
                tvOrderNum.visibility = View.GONE
            }
        } else {
            tvOrderNum.visibility = View.GONE
            if (number > 0) {
                tv_title.text = list[position].title + number
            } else {
                tv_title.text = list[position].title
            }
        }
        return view
    }
}
