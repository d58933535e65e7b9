/*
 * Shows a list of media items in a full-screen ViewPager2, lets the user mark or unmark the item
 * on the current page, and finishes with the marked items as the activity result. The items come
 * from MediaGalleryData, while the intent supplies the selection limit, the starting count and the
 * start page. toggleSelection keeps each item's isSelected and selectNO fields and countSelected
 * in step, changeRightButton redraws the counter, and sendIntent collects the marked items in
 * selectNO order.
 */
package com.mi20.xs.media

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.MediaData
import com.mi20.xs.databinding.ActivityPickMediaGalleryBinding
import com.mi20.xs.manager.Constants
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.adapter.PickMediaShowPagerAdapter
import java.io.Serializable

class PickMediaGalleryActivity : BaseActivity<ActivityPickMediaGalleryBinding>() {

    private val showList = mutableListOf<MediaData>()
    private val selectList = mutableListOf<MediaData>()

    /**
     * Number of items currently marked, checked against albumSelectLimit before each new mark.
     */
    private var countSelected = 0
    private var albumSelectLimit = 0

    private lateinit var adapter: PickMediaShowPagerAdapter

    override fun getNavigationBarColor(): Int {
        return R.color.black
    }

    override fun initView() {
        this.apply {
            showList.addAll(MediaGalleryData.retrieve() as ArrayList<MediaData>)
            intent.getParcelableArrayListExtra<MediaData>("selectList")?.let { selectList.addAll(it) }
            albumSelectLimit = intent.getIntExtra("selectLimit", Constants.PICK_MEDIA_DEFAULT_LIMIT)
            // The picker's count, so the button first reads e.g. "2/9"; 0 from the chat viewer.
            countSelected = intent.getIntExtra("countSelected", 0)
            binding.tvRightButton.text = "$countSelected/$albumSelectLimit"

            binding.tvRightButton.setOnClickListener { sendIntent() }
            binding.tvBottomCheck.setOnClickListener { toggleSelection(binding.vp.currentItem) }
            adapter = PickMediaShowPagerAdapter(showList)
            binding.vp.adapter = adapter
            binding.vp.setCurrentItem(intent.getIntExtra("position", 9), false)

            LogManager.e("position:${intent.getIntExtra("position", 9)}")

            // The title shows the 1-based page, e.g. page index 0 of 12 items reads "1/12".
            binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    changeTitle("${position + 1}/${showList.size}")
                }
            })

        }
    }

    private fun changeTitle(title: CharSequence?){
        binding.tvTitle.text = title
    }


    private fun updateTitle(position: Int){
        binding.tvTitle.text = "$position/${showList.size}"
    }


    private fun toggleSelection(position: Int) {
        // Only adding is blocked at the limit, so an item can still be unmarked when countSelected
        // equals albumSelectLimit.
        if (!showList[position].isSelected && countSelected >= albumSelectLimit) {
            Toast.makeText(applicationContext,String.format(getString(R.string.limit_exceeded),albumSelectLimit), Toast.LENGTH_SHORT).show()
            return
        }
        showList[position].isSelected = !showList[position].isSelected
        if (showList[position].isSelected) {
            // The new mark takes the next number, e.g. the third mark gets selectNO 3.
            countSelected++
            showList[position].selectNO = countSelected
            showList[position].position = position
        } else {
            // Close the gap in the numbering: with marks 1, 2 and 3, unmarking 2 turns 3 into 2.
            // The unmarked item is left out of getSelected because its flag was already flipped
            // above.
            countSelected--
            for (image in getSelected()) {
                if (image.selectNO > showList[position].selectNO) {
                    image.selectNO -= 1
                }
            }
        }
        changeRightButton()
    }


    private fun sendIntent() {
        val data = Intent()
        data.putExtra("images", getSelected() as Serializable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }


    private fun getSelected(): ArrayList<MediaData> {
        val selectedArrayList = ArrayList<MediaData>()
        for (image in showList) {
            if (image.isSelected) {
                selectedArrayList.add(image)
            }
        }
        // Sorting by selectNO gives the order in which the user marked the items, not their pager
        // order.
        selectedArrayList.sortBy { it.selectNO }
        return selectedArrayList
    }


    private fun changeRightButton() {
        // At zero the button shows the plain finish text, and its visibility is left as it was.
        if (countSelected > 0) {
            binding.tvRightButton.visibility = View.VISIBLE
            binding.tvRightButton.text = getString(R.string.album_select_finish, countSelected, albumSelectLimit)
        } else {
            binding.tvRightButton.text = getString(R.string.finish)
        }
    }
}
