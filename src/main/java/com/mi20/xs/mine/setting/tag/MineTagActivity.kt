/*
 * Lets the user view, add and delete their tags through the remote API. initView sets up the
 * header's save button and calls initListData, which fetches the tag list and installs a fresh
 * UserTagAdapter on each successful fetch. Adding a tag through addUserTag, or deleting one
 * through the adapter's long-press and a confirm dialog, calls initListData again once the server
 * reports success. This rebuilds the list from the server instead of patching it locally. Network
 * work is subscribed on the IO scheduler, and results are observed on the main thread.
 */
package com.mi20.xs.mine.setting.tag

import android.content.Context
import android.content.Intent
import android.view.View
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.UserTagBean
import com.mi20.xs.databinding.ActivityMinetagBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MineTagActivity : BaseActivity<ActivityMinetagBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MineTagActivity::class.java))
        }
    }

    override fun initView() {
        binding.head.tvTitle.text = getString(R.string.add_tag)
        binding.head.tvRightButton.visibility = View.VISIBLE
        binding.head.tvRightButton.text = getString(R.string.save)
        // Tapping save sends the field's current text as a new tag through addUserTag.
        binding.head.tvRightButton.setOnClickListener {
            if (isAvalid()) {
                addUserTag()
            }
        }
        binding.tvTag.hint = getString(R.string.tage_default)
        initListData()

    }

    /**
     * Replaces the whole adapter on each successful fetch. A null payload leaves the previous
     * adapter and its rows in place.
     */
    fun initListData() {
        Api.getComApi().getUserTagList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :StarSubscriber<ArrayList<UserTagBean>?>(){
                override fun onFailed(code: Int, msg: String) {
                    val visibility = binding.rvUserTag.visibility
                }

                override fun onSuccess(data: ArrayList<UserTagBean>?, msg: String) {
                    if(data != null){
                        val visibility = binding.rvUserTag.visibility

                        binding.rvUserTag.adapter = object : UserTagAdapter(data){
                            // A long-press asks for confirmation before the named tag is deleted.
                            // Returning false reports the long click as not consumed.
                            override fun onItemLongClick(name: String): Boolean {
                                DialogUtil.showConfirm2Dialog(
                                    this@MineTagActivity,
                                    object : DialogUtil.ConfirmCallBack{
                                        override fun onConfirm(){
                                            Api.getComApi().deleteTag(name).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(object : StarSubscriber<Any?>(this@MineTagActivity){
                                                    override fun onSuccess(data: Any?, msg: String) {
                                                        // Refetches the list after the server confirms the
                                                        // delete, so the removed tag disappears from the
                                                        // rebuilt adapter.
                                                        runOnUiThread {
                                                            initListData()
                                                        }
                                                    }

                                                    override fun onFailed(code: Int, msg: String) {
                                                    }
                                                })
                                        }

                                        override fun onCancel() {

                                        }
                                    },"确认是否删除"+name+"标签"
                                )
                                return false
                            }
                        }
                    }
                }
            })
    }

    /**
     * Sends the text in tvTag exactly as typed, with no trimming.
     */
    private fun addUserTag() {
        val str = binding.tvTag.text.toString()
        Api.getComApi().addTag(str)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<String?>() {
                override fun onFailed(code: Int, msg: String) {
                    ToastUtil.show("标签添加失败")
                }

                override fun onSuccess(data: String?, msg: String) {
                    // On success the input is cleared and the list is refetched, so the new tag
                    // appears as the server stores it.
                    runOnUiThread {
                        ToastUtil.show("标签添加成功")
                        binding.tvTag.setText("")
                        initListData()
                    }
                }
            })
    }

    private fun isAvalid(): Boolean {
        return true
    }
}
