/*
 * Shows the match start screen, where the user picks one of three tag views and starts a match. On
 * creation it registers the user for matching (the response is ignored) and loads recent match
 * users into a grid and a shared list. The tags act as a single-choice group: `lastView` always
 * points at the selected tag, and its position is sent as the "sex" extra to `MatchLoadActivity`.
 * The "open" button passes the same recent-user list to `UserListActivity`.
 */
package com.mi20.xs.search

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.bean.Users
import com.mi20.xs.common.UserListActivity
import com.mi20.xs.databinding.ActivityMatchBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MatchActivity : BaseActivity<ActivityMatchBinding>() {

    /**
     * Filled only by the `getLastMatchUserList` response and passed to `UserListActivity`; it
     * stays empty if that request fails or has not returned yet.
     */
    val userList = ArrayList<UserInfo>()
    override fun initView() {

        // Both callbacks are empty, so neither the success nor the failure of this registration
        // changes the screen.
        Api.getComApi().addToMatchList(UserUtil.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(this) {
                override fun onSuccess(data: Any?, msg: String) {

                }

                override fun onFailed(code: Int, msg: String) {
                }

            })

        Api.getComApi().getLastMatchUserList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Users<UserInfo>>(this) {
                override fun onSuccess(data: Users<UserInfo>?, msg: String) {
                    data?.let {
                        // The list is copied into `userList`, while the adapter receives the
                        // response's own list directly.
                        userList.addAll(it.users)
                        binding.recyclerView.adapter =
                            object : MatchAdapter(data.users) {
                                override fun onAvatarClick(userId: String) {
                                    // Opens the profile of the tapped avatar's user.
                                    UserHomeActivity.start(this@MatchActivity, userId)
                                }
                            }
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    LogManager.d("getLastMatchUserList onFailed():$msg")
                }
            })
        // The first tag starts selected and `lastView` is set before any click listener can read
        // it, because reading the `lateinit` field earlier would throw.
        binding.tvSexyTag.isSelected = true
        binding.tvSexyTagW.isSelected = false
        binding.tvSexyTagM.isSelected = false
        binding.head.tvTitle.text = "相遇"
        lastView = binding.tvSexyTag
        binding.tvOpen.setOnClickListener {
            UserListActivity.start(this, "最近来过      ", userList)
        }
        binding.tvConfirm.setOnClickListener {
            // The extra is the selected tag's position in this fixed list. For example, with
            // `tvSexyTagW` selected, `indexOf` returns 2.
            startActivity(Intent(this, MatchLoadActivity::class.java).putExtra("sex", listOf(binding.tvSexyTag, binding.tvSexyTagM, binding.tvSexyTagW).indexOf(lastView)))
        }
        binding.tvSexyTag.setOnClickListener {
            // Each tag handler clears the old selection, selects its own view, moves `lastView`,
            // and turns only its own text white.
            lastView!!.isSelected = false
            binding.tvSexyTag.isSelected = true
            lastView = binding.tvSexyTag
            binding.tvSexyTag.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvSexyTagW.setTextColor(ContextCompat.getColor(this, R.color.color_FF666666))
            binding.tvSexyTagM.setTextColor(ContextCompat.getColor(this, R.color.color_FF666666))
        }
        binding.tvSexyTagW.setOnClickListener {
            lastView!!.isSelected = false
            binding.tvSexyTagW.isSelected = true
            lastView = binding.tvSexyTagW
            binding.tvSexyTagW.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvSexyTag.setTextColor(ContextCompat.getColor(this, R.color.color_FF666666))
            binding.tvSexyTagM.setTextColor(ContextCompat.getColor(this, R.color.color_FF666666))
        }
        binding.tvSexyTagM.setOnClickListener {
            lastView!!.isSelected = false
            binding.tvSexyTagM.isSelected = true
            lastView = binding.tvSexyTagM
            binding.tvSexyTagM.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvSexyTagW.setTextColor(ContextCompat.getColor(this, R.color.color_FF666666))
            binding.tvSexyTag.setTextColor(ContextCompat.getColor(this, R.color.color_FF666666))
        }
    }

    /**
     * Holds the currently selected tag view. `tvConfirm` derives the "sex" value from it.
     */
    lateinit var lastView: View

    /**
     * The host must override `onAvatarClick`. Item views are single avatar images.
     */
    abstract class MatchAdapter(private val userInfoList: ArrayList<UserInfo>) :
        RecyclerView.Adapter<ImageHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImageHolder {
            val inflate =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_match_only_avatar,
                    parent,
                    false
                )
            return ImageHolder(inflate)
        }

        override fun onBindViewHolder(
            holder: ImageHolder,
            position: Int
        ) {
            GlideUtil.displayRoundUrl(userInfoList[position].avatar, holder.iv)
            // The click reads the position captured at bind time, so it opens the user bound to
            // this row.
            holder.itemView.setOnClickListener {
                onAvatarClick(userInfoList[position].userId)
            }
        }

        // At most 12 avatars are shown
        override fun getItemCount(): Int {
            // With 20 users the grid shows 12; with 5 it shows 5.
            return Math.min(userInfoList.size, 12)
        }

        abstract fun onAvatarClick(userId: String)
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The image view is looked up once per holder, the first time `iv` is accessed.
         */
        val iv: ImageView by lazy { itemView.findViewById(R.id.iv) }
    }
}
