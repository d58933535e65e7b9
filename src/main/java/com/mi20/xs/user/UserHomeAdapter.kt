/*
 * Shows a user's profile as one RecyclerView list: row 0 is a header built from a UserInfo, row 1
 * is a tab strip, and each later row is one Post from the adapter's own copy of the constructor
 * list. getItemViewType maps a position to one of three view types, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder sends each holder to bindHead, bindTab or
 * bindNormal, subtracting headNum to index the posts. Selecting a tab swaps posts through
 * randomExchange and then asks for the post rows to rebind. Subclasses supply onClickEdit, the
 * action behind the header's edit button.
 */
package com.mi20.xs.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.tabs.TabLayout
import com.mi20.xs.R
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.SpannableStringUtil
import com.mi20.xs.util.copyText

abstract class UserHomeAdapter(private var userInfo: UserInfo, data: List<Post>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable copy filled in init, so randomExchange can reorder posts without changing the list
     * the caller passed in.
     */
    private val data = mutableListOf<Post>()

    init {
        this@UserHomeAdapter.data += data
    }

    /**
     * Count of fixed rows before the first post. getItemViewType hard-codes positions 0 and 1, so
     * changing this value means changing those cases too.
     */
    private val headNum = 2


    private val typeTab = 1
    private val typeNormal = 2

    /**
     * Only replaces the field. The header shows the new values the next time position 0 is bound,
     * so callers must trigger that rebind themselves.
     */
    fun setUserInfo(_userInfo: UserInfo) {
        userInfo = _userInfo
    }

    /**
     * With an empty post list getItemCount is 2, so only the header and tab rows exist.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> typeHead
            1 -> typeTab
            else -> typeNormal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeHead -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_user_home_head, parent, false)
                HeadHolder(v)
            }
            typeTab -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_mine_tab, parent, false)
                TabHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_post1, parent, false)
                PostItemHolder(v)
            }
        }
    }

    /**
     * Must stay distinct from typeTab (1) and typeNormal (2), because the when branches in
     * onCreateViewHolder and onBindViewHolder choose the layout and cast by these values.
     */
    private var typeHead = 0
    override fun getItemCount(): Int = data.size + headNum


    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            typeHead -> {
                bindHead(h as HeadHolder)
            }
            typeTab -> {
                bindTab(h as TabHolder)
            }
            else -> {
                // Turns the adapter position into a post index. For example, position 2 reads
                // data[0] and position 5 reads data[3].
                bindNormal(h as PostItemHolder, data[position - headNum])
            }
        }
    }

    private fun bindHead(holder: HeadHolder) {
        GlideUtil.displayBgUrl(
            userInfo.cover,
            holder.ivBg
        )
        GlideUtil.displayCircleUrl(userInfo.avatar, holder.ivAvatar)
        holder.tvName.text = userInfo.nickname
//        认证
        when (userInfo.certified) {
            0 -> {
                holder.ivCertified.setImageResource(R.drawable.ic_certified_0)
            }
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
        // There is no else branch, so a vipLevel outside 0 to 3 leaves the icon unchanged. On a
        // recycled holder that is the icon from the user it showed before.
        when (userInfo.vipLevel) {
            0 -> {
                holder.ivVip.setImageResource(R.drawable.ic_vip_0)
            }
            1 -> {
                holder.ivVip.setImageResource(R.drawable.ic_vip_1)
            }
            2 -> {
                holder.ivVip.setImageResource(R.drawable.ic_vip_2)
            }
            3 -> {
                holder.ivVip.setImageResource(R.drawable.ic_vip_3)
            }
        }
        // Each count is first put into its format string resource, and the resulting text is then
        // passed through the span helper. Follow and fans below work the same way.
        holder.tvLikeNum.text =
            SpannableStringUtil.getNumAndTextSpanString(
                holder.tvLikeNum.context.getString(
                    R.string._like,
                    userInfo.likeNum
                )
            )
        holder.tvFollowNum.text =
            SpannableStringUtil.getNumAndTextSpanString(
                holder.tvFollowNum.context.getString(
                    R.string._follow,
                    userInfo.followNum
                )
            )
        holder.tvFansNum.text =
            SpannableStringUtil.getNumAndTextSpanString(
                holder.tvFansNum.context.getString(
                    R.string._fans,
                    userInfo.fansNum
                )
            )

        holder.tag1.text = userInfo.userId
        // Copies what the tag currently shows, which is the userId set above, under the label
        // "ID".
        holder.tag1.setOnClickListener {
            copyText(holder.tag1.text.toString(), "ID")
        }

        // Only sex == 1 picks the man icon, and every other value, including unknown ones, gets
        // the woman icon.
        val drawableSex =
            ContextCompat.getDrawable(
                holder.itemView.context,
                if (userInfo.sex == 1) R.mipmap.ic_man else R.mipmap.ic_woman
            )
        holder.tag2.setCompoundDrawablesWithIntrinsicBounds(drawableSex, null, null, null)
        holder.tag2.text = DateUtil.getAgeFromBirthday(userInfo.birthday).toString()
        holder.tag3.text = userInfo.cityName
        // INVISIBLE still reserves the tag's space. An empty but non-null school name keeps the
        // tag visible with no text.
        holder.tag4.visibility = if (userInfo.schoolName == null) View.INVISIBLE else View.VISIBLE
        holder.tag4.text = userInfo.schoolName

        holder.tvIntroduce.text = userInfo.introduce
        holder.btEdit.setOnClickListener {
            onClickEdit()
        }
    }

    /**
     * Each view is found on first access and then cached. LazyThreadSafetyMode.NONE skips locking,
     * which relies on the holder being used only from the UI thread, where RecyclerView binds.
     */
    class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBg by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivPair) }
        val ivAvatar by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvName) }
        val ivCertified by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivCertified) }
        val ivVip by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivVip) }
        val btEdit by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<Button>(R.id.btEdit) }
        val tvLikeNum by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvLikeNum) }
        val tvFollowNum by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvFollowNum) }
        val tvFansNum by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvFansNum) }
        val tag1 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag1) }
        val tag2 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag2) }
        val tag3 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag3) }
        val tag4 by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tag4) }
        val tvIntroduce by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvIntroduce) }
    }

    abstract fun onClickEdit()

    private fun bindTab(tabHolder: TabHolder) {
        // Holders are reused, so tabs and the listener are added only once per holder; otherwise
        // each rebind would stack duplicate tabs and listeners.
        if (tabHolder.tabLayout.tabCount == 0) {
            // Passing true selects this first tab. The listener is attached only afterwards, so
            // this first selection does not swap any posts.
            tabHolder.tabLayout.addTab(
                tabHolder.tabLayout.newTab().setText(R.string.release).setTag(0), true
            )
            tabHolder.tabLayout.addTab(
                tabHolder.tabLayout.newTab().setText(R.string.trends)
                    .setTag(1)
            )
            tabHolder.tabLayout.addTab(
                tabHolder.tabLayout.newTab().setText(R.string.diary)
                    .setTag(2)
            )
            // The handler ignores which tab was picked and never reads the tags set above. Any new
            // selection swaps posts 0 and 1 with random posts.
            tabHolder.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    randomExchange(0)
                    randomExchange(1)
                    // Post rows start after the header and tab rows.
                    notifyItemRangeChanged(headNum, itemCount)
                }

                // Leaving a tab does nothing.
                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // Tapping the tab that is already selected neither swaps nor rebinds posts.
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }
    }

    /**
     * Swaps the post at index with a randomly chosen post and does not notify the adapter. For
     * example, with [A, B, C], index 0 and random pick C, the list becomes [C, B, A]. If the pick
     * is the post already at index, nothing changes.
     */
    fun randomExchange(index: Int) {
        // This makes an empty list, or index 1 with a single post, a no-op. A negative index is
        // not checked.
        if (index >= data.size) return
        val item = data.random()
        // indexOf returns the first equal post, so when posts repeat, the swap uses that first
        // match rather than the slot the pick came from.
        val indexOld = data.indexOf(item)
        val oldItem = data[index]
        data[index] = item
        data[indexOld] = oldItem
    }

    private fun bindNormal(
        holder: PostItemHolder,
        item: Post
    ) {

        // Glide's RoundedCorners radius is in pixels, so 8 is not scaled by screen density.
        Glide.with(holder.itemView).load(item.avatarRes)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(holder.ivAvatar)
        holder.ivOption.setOnClickListener {
            DialogUtil.showUserOptionDialog(holder.itemView.context, item.userName, {}, {})
        }
        holder.tvName.text = item.userName
        holder.tvDesc.text = item.desc
        holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
        holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
        holder.ivLike.isSelected = item.isLike
        // Only the view's selected state flips. item.isLike and the like count stay unchanged, so
        // a rebind restores the icon from item.isLike.
        holder.ivLike.setOnClickListener { holder.ivLike.isSelected = !holder.ivLike.isSelected }
        holder.tvComment.setOnClickListener {
        }
        holder.tvLocation.text = item.location
        // Set on every bind, so the name row is always shown, even when communityName is empty.
        holder.tvCommunityName.visibility = View.VISIBLE
        holder.tvCommunityName.text = item.communityName
        GlideUtil.displayCircleUrl(item.communityAvatar, holder.communityHead)
    }

    class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tabLayout by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TabLayout>(R.id.tabLayout) }
    }

    /**
     * Same lookup-once pattern as HeadHolder, but with Kotlin's default synchronized lazy.
     */
    class PostItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivOption by lazy { itemView.findViewById<ImageView>(R.id.ivOption) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val imageContainer by lazy {
            itemView.findViewById<RecyclerView>(R.id.imageContainer)
        }
        val ivLike by lazy { itemView.findViewById<ImageView>(R.id.ivLike) }
        val tvLocation by lazy { itemView.findViewById<TextView>(R.id.tvLocation) }
        val tvLike by lazy { itemView.findViewById<TextView>(R.id.tvLike) }
        val tvComment by lazy { itemView.findViewById<TextView>(R.id.tvComment) }
        val tvCommunityName by lazy { itemView.findViewById<TextView>(R.id.tv_community_name) }
        val communityHead by lazy {
            itemView.findViewById<ImageView>(R.id.iv_community_head)
        }

        val line by lazy { itemView.findViewById<View>(R.id.line) }
    }
}
