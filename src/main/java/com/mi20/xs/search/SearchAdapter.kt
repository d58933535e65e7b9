/*
 * Renders search results and search history in one RecyclerView, switching layouts according to
 * currentState. Each setter copies incoming lists into the single mData instance and then
 * refreshes the whole list. getItemViewType, getItemCount and onBindViewHolder must walk the rows
 * in the same order, so the view type picked for a position matches the holder cast that
 * onBindViewHolder applies to it. In history mode the rows are up to 5 or 12 history entries, a
 * show-all/clear button row, and then the categories. In mixed mode the rows are an optional hub
 * row, the first user, a row with the other users, the same pair for tag users, and then the
 * posts. Subclasses receive all clicks through the abstract callbacks.
 */
package com.mi20.xs.search

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mi20.xs.R
import com.mi20.xs.bean.Cate
import com.mi20.xs.bean.Community
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.Search
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.manager.LogManager
import com.mi20.xs.report.ReportType
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.SpannableStringUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.getTextWithAt
import com.mi20.xs.widget.ParamsGroupView
import java.text.MessageFormat

/**
 * The subclass supplies every click handler. The adapter itself only handles mapping rows and
 * binding views, plus two local UI changes: expanding the history list and deleting a single
 * history entry.
 */
abstract class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * SHOW_* values choose the layout mode held in currentState. TYPE_* values are the view-type
     * ids that getItemViewType returns and onCreateViewHolder maps to holders.
     */
    companion object {
        const val TAG = "SearchAdapter"
        /**
         * SHOW_RELATION binds users just like SHOW_USER, but it reports the separate view type
         * TYPE_ONE.
         */
        const val SHOW_RELATION = 0
        const val SHOW_MIXED = 1//全部
        const val SHOW_USER = 2//用户
        const val SHOW_HUB = 3//枢纽
        const val SHOW_TAG = 4//标签
        const val SHOW_HISTORY = 5//搜索历史

        /**
         * TYPE_POST is also the fallback in onCreateViewHolder, so any unlisted type inflates a
         * post holder.
         */
        const val TYPE_POST = 0
        const val TYPE_USER_LIST = 1
        const val TYPE_USER = 2
        const val TYPE_HUB = 3
        const val TYPE_HISTORY = 4
        const val TYPE_SHOW_ALL = 5
        const val TYPE_CATE = 6
        /**
         * TYPE_ONE inflates the same layout and holder as TYPE_USER and TYPE_HUB.
         */
        const val TYPE_ONE = 7
    }

    /**
     * Raises the history cap from 5 rows to 12. Only the button row bound in bindShowAll flips it.
     */
    private var showAllHistory = false//是否显示全部搜索历史
    /**
     * Assigning this does not notify the adapter. The caller must refresh the list after changing
     * the mode, because counts and view types both depend on it.
     */
    var currentState = SHOW_HISTORY//当前状态
    /**
     * The only data instance the adapter reads. The data setter and addData copy lists into it
     * instead of replacing it, so the getter always returns this same live object.
     */
    private val mData = Search(
        arrayListOf(), arrayListOf(), arrayListOf(), 0,
        arrayListOf(), arrayListOf(), 0, arrayListOf(), 0L, "comprehensiveSearch"
    )
    /**
     * Callbacks the subclass implements. The adapter invokes them from click listeners set during
     * binding.
     */
    abstract fun onClickHistory(history: String)
    abstract fun onClickUser(userId: String)
    abstract fun onClickCommunity(community: Community)
    abstract fun onClickJoin(community: Community)
    abstract fun onClickLike(post: Post, position: Int)
    abstract fun onCommentButtonClick(post: Post, position: Int)
    abstract fun onClickFollow(user: UserInfo)
    abstract fun onItemClick(view: View, index: Int, post: Post)
    abstract fun onClickHistoryClear()
    /**
     * Receives the whole mData after the entry has already been removed from histories and the
     * list has been refreshed.
     */
    abstract fun onClickHistoryDel(search: Search)
    abstract fun onClickLocation(communityId: Int)

    /**
     * Empties every list and resets both counts, but does not notify the adapter. The caller must
     * refresh the list after this, or the RecyclerView keeps reporting stale rows.
     */
    fun setClearData() {
        mData.histories.clear()
        mData.categories.clear()
        mData.users.clear()
        mData.hubs.clear()
        mData.tagUsers.clear()
        mData.posts.clear()
        mData.userCount = 0
        mData.tagUserCount = 0
    }

    /**
     * The getter exposes the live mData. The setter clears each list and refills it from newData,
     * so references held elsewhere to mData's lists remain valid.
     */
    var data: Search
        get() = mData
        set(newData) {
            // 清空所有列表，确保数据完全替换
            mData.histories.clear()
            // A null list in newData becomes an empty list, so the section disappears instead of
            // keeping old entries.
            mData.histories.addAll(newData.histories ?: arrayListOf())

            mData.categories.clear()
            mData.categories.addAll(newData.categories ?: arrayListOf())

            mData.users.clear()
            mData.users.addAll(newData.users ?: arrayListOf())
            // userCount is the total reported by the search, not users.size. bindUserList uses it
            // for the list title.
            mData.userCount = newData.userCount

            mData.hubs.clear()
            // Hubs are copied only when present; otherwise the list just stays cleared.
            if (!newData.hubs.isNullOrEmpty()) {
                mData.hubs.addAll(newData.hubs)
            }

            mData.tagUsers.clear()
            mData.tagUsers.addAll(newData.tagUsers ?: arrayListOf())
            mData.tagUserCount = newData.tagUserCount

            mData.posts.clear()
            mData.posts.addAll(newData.posts ?: arrayListOf())

            // A full refresh is required because both the row count and the view types can change
            // with new data.
            notifyDataSetChanged()
        }

    /**
     * Appends a page of results. Histories are replaced outright, while categories, users, hubs,
     * tag users and posts are appended. A null list in newData leaves that section untouched.
     */
    fun addData(newData: Search) {
        // 处理 histories
        newData.histories?.let {
            mData.histories.clear()
            mData.histories.addAll(it)
        }

        // 处理 categories
        newData.categories?.let {
            mData.categories.addAll(it)
        }

        // 处理 users
        newData.users?.let {
            mData.users.addAll(it)
            mData.userCount = mData.userCount
        }

        // 处理 hubs
        newData.hubs?.let {
            mData.hubs.addAll(it)
        }

        // 处理 tagUsers
        newData.tagUsers?.let {
            mData.tagUsers.addAll(it)
            // After appending, the tag-user total becomes the merged list length. For example, 3
            // existing plus 2 new gives 5.
            mData.tagUserCount = mData.tagUsers.size
        }

        // 处理 posts
        newData.posts?.let {
            mData.posts.addAll(it)
        }

        // 通知适配器更新
        notifyDataSetChanged()
    }

    /**
     * Must agree with onBindViewHolder, which casts the holder according to the same position
     * arithmetic. A mismatch would cause a ClassCastException during binding.
     */
    override fun getItemViewType(position: Int): Int {
        when (currentState) {
            SHOW_RELATION -> return TYPE_ONE
            SHOW_HISTORY -> {
                if (showAllHistory) {
                    // Expanded mode shows at most 12 history rows. Any entries beyond that are
                    // never displayed.
                    val historySize = if (mData.histories.size > 12) 12 else mData.histories.size
                    // For example, with 3 histories: positions 0–2 are history rows, position 3 is
                    // the button row, and position 4 onward are categories. With no histories
                    // there is no button row, so categories start at position 0.
                    return if (position in 0 until historySize) {
                        TYPE_HISTORY //搜索历史
                    } else if (position == historySize && historySize > 0) {
                        TYPE_SHOW_ALL //显示或隐藏搜索历史显示按钮、清除搜索历史按钮
                    } else {
                        TYPE_CATE //猜你想搜分类
                    }
                } else {
                    // When collapsed, at most 5 histories are shown, then the button row when there
                    // are histories, then the categories.
                    val historySize = if (mData.histories.size > 5) 5 else mData.histories.size
                    return if (position in 0 until historySize) {
                        TYPE_HISTORY //搜索历史
                    } else if (position == historySize && historySize > 0) {
                        TYPE_SHOW_ALL //显示或隐藏搜索历史显示按钮、清除搜索历史按钮
                    } else {
                        TYPE_CATE //猜你想搜分类
                    }
                }
            }
            // Single-list modes use one view type for every row. SHOW_MIXED, and any value not
            // listed, falls through to the mixed layout below.
            SHOW_HUB -> return TYPE_HUB //枢纽
            SHOW_USER -> return TYPE_USER //用户展示（头像）
            SHOW_TAG -> return TYPE_USER //用户展示（头像）
        }
        // Mixed mode, from the position alone, in the order onBindViewHolder binds: the hub row, the
        // first user, the user list, the first tag user, the tag user list, then the posts.
        with(mData) {
            // Each section adds its row count to nextPosition, and the first section whose end
            // exceeds position wins. Example with one hub, 3 users, no tag users and 2 posts: 0 is
            // the hub, 1 the first user, 2 the user list, and 3–4 are posts.
            var nextPosition = if (hubs.isNotEmpty()) 1 else 0
            if (position < nextPosition) return TYPE_HUB //枢纽
            nextPosition += if (users.isNotEmpty()) 1 else 0
            if (position < nextPosition) return TYPE_USER //用户展示（头像）
            nextPosition += if (users.size > 1) 1 else 0
            if (position < nextPosition) return TYPE_USER_LIST //用户列表展示
            nextPosition += if (tagUsers.isNotEmpty()) 1 else 0
            if (position < nextPosition) return TYPE_USER //用户展示（头像）
            nextPosition += if (tagUsers.size > 1) 1 else 0
            if (position < nextPosition) return TYPE_USER_LIST //用户列表展示
            return TYPE_POST
        }
    }

    /**
     * Inflates the layout for each view type without attaching it to parent; RecyclerView attaches
     * it. Each creation is logged at error level.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        LogManager.e(TAG, "onCreateViewHolder: $viewType")
        return when (viewType) {
            TYPE_USER_LIST -> {
                UserListHolder(inflater.inflate(R.layout.item_search_user_list, parent, false))
            }

            // Hub rows, user rows and relation rows share one layout. Each binder shows or hides
            // different views within it.
            TYPE_HUB, TYPE_USER, TYPE_ONE -> {
                UserHolder(inflater.inflate(R.layout.item_search_user, parent, false))
            }

            TYPE_HISTORY -> {
                HistoryHolder(inflater.inflate(R.layout.item_search_history, parent, false))
            }

            TYPE_SHOW_ALL -> {
                AllHistoryHolder(inflater.inflate(R.layout.item_search_show_all, parent, false))
            }

            TYPE_CATE -> {
                CateHolder(inflater.inflate(R.layout.item_search_cate, parent, false))
            }

            else -> {
                // Covers TYPE_POST and any other unmatched type.
                PostHolder(inflater.inflate(R.layout.seach_item_post, parent, false))
            }
        }
    }

    /**
     * Binds a row using the same position walk as getItemViewType. The early returns stop each
     * mode from falling into the mixed-layout logic further down.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(mData) {
            when (currentState) {
                SHOW_RELATION, SHOW_USER -> {
                    // Rows map one-to-one onto the list, so position indexes users, hubs or
                    // tagUsers directly.
                    bindUser(holder as UserHolder, users[position], position)
                    return
                }

                SHOW_HUB -> {
                    bindHub(holder as UserHolder, hubs[position])
                    return
                }

                SHOW_TAG -> {
                    bindTagUser(holder as UserHolder, tagUsers[position])
                    return
                }

                SHOW_HISTORY -> {
                    if (showAllHistory) {
                        val historySize = if (histories.size > 12) 12 else histories.size
                        if (position in 0 until historySize) {
                            bindHistory(holder as HistoryHolder, histories[position])
                        } else if (position == historySize && historySize > 0) {
                            bindShowAll(holder as AllHistoryHolder)
                        } else {
                            // Category index is the position minus the history rows, minus one
                            // more for the button row when there is one. Example: 3 histories at
                            // position 5 gives 5 - 3 - 1 = 1.
                            bindCate(
                                holder as CateHolder,
                                categories[position - historySize - (if (historySize > 0) 1 else 0)]
                            )
                        }
                    } else {
                        val historySize = if (mData.histories.size > 5) 5
                        else mData.histories.size
                        if (position in 0 until historySize) {//历史范围内
                            bindHistory(holder as HistoryHolder, histories[position])
                        } else if (position == historySize && historySize > 0) {//最后的显示所有或者清除所有
                            bindShowAll(holder as AllHistoryHolder)
                        } else {
                            bindCate(
                                holder as CateHolder,
                                categories[position - historySize - (if (historySize > 0) 1 else 0)]
                            )
                        }
                    }
                    // Returning here stops history mode from reaching the mixed-layout binding
                    // below.
                    return
                }
            }

            //查看当前位置是枢纽类型
            var nextPosition = if (hubs.isNotEmpty()) 1 else 0
            if (position < nextPosition) {
                // The hub section is one row showing only the first hub, even when hubs holds
                // more.
                bindHub(holder as UserHolder, hubs[0])
                return
            }

            //查看当前位置是用户类型
            nextPosition += if (users.isNotEmpty()) 1 else 0
            if (position < nextPosition) {
                // The divider is hidden when more than one user exists, because the user-list row
                // follows immediately.
                bindUser(holder as UserHolder, users[0], position, users.size > 1)
                return
            }

            //查看当前位置是用户列表类型
            nextPosition += if (users.size > 1) 1 else 0
            if (position < nextPosition) {
                // The list row shows every user except the first, which already has its own row
                // above. The copy leaves mData.users unchanged.
                val subList = ArrayList<UserInfo>()
                subList.addAll(users)
                if (subList.isNotEmpty()) {
                    subList.removeAt(0)
                }
                // Type 0 selects the formatted user title in bindUserList, which uses userCount as
                // the total.
                bindUserList(holder as UserListHolder, subList, 0, userCount)
                return
            }

            //查看当前位置是标签单个用户
            nextPosition += if (tagUsers.isNotEmpty()) 1 else 0
            if (position < nextPosition) {
                bindUser(holder as UserHolder, tagUsers[0], position, tagUsers.size > 1)
                return
            }

            nextPosition += if (tagUsers.size > 1) 1 else 0
            if (position < nextPosition) {
                val subList = ArrayList<UserInfo>()
                subList.addAll(tagUsers)
                if (subList.isNotEmpty()) {
                    subList.removeAt(0)
                }
                // Type 1 selects the fixed related-users title. The userCount argument is ignored
                // for this type.
                bindUserList(holder as UserListHolder, subList, 1, tagUserCount)
                return
            }

            // Posts begin after the header rows. For example, with nextPosition 3, adapter
            // position 4 binds posts[1] and passes index 1.
            if (position < nextPosition + posts.size) {
                // The type check means a holder of any other type is left unbound instead of being
                // cast.
                if (holder is PostHolder) {
                    bindPost(holder, posts[position - nextPosition], position - nextPosition)
                }
            }
        }
    }

    /**
     * Row count per mode. It must equal the number of positions that getItemViewType and
     * onBindViewHolder can resolve.
     */
    override fun getItemCount(): Int {
        var size = 0
        when (currentState) {
            SHOW_RELATION, SHOW_USER -> {
                size = mData.users.size
            }

            SHOW_HUB -> {
                size = mData.hubs.size
            }

            SHOW_TAG -> {
                size = mData.tagUsers.size
            }

            SHOW_HISTORY -> {
                // With 1–5 histories, every entry is shown plus one button row. For example, 4
                // histories give 5 rows before the categories.
                if (mData.histories.size > 0 && mData.histories.size < 6) {
                    size += (mData.histories.size + 1)
                }
                // With 6–11 histories: collapsed shows 5 plus the button (6 rows), and expanded
                // shows all of them plus the button. For example, 8 histories give 9 rows.
                if (mData.histories.size > 5 && mData.histories.size < 12) {
                    size += if (showAllHistory) {
                        mData.histories.size + 1
                    } else {
                        6
                    }
                } else if (mData.histories.size > 11) {
                    // With 12 or more histories, expanded shows the 12-row cap plus the button (13
                    // rows); collapsed shows 6.
                    size += if (showAllHistory) 13 else 6
                }
                // Categories follow the history rows. This is also the whole count when there are
                // no histories, since no button row is added then.
                if (mData.categories.isNotEmpty()) {
                    size += mData.categories.size
                }
            }

            else -> {
                // Mixed layout: one hub row, a user row plus a list row when there are two or more
                // users, the same for tag users, then one row per post.
                if (mData.hubs.isNotEmpty()) {
                    size += 1
                }
                if (mData.users.isNotEmpty()) {
                    size += 1
                    if (mData.users.size > 1) {
                        size += 1
                    }
                }
                if (mData.tagUsers.isNotEmpty()) {
                    size += 1
                    if (mData.tagUsers.size > 1) {
                        size += 1
                    }
                }
                size += mData.posts.size
            }
        }
        LogManager.e(TAG, "getItemCount: $size")
        return size
    }

    /**
     * Each view is looked up lazily on first access and cached for the holder's lifetime.
     */
    class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView by lazy { itemView.findViewById<TextView>(R.id.tv) }
        val tvDel: ImageView by lazy { itemView.findViewById<ImageView>(R.id.tv_del) }
    }

    class AllHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv by lazy { itemView.findViewById<TextView>(R.id.tv) }
    }

    class CateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv by lazy { itemView.findViewById<TextView>(R.id.tv) }
        val tv1 by lazy { itemView.findViewById<TextView>(R.id.tv1) }
        val tv2 by lazy { itemView.findViewById<TextView>(R.id.tv2) }
        val tv3 by lazy { itemView.findViewById<TextView>(R.id.tv3) }
    }

    class UserListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_title) }
        val paramGroup: ParamsGroupView<UserInfo> by lazy {
            itemView.findViewById<ParamsGroupView<UserInfo>>(R.id.param_group)
        }
        val line: View by lazy { itemView.findViewById<View>(R.id.line) }
    }

    class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_avatar) }
        val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_name) }
        val tvNum: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_num) }
        val tvDesc: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_desc) }
        val tvJoin: Button by lazy { itemView.findViewById<Button>(R.id.tv_join) }
        val tvCateType: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_cate_type) }
        val itemLine: View by lazy { itemView.findViewById<View>(R.id.item_line) }
    }

    /**
     * Holds four image containers for 1, 2, 3 and 4+ images. bindPost makes at most one of them
     * visible.
     */
    class PostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Basic views
        val ivAvatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val line: View by lazy { itemView.findViewById<View>(R.id.line) }
        val tvDesc: TextView by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }

        // Image containers
        val imageContainer: ConstraintLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.imageContainer) }
        val imageContainer2: ConstraintLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.imageContainer2) }
        val imageContainer3: ConstraintLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.imageContainer3) }
        val imageContainer4: ConstraintLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.imageContainer4) }

        // Action buttons
        val ivShare: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivShare) } // 分享
        val ivLike: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivLike) }
        val tvLike: TextView by lazy { itemView.findViewById<TextView>(R.id.tvLike) }
        val tvComment: TextView by lazy { itemView.findViewById<TextView>(R.id.tvComment) }
        val ivComment: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivComment) }

        // Comments
        val tvCommentStr: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_comment_str) }

        // Time
        val tvTime: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_time) }

        // Images for container 1 (single large image)
        val iv11: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv1_1) }

        // Images for container 2 (two images)
        val iv21: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv2_1) }
        val iv22: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv2_2) }

        // Images for container 3 (three images)
        val iv31: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv3_1) }
        val iv32: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv3_2) }
        val iv33: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv3_3) }

        // Images for container 4 (four images)
        val iv41: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv4_1) }
        val iv42: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv4_2) }
        val iv43: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv4_3) }
        val iv44: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv4_4) }

        // Community related views
        val tvCommunityName: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_community_name) }
        val communityHead: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_community_head) }
    }

    /**
     * 绑定item内容之搜索历史
     *
     * @param historyHolder
     * @param history
     */
    private fun bindHistory(historyHolder: HistoryHolder, history: String) {
        // Each bind replaces the row's listeners, so a recycled holder always acts on its current
        // entry.
        historyHolder.tv.text = history
        historyHolder.itemView.setOnClickListener { onClickHistory(history) }
        historyHolder.tvDel.setOnClickListener {
            // The entry is found by value, so if the same text appears twice, the first occurrence
            // is the one removed.
            val index = mData.histories.indexOf(history)
            mData.histories.removeAt(index)
            notifyDataSetChanged()
            // Deletion happens locally first. The callback then receives the already-updated data.
            onClickHistoryDel(mData)
        }
    }

    /**
     * 绑定item内容之显示全部/清除搜索历史按钮
     *
     * @param allHistoryHolder
     */
    private fun bindShowAll(allHistoryHolder: AllHistoryHolder) {
        // Picks the button label. With five or fewer histories, or when already expanded, the
        // button reads as the clear label; otherwise it reads as the expand label.
        if (mData.histories.size <= 5) {
            allHistoryHolder.tv.text = "\u6e05\u9664\u6240\u6709\u641c\u7d22\u8bb0\u5f55"
        } else if (showAllHistory) {
            allHistoryHolder.tv.text = "\u6e05\u9664\u6240\u6709\u641c\u7d22\u8bb0\u5f55"
        } else {
            allHistoryHolder.tv.text = "\u5168\u90e8\u641c\u7d22\u8bb0\u5f55"
        }
        allHistoryHolder.itemView.setOnClickListener {
            // The action is chosen by comparing the current label text. The clear label calls the
            // subclass, and the other label expands the list.
            if (allHistoryHolder.tv.text.toString() == "\u6e05\u9664\u6240\u6709\u641c\u7d22\u8bb0\u5f55") {
                onClickHistoryClear()
            } else {
                // Only reached while collapsed with more than five histories. It toggles the cap
                // and refreshes so that getItemCount and the history cap agree.
                showAllHistory = !showAllHistory
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 绑定item内容之分类
     *
     * @param cateHolder
     * @param cate
     */
    private fun bindCate(cateHolder: CateHolder, cate: Cate) {
        // Shows the category name and up to its first three tabs. Any further tabs are not shown.
        cateHolder.tv.text = cate.name
        if (cate.tabs.size > 0) {
            cateHolder.tv1.text = cate.tabs[0]
        }
        if (cate.tabs.size > 1) {
            cateHolder.tv2.text = cate.tabs[1]
        }
        if (cate.tabs.size > 2) {
            cateHolder.tv3.text = cate.tabs[2]
        }
    }

    /**
     * Binds one post card. position is the index within posts, not the adapter position, and it is
     * passed unchanged to the like and comment callbacks. Image taps report indices 0–3 through
     * onItemClick, and a tap on the whole card passes TYPE_POST, which is 0.
     */
    private fun bindPost(
        holder: PostHolder, post: Post, position: Int,
    ) {
        // Whitespace is removed from names. The name and description set here are overwritten
        // later from postUserInfo and postContent.
        holder.tvName.text = post.userName?.replace("\\s".toRegex(), "")
        holder.tvDesc.text = post.desc
        //likes
        holder.tvLike.text = NumUtil.getNum(post.postLikeNum)
        holder.tvComment.text = NumUtil.getNum(post.postCommentNum)

        holder.tvTime.text = DateUtil.getTimeText2(post.createdAt)
        // images is rebuilt from the comma-separated postImages on every bind. An empty postImages
        // splits into one empty entry, so size is 1.
        post.images = ArrayList<String>()
        post.images.addAll(post.postImages.split(","))
        val context = holder.itemView.context
        GlideUtil.displayCircleUrl(post.postUserInfo.avatar, holder.ivAvatar)
        holder.ivAvatar.setOnClickListener { onClickUser(post.postUserInfo.userId) }

        // 处理评论显示
        if (post.postCommentList.isNullOrEmpty()) {
            // The text is cleared as well, so a recycled holder does not keep a previous post's
            // comment.
            holder.tvCommentStr.visibility = View.GONE
            holder.tvCommentStr.text = ""
        } else {
            // 有评论时显示评论区域
            holder.tvCommentStr.visibility = View.VISIBLE

            // 只显示第一条评论
            val comment = post.postCommentList[0]
            // Builds "nickname:content" and styles the prefix. For example, nickname "abc" gives a
            // span from 0 to 4, covering the name and the colon.
            val sb = StringBuilder()
            sb.append(comment.commentUserInfo.nickname).append(":")
            sb.append(getTextWithAt(holder.tvCommentStr.context, comment.commentContent, holder.tvCommentStr.textSize))
            holder.tvCommentStr.text = SpannableStringUtil.getCommentNicknameTextSpanString(
                sb.toString(),
                0, comment.commentUserInfo.nickname.length + 1
            )
        }
        post.images = ArrayList<String>()
        post.images.addAll(post.postImages.split(","))

        // These values replace the earlier userName and desc settings, so the postUserInfo
        // nickname and postContent are what end up displayed.
        holder.tvName.text = post.postUserInfo.nickname?.replace("\\s".toRegex(), "")
        holder.tvDesc.text = post.postContent

        // 获取最终的图片URL
        val finalImageUrl = when {
            // 视频封面作为图片
            !post.videoCover.isNullOrBlank() -> post.videoCover
            // 使用列表中的第一张图片
            post.images.size == 1 && post.images[0].isNotBlank() -> post.images[0]
            else -> ""
        }

        // 如果有图片可显示
        if (finalImageUrl.isNotEmpty()) {
            // 显示图片容器并隐藏其他容器
            holder.imageContainer.visibility = View.VISIBLE
            // The single-image container is used when finalImageUrl is non-empty. That happens
            // when a video cover exists, or when images holds exactly one non-blank entry. An
            // empty postImages gives [""], which is blank, so it falls through to the no-image
            // branch.
            holder.imageContainer2.visibility = View.GONE
            holder.imageContainer3.visibility = View.GONE
            holder.imageContainer4.visibility = View.GONE
            LogManager.d(
                TAG,
                "Search Post\u663e\u793a\u8c03\u8bd5: id=${post.id}, video=${post.video}, videoCover=${post.videoCover}, images=${post.images.size}, finalImageUrl=$finalImageUrl"
            )

            LogManager.d(TAG, "Single image URL: '$finalImageUrl'")
            LogManager.d(TAG, "ImageView: ${holder.iv11}")

            // 设置图片视图的大小和位置参数
            val layoutParams = holder.iv11.layoutParams
            // The image width is 80% of screen width minus both side paddings, and the height is
            // three quarters of that. Example: with width 1080 and padding 90 pixels, the result
            // is 792 by 594.
            val screenWidth = context.resources.displayMetrics.widthPixels
            val padding = context.resources.getDimension(R.dimen.public_ui_15dp).toInt() * 2
            // 占据可用宽度的80%
            val size = ((screenWidth - padding) * 0.8f).toInt()
            layoutParams.width = size
            layoutParams.height = (size * 0.75f).toInt() // 保持4:3的比例
            holder.iv11.layoutParams = layoutParams
            // Loads at original source size, then applies center-crop and rounded corners. The
            // listener only logs failures.
            Glide.with(context)
                .load(finalImageUrl)
                .override(Target.SIZE_ORIGINAL)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(), RoundedCorners(
                                context.resources.getDimension(R.dimen.public_ui_4dp)
                                    .toInt()
                            )
                        )
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogManager.e(TAG, "Single image load failed: ${e?.message}")
                        // Returning false lets Glide continue its default handling and update the
                        // target itself.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(holder.iv11)
        } else {
            // 根据图片数量选择显示多图容器
            if (post.images.size == 2) {
                // The two-image container shows images[0] and images[1].
                holder.imageContainer.visibility = View.GONE
                holder.imageContainer2.visibility = View.VISIBLE
                holder.imageContainer3.visibility = View.GONE
                holder.imageContainer4.visibility = View.GONE
                // 加载两张图片
                if (post.images.size >= 2) {
                    GlideUtil.displayRoundUrl(post.images[0], holder.iv21)
                    GlideUtil.displayRoundUrl(post.images[1], holder.iv22)
                }
            } else if (post.images.size == 3) {
                holder.imageContainer.visibility = View.GONE
                holder.imageContainer2.visibility = View.GONE
                holder.imageContainer3.visibility = View.VISIBLE
                holder.imageContainer4.visibility = View.GONE
                // 加载三张图片
                if (post.images.size >= 3) {
                    GlideUtil.displayRoundUrl(post.images[0], holder.iv31)
                    GlideUtil.displayRoundUrl(post.images[1], holder.iv32)
                    GlideUtil.displayRoundUrl(post.images[2], holder.iv33)
                }
            } else if (post.images.size >= 4) {
                // With four or more images, only the first four are shown.
                holder.imageContainer.visibility = View.GONE
                holder.imageContainer2.visibility = View.GONE
                holder.imageContainer3.visibility = View.GONE
                holder.imageContainer4.visibility = View.VISIBLE
                // 加载前四张图片
                if (post.images.size >= 4) {
                    GlideUtil.displayRoundUrl(post.images[0], holder.iv41)
                    GlideUtil.displayRoundUrl(post.images[1], holder.iv42)
                    GlideUtil.displayRoundUrl(post.images[2], holder.iv43)
                    GlideUtil.displayRoundUrl(post.images[3], holder.iv44)
                }
            } else {
                // 没有图片
                holder.imageContainer.visibility = View.GONE
                // Reached when there is exactly one blank entry, or when images is empty. All four
                // containers are hidden.
                holder.imageContainer2.visibility = View.GONE
                holder.imageContainer3.visibility = View.GONE
                holder.imageContainer4.visibility = View.GONE
                LogManager.d(TAG, "No images to display")
            }
        }

        // Set up click listeners for images
        // First image of each container
        listOf(holder.iv11, holder.iv21, holder.iv31, holder.iv41).forEach { imageView ->
            imageView.setOnClickListener { v: View? ->
                onItemClick(v!!, 0, post)
            }
        }

        // Second image
        listOf(holder.iv22, holder.iv32, holder.iv42).forEach { imageView ->
            imageView.setOnClickListener { v: View? ->
                onItemClick(v!!, 1, post)
            }
        }

        // Third image
        listOf(holder.iv33, holder.iv43).forEach { imageView ->
            imageView.setOnClickListener { v: View? ->
                onItemClick(v!!, 2, post)
            }
        }

        // Fourth image
        listOf(holder.iv44).forEach { imageView ->
            imageView.setOnClickListener { v: View? ->
                onItemClick(v!!, 3, post)
            }
        }

        // Padding is reset on every bind, so a recycled card always starts with no padding.
        holder.itemView.setPadding(0, 0, 0, 0)

        // 更新点赞数
        holder.tvLike.text = NumUtil.getNum(post.postLikeNum)

        // 更新选中状态 - 确保点赞状态正确
        holder.ivLike.isSelected = post.isLike

        // 设置点赞按钮点击事件
        holder.ivLike.setOnClickListener {
            // The post's index within posts is passed, not its adapter position.
            onClickLike(post, position)
        }

        holder.tvComment.text = NumUtil.getNum(post.postCommentNum)
        holder.ivComment.setOnClickListener {
            onCommentButtonClick(post, position)
        }

        // 设置分享按钮可见性
        val isPostOwner = TextUtils.equals(post.postUserInfo.userId, UserUtil.getUserId())
        holder.ivShare.visibility = if (isPostOwner) View.GONE else View.VISIBLE

        // 设置分享按钮点击事件
        holder.ivShare.setOnClickListener {
            // The button opens the report dialog for this post. Both callback lambdas are empty.
            DialogUtil.showReportDialog(
                context,
                post.postUserInfo.avatar,
                post.postUserInfo.nickname,
                post.postUserInfo.userId,
                post.id,
                ReportType.POST,
                post.postUserInfo.xingSheId,
                { },
                { }
            )
        }

        // 设置社区信息显示
        if (post.communityId == null || post.communityName.isNullOrBlank()) {
            // Without a community, a fixed label is shown and the avatar is hidden. The empty
            // listener replaces any navigation listener left on a recycled holder.
            holder.tvCommunityName.text = "#\u5173\u4e8e\u4f60"
            holder.communityHead.visibility = View.GONE
            holder.tvCommunityName.setOnClickListener { }
        } else {
            holder.tvCommunityName.text = post.communityName
            GlideUtil.displayCircleUrl(
                post.communityAvatar,
                holder.communityHead
            )
            holder.communityHead.visibility = View.VISIBLE
            holder.tvCommunityName.setOnClickListener {
                // This branch is only reached when communityId was non-null at bind time.
                onClickLocation(post.communityId!!)
            }
        }

        // 添加整个卡片的点击事件
        holder.itemView.setOnClickListener { view ->
            onItemClick(view, TYPE_POST, post)
        }
    }

    /**
     * 绑定item内容之用户
     *
     * @param holder
     * @param user
     * @param position
     */
    private fun bindUser(
        holder: UserHolder,
        user: UserInfo,
        position: Int,
        isHideDividingLine: Boolean = false
    ) {
        // Binds a user row, used in SHOW_USER, SHOW_RELATION and for the first user in mixed mode.
        // tvNum is made visible again because bindHub hides it in the same layout.
        GlideUtil.displayRoundUrl(user.avatar, holder.ivAvatar)
        holder.tvNum.visibility = View.VISIBLE
        holder.tvCateType.visibility =
            if (!user.searchType.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.tvCateType.text = user.searchType
        holder.tvCateType.setTextColor(holder.itemView.context.getColor(R.color.white))
        // The background depends on searchType. An empty or unknown type falls to the last case,
        // though the badge itself is hidden when searchType is empty.
        holder.tvCateType.setBackgroundResource(
            when (user.searchType) {
                "\u6807\u7b7e" -> R.drawable.cate_type_shape_blue_corner
                "相关" -> {
                    // This case overrides the white text color set just above, giving the bordered
                    // style dark text.
                    holder.tvCateType.setTextColor(holder.itemView.context.getColor(R.color.color_FF333333))
                    R.drawable.cate_type_background_border
                }
                "校园" -> R.drawable.cate_type_shape_green_corner
                else -> R.drawable.cate_type_shape_red_corner
            }
        )
        // The initial follow state comes from user.isFollow, and the text color changes with the
        // label.
        holder.tvJoin.isSelected = user.isFollow
        if (user.isFollow) {
            holder.tvJoin.setText(R.string.followed)
            holder.tvJoin.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            )
        } else {
            holder.tvJoin.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.black
                )
            )
            holder.tvJoin.setText(R.string.follow)
        }

        holder.tvName.text = user.nickname?.replace("\\s".toRegex(), "")
        holder.tvNum.text = "\u661f\u8ff7："+NumUtil.getNum(user.fansNum)
        holder.tvDesc.text = user.introduce

        holder.tvJoin.setOnClickListener {
            // The button state flips on the view only. user.isFollow is not updated here, so a
            // later rebind shows the model's value again.
            holder.tvJoin.isSelected = !holder.tvJoin.isSelected
            if (holder.tvJoin.isSelected) {
                holder.tvJoin.setText(R.string.followed)
                holder.tvJoin.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.white
                    )
                )
            } else {
                holder.tvJoin.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.black
                    )
                )
                holder.tvJoin.setText(R.string.follow)
            }
            onClickFollow(user)
        }
        holder.itemView.setOnClickListener { onClickUser(user.userId) }
        // The divider appears only in mixed mode, and is hidden there when a user-list row
        // follows. All other modes always hide it.
        if (currentState == SHOW_MIXED) {
            if (isHideDividingLine) {
                holder.itemLine.visibility = View.GONE
            } else {
                holder.itemLine.visibility = View.VISIBLE
            }
        } else {
            holder.itemLine.visibility = View.GONE
        }
    }

    /**
     * 绑定item内容之枢纽
     *
     * @param holder
     * @param community
     */
    private fun bindHub(
        holder: UserHolder,
        community: Community
    ) {
        // Reuses the user layout for a community. The description and count views are hidden, and
        // the join button reflects isJoin.
        GlideUtil.displayCircleUrl(community.communityAvatar, holder.ivAvatar)
        holder.tvDesc.visibility = View.GONE
        if (community.isJoin) {
            holder.tvJoin.setText(R.string.joined)
            holder.tvJoin.setTextColor(
                ContextCompat.getColor(
                    holder.tvJoin.context,
                    R.color.white
                )
            )
        } else {
            holder.tvJoin.setText(R.string.join)
            holder.tvJoin.setTextColor(
                ContextCompat.getColor(
                    holder.tvJoin.context,
                    R.color.black
                )
            )
        }
        holder.tvJoin.isSelected = community.isJoin

        holder.tvName.text = community.communityName?.replace("\\s".toRegex(), "")

        // A join tap only calls the subclass. The button's state changes only when the data is
        // rebound.
        holder.tvJoin.setOnClickListener { onClickJoin(community) }
        holder.tvNum.visibility = View.GONE
        holder.itemView.setOnClickListener { onClickCommunity(community) }
    }

    /**
     * 绑定item内容之标签用户
     *
     * @param holder
     * @param user
     */
    private fun bindTagUser(
        holder: UserHolder,
        user: UserInfo,
    ) {
        // Binds rows in SHOW_TAG mode. The button uses the join/joined labels but reflects the
        // user's isFollow, and a tap forwards to onClickFollow without changing the view.
        GlideUtil.displayRoundUrl(user.avatar, holder.ivAvatar)
        holder.tvNum.visibility = View.VISIBLE
        if (user.isFollow) {
            holder.tvJoin.setText(R.string.joined)
            holder.tvJoin.setTextColor(
                ContextCompat.getColor(
                    holder.tvJoin.context,
                    R.color.white
                )
            )
        } else {
            holder.tvJoin.setText(R.string.join)
            holder.tvJoin.setTextColor(
                ContextCompat.getColor(
                    holder.tvJoin.context,
                    R.color.black
                )
            )
        }
        holder.tvJoin.isSelected = user.isFollow

        holder.tvName.text = user.nickname?.replace("\\s".toRegex(), "")
        holder.tvNum.text = "xing："+NumUtil.getNum(user.fansNum)
        LogManager.i(TAG, "bindTagUser user:$user")
        // The description is hidden and cleared when empty, so a recycled holder does not show old
        // text.
        if (!TextUtils.isEmpty(user.introduce)) {
            holder.tvDesc.visibility = View.VISIBLE
            holder.tvDesc.text = user.introduce
        } else {
            holder.tvDesc.visibility = View.GONE
            holder.tvDesc.text = ""
        }

        // Only the avatar opens the profile here. No listener is set on the whole row.
        holder.ivAvatar.setOnClickListener { onClickUser(user.userId) }

        holder.tvJoin.setOnClickListener { onClickFollow(user) }
    }

    /**
     * 绑定item内容之数据渲染
     *
     * @param userHolder
     * @param tagUsers
     * @param type 0用户，1标签用户
     */
    private fun bindUserList(
        userHolder: UserListHolder,
        tagUsers: List<UserInfo>,
        type: Int,
        userCount: Int
    ) {
        // Fills the horizontal row of avatars. type 0 titles it with a count, and any other type
        // uses the fixed related-users string.
        val resources = userHolder.itemView.context.resources
        userHolder.tvTitle.text = if (type == 0) {
            // userCount - 1 excludes the first user, which has its own row. For example, a total
            // of 10 shows 9.
            MessageFormat.format(
                resources.getString(R.string.nickname_user),
                "",
                userCount - 1
            )
        } else {
            resources.getString(R.string.related_user1)
        }
        userHolder.paramGroup.visibility = View.VISIBLE
        userHolder.paramGroup.setOrientation(LinearLayout.HORIZONTAL)
        // Rebuilds the avatar views from the given list each bind, using the item_param_image
        // layout.
        userHolder.paramGroup.initViews(
            tagUsers,
            0,
            R.layout.item_param_image,
            object : ParamsGroupView.OnComplexItemClick<UserInfo> {
                override fun onClick(value: String?) {
                    LogManager.e("onClick2")

                }

                override fun onLongClick(value: UserInfo?) {
                    LogManager.e("onLongClick")

                }

                // Only this callback leads anywhere: it opens the tapped user's profile. The other
                // callbacks just log.
                override fun onClick(userId: String?, last: String?, num: String?) {
                    onClickUser(userId!!)
                }

                override fun onFindNum(value: String?, num: String?) {
                    LogManager.e("onFindNum")
                }

            })
    }
}
