/*
 * Shows categories in the first list and the communities of the selected category in the second,
 * with both adapters sharing the categoryList and communityList fields that the network callbacks
 * fill. initView wires the adapters and then calls initData, which loads the categories and seeds
 * the second list from the category at the launch index. Tapping a category clears the communities
 * and fetches them again; the row button sends a join or quit request. Requests run on the IO
 * scheduler and deliver results on the main thread.
 */
package com.mi20.xs.community

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.Category
import com.mi20.xs.bean.Community
import com.mi20.xs.community.adapter.FirstAdapter
import com.mi20.xs.community.adapter.SecondAdapter
import com.mi20.xs.databinding.ActivityCategoryBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.search.SearchActivity
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CategoryActivity : BaseActivity<ActivityCategoryBinding>() {

    private val categoryList = arrayListOf<Category>() // 分类
    /**
     * Stays "99" until initData picks the launch category; joinOrQuit compares against this value
     * to decide how to refresh the list.
     */
    private var categoryId: String = "99" // 分类 id
    private val communityList = arrayListOf<Community>()// 社群列表
    /**
     * Read from the launch intent; initData indexes categoryList with it, so it must be less than
     * the number of categories returned.
     */
    private var index = 0

    companion object {
        fun start(activity: Activity, name: String, index: Int = 0) {
            val intent = Intent(activity, CategoryActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("index", index)
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        val name = intent.getStringExtra("name")
        index = intent.getIntExtra("index", 0)
        binding.apply {
            head.tvTitle.text = name
            search.setOnClickListener {
                SearchActivity.start(this@CategoryActivity)
            }
            // The adapter keeps the same list instance that initData fills later, so only notify
            // calls are needed to show the loaded rows.
            first.adapter = object : FirstAdapter(categoryList, index) {
                override fun onItemClick(position: Int) {
                    // Updated before fetching so a later join or quit picks the refresh path that
                    // matches the shown category.
                    categoryId = categoryList[position].categoryId
                    communityList.clear()
                    second.adapter!!.notifyDataSetChanged()
                    getCommunityByCategoryId(categoryList[position].categoryId, 1)
                }
            }
            // The adapter receives the categoryId value held at this moment; later reassignments
            // of the field do not reach it.
            second.adapter = object : SecondAdapter(communityList, categoryId) {
                override fun onItemClick(communityId: Int) {
                    CommunityDetailActivity.start(this@CategoryActivity, communityId)
                }

                override fun onButtonClick(
                    position: Int,
                    categoryId: String,
                    communityId: Int,
                    isJoin: Boolean
                ) {
                    joinOrQuit(position, communityId, isJoin)
                }
            }
            head.ivRightButton.visibility = View.VISIBLE
            head.ivRightButton.setImageResource(R.drawable.ic_main_search)
            head.ivRightButton.setOnClickListener {
                SearchActivity.start(this@CategoryActivity)
            }
        }
        initData()
    }

    private fun initData() {
        Api.getComApi().categoryList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<ArrayList<Category>>() {
                override fun onSuccess(data: ArrayList<Category>?, msg: String) {
                    categoryList.addAll(data!!)
                    binding.first.adapter!!.notifyItemRangeChanged(0, data.size)
                    // The second list is seeded from the communities nested in the chosen
                    // category, so no separate community request is made at start.
                    communityList.addAll(categoryList[index].communityList)
                    categoryId = categoryList[index].categoryId
                    binding.second.adapter!!.notifyItemRangeChanged(0, communityList.size)
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
    }

    private fun getCommunityByCategoryId(categoryId: String, page: Int) {
        Api.getComApi().getCommunityListByCategoryId(categoryId, 100, page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<ArrayList<Community>>() {
                override fun onSuccess(data: ArrayList<Community>?, msg: String) {
                    data ?: return
                    communityList.addAll(data)
                    // Page 1 refills a list that onItemClick just cleared, so rows are reported
                    // from position 0; later pages append, e.g. 50 existing plus 30 new gives an
                    // insert of 30 at position 50.
                    if (page == 1) {
                        binding.second.adapter!!.notifyItemRangeChanged(0, data.size)
                    } else {
                        binding.second.adapter!!.notifyItemRangeInserted(
                            communityList.size - data.size,
                            data.size
                        )
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
    }

    private fun joinOrQuit(communityPosition: Int, communityId: Int, isJoin: Boolean) {
        // isJoin is the current membership, so true sends quitCommunity and false sends
        // joinCommunity.
        val method = if (isJoin) "quitCommunity" else "joinCommunity"
        Api.getComApi().joinOrQuitCommunity(method, communityId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<ArrayList<Community>>() {
                override fun onSuccess(data: ArrayList<Community>?, msg: String) {
                    // In category "99" the returned list replaces all rows; elsewhere the reply is
                    // ignored and only the tapped row's flag is flipped and redrawn.
                    if (categoryId == "99") {
                        communityList.clear()
                        communityList.addAll(data!!)
                        binding.second.adapter!!.notifyDataSetChanged()
                    } else {
                        communityList[communityPosition].isJoin =
                            !communityList[communityPosition].isJoin
                        binding.second.adapter!!.notifyItemChanged(communityPosition)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
    }
}
