/*
 * Lets the user choose a diary tag. On start it loads the tag list from the server on the IO
 * scheduler and shows it through an anonymous DiaryTagAdapter on the main thread. A tap posts the
 * chosen DiaryTagBean to the default EventBus and finishes, so the choice reaches EventBus
 * subscribers rather than returning as an activity result.
 */
package com.mi20.xs.diary

import android.content.Context
import android.content.Intent
import android.view.View

import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.DiaryTagBean
import com.mi20.xs.databinding.ActivityTaglistBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TagListActivity : BaseActivity<ActivityTaglistBinding>() {
    override fun initView() {
        binding.head.tvTitle.text = getString(R.string.select_tag)
        // INVISIBLE, unlike GONE, keeps the button's space in the header layout.
        binding.head.tvRightButton.visibility = View.INVISIBLE
        initListData()
    }

    private fun initListData() {
        // subscribeOn runs the request on the IO scheduler and observeOn delivers the callbacks on
        // the main thread, so onSuccess can touch the binding.
        Api.getComApi().getDiaryTagList(100, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<ArrayList<DiaryTagBean>>() {
                override fun onSuccess(data: ArrayList<DiaryTagBean>?, msg: String) {
                    // A null payload leaves the list without an adapter.
                    data?.let {
                        binding.rvDiaryTag.adapter = object : DiaryTagAdapter(it, 1) {
                            override fun onItemClick(diaryTagBean: DiaryTagBean) {
                                // The selection travels only by EventBus, so the screen that wants
                                // it must be subscribed to DiaryTagBean events.
                                EventBus.getDefault().post(diaryTagBean)
                                finish()
                            }

                        }
                    }

                }

                override fun onFailed(code: Int, msg: String) {

                }

            })
    }

    private fun isAvalid(): Boolean {
        return true
    }


    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TagListActivity::class.java))
        }
    }
}
