/*
 * Turns a profile record and a list of posts into the rows of one RecyclerView: a profile header
 * at position 0, a tab strip at position 1, and one row per post after them. Every post row uses
 * the layout picked by currentMode, and selecting a tab changes that mode and rebinds the post
 * rows so they are drawn in the new layout. The header has two states depending on
 * UserUtil.checkToken(): the full profile, or a login prompt with the other views hidden. A
 * concrete subclass supplies the three click callbacks for editing, tapping the cover and going to
 * login.
 */
package com.mi20.xs.main.fragment.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mi20.xs.R
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.copyText

/**
 * Abstract because onBannerClicked, goLogin and onEditClicked have no body here, so it is used
 * only through a subclass that implements them.
 */
abstract class MineAdapter(
    val userInfo: UserInfo,
    data: List<Post>
) : RecyclerView.Adapter<ViewHolder>() {

    private var typeHead = 0
    /**
     * Holds the posts copied in init, so adding to or removing from the caller's list later does
     * not change this adapter's rows.
     */
    private val data = mutableListOf<Post>()
    /**
     * Number of fixed rows ahead of the posts; every index into data subtracts it.
     */
    private val headNum = 2
    /**
     * 0 selects the send layout, 1 the trends layout and any other value the diary layout. It
     * starts at 1, so trends rows show before any tab is selected.
     */
    private var currentMode = 1
    private val typeTab = 1
    private val typeNormal = 2
    private val typeTrends = 3
    private val typeDiary = 4

    init {
        this.data.addAll(data)
    }

    /**
     * Only positions 0 and 1 are fixed; all later rows share one type chosen by currentMode. For
     * example, with currentMode 2 and three posts, positions 2 to 4 all report typeDiary.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> typeHead
        1 -> typeTab
        else -> {
            when (currentMode) {
                0 -> typeNormal
                1 -> typeTrends
                else -> typeDiary
            }
        }
    }

    /**
     * The final else also catches typeNormal, which is the only type with no branch of its own, so
     * mode 0 uses the send layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder
        if (viewType == typeHead) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_mine_head, parent, false)
            holder = HeadHolder(view)
        } else if (viewType == typeTab) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mine_tab, parent, false)
            holder = TabHolder(view)
        } else if (viewType == typeTrends) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mine_trends, parent, false)
            holder = TrendsItemHolder(view)
        } else if (viewType == typeDiary) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mine_diary, parent, false)
            holder = DiaryItemHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mine_send, parent, false)
            holder = SendItemHolder(view)
        }
        return holder
    }

    /**
     * With three posts this gives 5, and position 4 maps to data[2] in onBindViewHolder.
     */
    override fun getItemCount() = data.size + headNum

    /**
     * The type is computed again from the position instead of read from the holder. Each cast
     * below only holds while that type matches the type the holder was created for.
     */
    override fun onBindViewHolder(h: ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == typeHead) {
            // 头部
            bindHead(h as HeadHolder)
        } else if (type == typeTab) {
            bindTab(h as TabHolder)
        } else if (type == typeTrends) {
            bindNormal(h as TrendsItemHolder, data[position - headNum])
        } else if (type == typeDiary) {
            bindNormal(h as DiaryItemHolder, data[position - headNum])
        } else {
            bindNormal(h as SendItemHolder, data[position - headNum])
        }
    }

    private fun bindHead(holder: HeadHolder) {
        // The whole header state depends on this token check, so refreshHead must run after the
        // login state changes for the header to switch.
        if (UserUtil.checkToken()) {
            GlideUtil.displayCircleUrl(userInfo.avatar, holder.ivAvatar)
            GlideUtil.displayBgUrl(userInfo.cover, holder.ivCover)
            holder.tvName.text = userInfo.nickname
            holder.tag1.visibility = View.VISIBLE
            holder.tag1.text = userInfo.userIdText
            holder.tag1.setOnClickListener { copyText(holder.tag1.text.toString(), "ID") }
            holder.tag2.visibility = View.VISIBLE
            val icon = if (userInfo.sex == 1) {
                R.mipmap.ic_man
            } else {
                R.mipmap.ic_woman
            }
            // The sex icon is placed on the left side of tag2 at its natural size, and the text
            // next to it is the age worked out from the birthday.
            val drawable = holder.itemView.resources.getDrawable(icon)
            holder.tag2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            holder.tag2.text = DateUtil.getAgeFromBirthday(userInfo.birthday).toString()
            holder.tag3.visibility = View.VISIBLE
            holder.tag4.visibility = View.VISIBLE
            holder.tag3.text = userInfo.cityName
            // INVISIBLE rather than GONE keeps the space tag4 takes, so the other tags do not
            // shift when there is no school.
            if (userInfo.schoolName == null) {
                holder.tag4.visibility = View.INVISIBLE
            }
            holder.tag4.text = userInfo.schoolName
            holder.tvLikeNum.visibility = View.VISIBLE
            holder.tvFollowNum.visibility = View.VISIBLE
            holder.tvFansNum.visibility = View.VISIBLE
            holder.ivVip.visibility = View.VISIBLE
            holder.ivCertified.visibility = View.VISIBLE
            // Both 2 and 99 use the same badge; values other than 1, 2 and 99 fall back to
            // ic_certified_0.
            when (userInfo.certified) {
                1 -> {
                    holder.ivCertified.setImageResource(R.drawable.ic_certified_1)
                }

                2 -> {
                    holder.ivCertified.setImageResource(R.drawable.ic_certified_2)
                }

                99 -> {
                    holder.ivCertified.setImageResource(R.drawable.ic_certified_2)
                }

                else -> {
                    holder.ivCertified.setImageResource(R.drawable.ic_certified_0)
                }
            }
            holder.tvIntroduce.visibility = View.VISIBLE
            holder.btEdit.visibility = View.VISIBLE
            // Levels outside 0 to 3 have no branch, so a recycled header keeps whatever VIP image
            // it showed before.
            when (userInfo.vipLevel) {
                0 -> holder.ivVip.setImageResource(R.drawable.ic_vip_0)
                1 -> holder.ivVip.setImageResource(R.drawable.ic_vip_1)
                2 -> holder.ivVip.setImageResource(R.drawable.ic_vip_2)
                3 -> holder.ivVip.setImageResource(R.drawable.ic_vip_3)
            }
            holder.btEdit.setOnClickListener { onEditClicked() }
            // Empty listeners replace the goLogin listeners that the logged-out branch may have
            // put on this same view, so once logged in, a tap on the avatar or name does nothing.
            holder.ivAvatar.setOnClickListener { }
            holder.tvName.setOnClickListener { }
            holder.ivCover.setOnClickListener { onBannerClicked() }
            // Each count is passed as a format argument to its string resource, not set as raw
            // text.
            holder.tvFansNum.text =
                holder.itemView.resources.getString(R.string._fans, userInfo.fansNum)
            holder.tvFollowNum.text =
                holder.itemView.resources.getString(R.string._follow, userInfo.followNum)
            holder.tvLikeNum.text =
                holder.itemView.resources.getString(R.string._like, userInfo.likeNum)
        } else {
            // 未登录
            GlideUtil.displayRoundUrl(null, holder.ivAvatar)
            // Counts are cleared and profile views are made INVISIBLE rather than GONE, so the
            // header keeps its layout size while logged out.
            holder.tvName.text = "请登录"
            holder.tvName.setOnClickListener { goLogin() }
            holder.ivAvatar.setOnClickListener {
                goLogin()
            }
            holder.ivCover.setOnClickListener {
                goLogin()
            }
            holder.tvFansNum.text = ""
            holder.tvFollowNum.text = ""
            holder.tvLikeNum.text = ""
            holder.ivVip.visibility = View.INVISIBLE
            holder.ivCertified.visibility = View.INVISIBLE
            holder.tag1.visibility = View.INVISIBLE
            holder.tag2.visibility = View.INVISIBLE
            holder.tag3.visibility = View.INVISIBLE
            holder.tag4.visibility = View.INVISIBLE
            holder.tvLikeNum.visibility = View.INVISIBLE
            holder.tvFollowNum.visibility = View.INVISIBLE
            holder.tvFansNum.visibility = View.INVISIBLE
            holder.tvIntroduce.visibility = View.INVISIBLE
            holder.btEdit.visibility = View.INVISIBLE
        }
    }

    private fun bindTab(tabHolder: TabHolder) {
        // Each tab stores its own position as its tag, so the selection listener can read the mode
        // back from the tab. Positions 2 and 3 both end up in the diary layout.
        TabLayoutMediator(tabHolder.tabLayout, tabHolder.vp) { tab, position ->
            tab.tag = position
            when (position) {
                0 -> tab.setText(R.string.follow)
                1 -> tab.setText(R.string.recommend)
                2 -> tab.setText(R.string.time)
                3 -> tab.setText(R.string.hot)
            }
        }.attach()
        tabHolder.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                LogManager.e("SelectedListener", "onTabSelected ${tab?.tag}")
                // The tab position becomes the mode directly: tab 0 gives send rows, tab 1 trends
                // rows, and tabs 2 or 3 diary rows.
                currentMode = tab?.tag as Int
                // Marks every row from the first post onward as changed. RecyclerView then rebinds
                // them and reads their type again under the new mode.
                notifyItemRangeChanged(2, itemCount)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Rebinds only the header, so bindHead runs the token check again and rereads userInfo without
     * touching the post rows.
     */
    fun refreshHead() {
        notifyItemChanged(0)
    }

    private fun bindNormal(holder: SendItemHolder, item: Post) {
        // CenterCrop runs before RoundedCorners, so the 8-pixel corners are cut from the already
        // cropped image.
        Glide.with(holder.itemView)
            .load(item.avatarRes)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(holder.ivAvatar)
        holder.ivOption.setOnClickListener {
            // Both callbacks passed to the option dialog are empty, so choosing an option runs no
            // code from this adapter.
            DialogUtil.showUserOptionDialog(holder.itemView.context, item.userName, {

            }, {

            })
        }
        holder.tvName.text = item.userName
        holder.tvDesc.text = item.desc
        holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
        holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
        holder.ivLike.isSelected = item.isLike
        // Only the view's selected state is flipped; item.isLike is not changed, so a later rebind
        // shows item.isLike again.
        holder.ivLike.setOnClickListener {
            holder.ivLike.isSelected = !holder.ivLike.isSelected
        }
        holder.ivComment.setOnClickListener { }
        holder.ivShare.setOnClickListener {
            DialogUtil.showShareDialog(holder.itemView.context)
        }
        holder.tvLocation.text = item.location
    }

    /**
     * Same avatar, name, description, comment count and location as the send row, but with no like
     * count, like toggle or share action.
     */
    private fun bindNormal(holder: TrendsItemHolder, item: Post) {
        Glide.with(holder.itemView)
            .load(item.avatarRes)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(holder.ivAvatar)
        holder.ivOption.setOnClickListener {
            DialogUtil.showUserOptionDialog(holder.itemView.context, item.userName, {

            }, {

            })
        }
        holder.tvName.text = item.userName
        holder.tvDesc.text = item.desc
        holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
        holder.tvLocation.text = item.location
    }

    /**
     * Diary rows show only the creation time text and the description.
     */
    private fun bindNormal(holder: DiaryItemHolder, item: Post) {
        holder.tvTime.text = item.createdAt
        holder.tvDesc.text = item.desc
    }

    /**
     * Each view is looked up on first access and then cached. LazyThreadSafetyMode.NONE skips
     * locking, so these properties should be read on the main thread only.
     */
    class HeadHolder(itemView: View) :
        ViewHolder(itemView) {
        // 封面
        val ivCover by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivCover) }

        // 头像
        val ivAvatar by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivAvatar) }

        val tvName by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvName) }
        val ivVip by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivVip) }
        val ivCertified by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivCertified) }
        val tvLikeNum by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvLikeNum) }
        val tvFollowNum by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvFollowNum) }
        val tvFansNum by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvFansNum) }
        val tag1 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag1) }
        val tag2 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag2) }
        val tag3 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag3) }
        val tag4 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag4) }
        val tvIntroduce by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvIntroduce) }
        val btEdit by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.btEdit) }
    }

    class TabHolder(itemView: View) :
        ViewHolder(itemView) {
        val tabLayout by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TabLayout>(R.id.tabLayout) }
        /**
         * Uses the default synchronized lazy, unlike tabLayout; both look the view up only once.
         */
        val vp by lazy { itemView.findViewById<ViewPager2>(R.id.vp) }
    }

    /**
     * Views are found once per holder on first access and reused each time the holder is rebound.
     */
    class SendItemHolder(itemView: View) :
        ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivOption by lazy { itemView.findViewById<ImageView>(R.id.ivOption) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val imageContainer by lazy { itemView.findViewById<RecyclerView>(R.id.imageContainer) }
        val ivShare by lazy { itemView.findViewById<ImageView>(R.id.ivShare) }
        val ivLike by lazy { itemView.findViewById<ImageView>(R.id.ivLike) }
        val ivComment by lazy { itemView.findViewById<ImageView>(R.id.ivComment) }
        val tvLocation by lazy { itemView.findViewById<TextView>(R.id.tvLocation) }
        val tvLike by lazy { itemView.findViewById<TextView>(R.id.tvLike) }
        val tvComment by lazy { itemView.findViewById<TextView>(R.id.tvComment) }
    }

    class TrendsItemHolder(itemView: View) : ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivOption by lazy { itemView.findViewById<ImageView>(R.id.ivOption) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val imageContainer by lazy { itemView.findViewById<RecyclerView>(R.id.imageContainer) }
        val tvLocation by lazy { itemView.findViewById<TextView>(R.id.tvLocation) }
        val tvComment by lazy { itemView.findViewById<TextView>(R.id.tvComment) }
    }

    class DiaryItemHolder(itemView: View) : ViewHolder(itemView) {
        val tvTime by lazy { itemView.findViewById<TextView>(R.id.tvTime) }
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
    }

    /**
     * Called when the cover is tapped while logged in.
     */
    abstract fun onBannerClicked()
    /**
     * Called when the name, avatar or cover is tapped while no token is present.
     */
    abstract fun goLogin()
    /**
     * Called from the edit button, which is visible only in the logged-in header.
     */
    abstract fun onEditClicked()
}
