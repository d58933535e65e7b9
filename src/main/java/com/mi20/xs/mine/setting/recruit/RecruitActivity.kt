/*
 * Shows a recruitment screen with two fixed contact rows followed by recruitment posts fetched
 * from the server. initView fills the shared recruitData list with the contact entries, attaches a
 * RecruitAdapter over that same list, then calls initData, whose success callback appends fetched
 * posts and tells the adapter to redraw. Tapping a contact's copy button puts its value on the
 * clipboard through textClip. Tapping a post opens RecruitDetailActivity through goDetail, passing
 * the post's title and content.
 */
package com.mi20.xs.mine.setting.recruit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityRecruitBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RecruitActivity : BaseActivity<ActivityRecruitBinding>() {

    /**
     * The adapter receives this same list by reference, so entries appended here appear after
     * notifyDataSetChanged without building a new adapter.
     */
    private val recruitData = arrayListOf<RecruitItem>()

    override fun initView() {
        binding.head.tvTitle.text = "官方招募"

        //静态的联系方式
        recruitData.add(
            RecruitItem(
                itemType = 1,
                contactResponse = ContactResponse(
                    title = "官方招募邮箱",
                    content = "recruit@mail.example",
                    cliptext = "点击复制",
                    lable = "emal",
                    hint = "邮箱已复制到剪贴板",
                ),
                recuritResponse = null,
            )
        )

        // itemType 2 picks the second contact layout in the adapter while still binding through
        // the same contact holder.
        recruitData.add(
            RecruitItem(
                itemType = 2,
                contactResponse = ContactResponse(
                    title = "官方微信同QQ",
                    content = "100000001",
                    cliptext = "点击复制",
                    lable = "wechat",
                    hint = "联系方式已复制到剪贴板",
                ),
                recuritResponse = null,
            )
        )

        //招募信息
        binding.recruitList.layoutManager = LinearLayoutManager(this)
        // The anonymous subclass supplies the adapter's two abstract click callbacks and routes
        // them back into this activity.
        binding.recruitList.adapter = object : RecruitAdapter(recruitData) {
            override fun onItemClick(item: RecruitResponse?) {
                goDetail(item!!)
            }

            override fun onClipClick(contactResponse: ContactResponse) {
                // lable becomes the ClipData label, content becomes the copied text, and hint
                // becomes the toast message.
                textClip(contactResponse.lable, contactResponse.content, contactResponse.hint)
            }
        }
        // initData runs after the adapter is attached, because its success callback notifies
        // binding.recruitList.adapter.
        initData()
    }

    private fun initData() {
        // subscribeOn runs the request on an IO thread, and observeOn delivers results on the main
        // thread so the callbacks may touch the list and views.
        Api.getComApi().getRecruitPageList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<RecruitList>() {
                override fun onFailed(code: Int, msg: String) {
                    // A failure is only logged, and the screen keeps showing the two contact rows.
                    Log.d("devuser", "数据加载失败 $code $msg")
                }

                override fun onSuccess(data: RecruitList?, msg: String) {
                    Log.d("devuser", "数据加载成功 $data")

                    // A null body or a null recruits field leaves the list unchanged and skips the
                    // refresh.
                    if (data != null && data.recruits != null) {
                        for (item in data.recruits) {
                            // Each fetched post becomes a type 0 row appended after the contact
                            // entries, kept in the order the server returned them.
                            recruitData.add(
                                RecruitItem(
                                    0,
                                    recuritResponse = item,
                                    contactResponse = null
                                )
                            )
                        }
                        binding.recruitList.adapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * Copies plain text to the system clipboard, then confirms with a short toast.
     */
    fun textClip(lable: String, text: String, hint: String) {
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        val clip = ClipData.newPlainText(lable, text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only title and content travel as extras, and RecruitDetailActivity reads them back under the
     * same keys.
     */
    fun goDetail(item: RecruitResponse) {
        startActivity(
            Intent(this, RecruitDetailActivity::class.java)
                .putExtra("title", item.title)
                .putExtra("content", item.content)
        )
    }
}
