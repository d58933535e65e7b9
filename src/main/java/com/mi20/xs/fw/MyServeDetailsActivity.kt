/*
 * Shows one service's details. The id from the launching intent goes to the view model, the screen
 * is locked while the view model loads, and publisher info, scene sections, price, images and
 * description are filled in when the bean LiveData emits. An error emission releases the lock and
 * shows the message as a toast. A scroll listener shows a compact publisher header once the view
 * scrolls past the line view, and both avatars open the publisher's home page.
 */
package com.mi20.xs.fw

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityMyServeDetailsBinding
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.fw.bean.ServeDetailsBean
import com.mi20.xs.fw.viewmodel.MyServeDetailsViewModel
import com.mi20.xs.rw.adapter.ImagesAdapter
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.GridItemDecoration
import com.mi20.xs.util.ToastUtil

import androidx.core.widget.NestedScrollView

class MyServeDetailsActivity :
    BaseVMActivity<ActivityMyServeDetailsBinding, MyServeDetailsViewModel>() {

    /**
     * Created in initData, which runs before the observers, and reused for every bean emission.
     */
    var imgAdapter: ImagesAdapter? = null
    override fun initView() {
        // Set before getInfo is called below; a missing extra leaves it null.
        mViewModel.id = (intent.getStringExtra("id"))
        initData()
        // Released by whichever observer fires, the error one or the bean one.
        DialogUtil.lockScreen(this)
        mViewModel.getInfo()
        listeners()

        mViewModel.isError.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
        }

        mViewModel.bean.observe(this) {
            binding.tvName.text = it?.publisherName
            GlideUtil.displayCircleUrl(it?.publisherAvatar, binding.imgAvatar)
            binding.tvSmallName.text = it?.publisherName
            GlideUtil.displayCircleUrl(it?.publisherAvatar, binding.imgSmallAvatar)
            // Any value other than 1, null included, shows the woman icon.
            val resId = if (it?.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman
            binding.imgSex.setImageResource(resId)

            // A null or unlisted sceneType leaves both sections at their current visibility.
            when (it?.sceneType) {
                "offline" -> {
                    binding.llOne.visibility = View.GONE
                    binding.llTwo.visibility = View.VISIBLE
                }

                "online" -> {
                    binding.llOne.visibility = View.VISIBLE
                    binding.llTwo.visibility = View.GONE
                }

                "online_offline" -> {
                    binding.llOne.visibility = View.VISIBLE
                    binding.llTwo.visibility = View.VISIBLE
                }
            }

            // Kotlin's toString on a nullable gives the text "null" when the bean or the price is
            // null.
            binding.tvMoney.text = it?.unitPrice.toString()
            // Price types outside 1 to 3 leave the previous suffix text in place.
            when (it?.priceType) {
                1 -> binding.tvTime.text = "/\u56fa\u5b9a"

                2 -> binding.tvTime.text = "/\u5c0f\u65f6"

                3 -> binding.tvTime.text = "/\u5929"
            }

            binding.rvImages.adapter = imgAdapter

            val list = it?.images

            // Image URLs are copied into a String list for the adapter; a null list leaves the
            // image grid's visibility unchanged.
            if (list != null) {
                val imgList = ArrayList<String>()
                list.forEach { item-> imgList.add(item.imageUrl) }
                imgAdapter?.setList(imgList)
                binding.rvImages.visibility = View.VISIBLE
            }

            binding.et.setText(it?.description)

            DialogUtil.releaseScreen()
        }
    }

    fun initData() {
        imgAdapter = ImagesAdapter()
        val manage = GridLayoutManager(this, 4)
        binding.rvImages.layoutManager = manage
        binding.rvImages.addItemDecoration(
            GridItemDecoration.Builder(this)
                .verSize(DisplayUtil.dp2Px(this, 16F))
                .build()
        )
        binding.rvImages.adapter = imgAdapter
        imgAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = adapter!!.data as ArrayList<String>
            PostDetailActivity2.start(this, null, position, 123, list)
        }
    }

    fun listeners() {
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY == 0) {
                binding.llSmall.visibility = View.GONE
            } else if (scrollY < binding.line.getY().toInt()) {
                binding.llSmall.visibility = View.GONE
            } else if (scrollY > binding.line.getY().toInt()) {
                binding.llSmall.visibility = View.VISIBLE
            }
        })


        binding.imgSmallAvatar.setOnClickListener {
            // Clicks before the bean loads do nothing; after that, publisherId is asserted
            // non-null.
            if (mViewModel.bean.value != null) {
                UserHomeActivity.start(this, mViewModel.bean.value!!.publisherId!!)
            }
        }

        binding.imgAvatar.setOnClickListener {
            if (mViewModel.bean.value != null) {
                UserHomeActivity.start(this, mViewModel.bean.value!!.publisherId!!)
            }
        }
    }

}
