/*
 * Shows a user's profile screen: a collapsing header with avatar, cover, badges and action
 * buttons, above a row of tabs over content pages. Loading is chained. initView asks the view
 * model for statistics. The statistics observer stores numberInfo and then requests user info. The
 * user-info observer stores userInfo and calls bindHeader, which ends by passing numberInfo to
 * bindTab, so bindTab relies on that order to find numberInfo already set. A successful follow or
 * unfollow reloads user info, which reruns bindHeader and bindTab, but the tabs are rebuilt only
 * when their titles change. The companion object holds launch helpers and a storage permission
 * request.
 */
package com.mi20.xs.user

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mi20.xs.R
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.contact.ContactAddActivity
import com.mi20.xs.databinding.ActivityUserHomeBinding
import com.mi20.xs.diary.DiaryOtherUserFragment
import com.mi20.xs.fw.MyServeFragment
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.im.ChatActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.main.fragment.mine.MyPostFragment
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.edit.MineEditDataActivity
import com.mi20.xs.rw.MyTaskFragment
import com.mi20.xs.rw.bean.StatisticsBean
import com.mi20.xs.util.B
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.copyText
import com.mi20.xs.viewModel.UserHomeViewModel
import java.math.BigDecimal
import rx.schedulers.Schedulers

class UserHomeActivity : BaseVMActivity<ActivityUserHomeBinding, UserHomeViewModel>() {

    /**
     * Set each time a user-info reply has code 1, and read by bindHeader and by the click
     * handlers.
     */
    lateinit var userInfo: UserInfo

    lateinit var userId: String

    override fun initView() {

        findViewById<View>(android.R.id.content).setBackgroundColor(getColor(R.color.white))

        // The userId extra is required; both start helpers put it.
        userId = intent.getStringExtra("userId")!!

        // Code 1 is treated as success; any other code closes the screen.
        mViewModel.userInfo.observe(this) {
            if (it.code == 1) {
                userInfo = it.data!!
                bindHeader()
            } else {
                finish()
            }
        }

        // Statistics load first, and their observer starts the user-info load, so numberInfo is
        // set before bindHeader runs.
        mViewModel.getStatistics(userId)

        // Pages change only through the tabs: swiping is turned off and the touch listener
        // consumes every touch on the pager.
        binding.vp.isUserInputEnabled = false
        binding.vp.setOnTouchListener { _, _ ->
            true
        }

        // Fade the title bar in as the header collapses
        binding.abl.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val visibleHeight = BigDecimal(verticalOffset + binding.abl.height)
            // verticalOffset runs from 0 (expanded) down to minus the scroll range, so offset plus
            // height is the part still visible; dividing by height and rounding to two places
            // gives a fraction, e.g. height 600 and offset -300 give 0.50.
            var expandedFraction =
                if (binding.abl.height != 0) visibleHeight.divide(
                    BigDecimal(binding.abl.height),
                    2, BigDecimal.ROUND_HALF_UP
                ).toFloat() else 0f
            // The ends snap: e.g. offset -450 on 600 gives 0.25, so 0 and the title alpha is 1;
            // offset -100 gives 0.83, so 1 and the title is hidden; values from 0.3 to 0.5 fade in
            // between.
            if(expandedFraction<0.3f){
                expandedFraction=0f
            }else if(expandedFraction>0.5f){
                expandedFraction=1f
            }
            binding.tvTitle.alpha = 1 - expandedFraction
            binding.ivTitleAvatar.alpha = 1 - expandedFraction
            binding.clTitle.alpha = 1 - expandedFraction
        })

        binding.layoutHead.btnAttention.setOnClickListener {
            // The action is picked from the current follow state, so the same button toggles.
            val target=if(userInfo.isFollow){
                "unFollow";
            }else{
                "follow";
            }
            // The request runs on the IO scheduler with no observeOn, so the callbacks arrive off
            // the main thread; success moves to the UI thread before reloading.
            Api.getComApi().follow(target,userInfo.userId)
                .subscribeOn(Schedulers.io())
                .subscribe(object :StarSubscriber<Any>(){
                    override fun onFailed(code: Int, msg: String) {
                        LogManager.e("follow:$msg")
                    }

                    override fun onSuccess(t: Any?, msg: String) {
                        LogManager.e("follow success:$msg")
                        runOnUiThread {
                            // Reloading user info redraws the follow button from the server's
                            // isFollow value through bindHeader.
                            mViewModel.getUserInfo(userId)
                        }
                    }
                })
        }

        // Second link of the load chain: statistics in, then user info requested.
        mViewModel.statisticsNumber.observe(this) {
            numberInfo = it
            mViewModel.getUserInfo(userId)
        }

    }

    /**
     * Its diaryNum is overwritten from userInfo in bindHeader before bindTab reads it.
     */
    var numberInfo: StatisticsBean? = null

    /**
     * Titles from the last tab build; bindTab compares against them to skip rebuilding when
     * nothing changed.
     */
    private var boundTitles: List<String>? = null
    /**
     * The pager callback, mediator and tab listener from the last build are kept so a rebuild can
     * remove them first, so that copies do not pile up on the views.
     */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabMediator: TabLayoutMediator? = null
    private var tabListener: TabLayout.OnTabSelectedListener? = null

    private fun bindHeader() {
        val headView = binding.layoutHead
        binding.tvTitle.text = userInfo.nickname
        GlideUtil.displayCircleUrl(userInfo.avatar, binding.ivTitleAvatar)
        GlideUtil.displayCircleUrl(userInfo.avatar, headView.ivAvatar)
        GlideUtil.displayBgUrl(userInfo.cover, headView.ivCover)
        headView.tvName.text = userInfo.nickname
        headView.tvId.text = userInfo.xingSheId
        // Tapping the ID copies its text.
        headView.tvId.setOnClickListener {
            copyText(headView.tvId.text.toString(), "ID");
        }
        // Sex 1 gets the male icon; every other value gets the female icon.
        headView.tvAge.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                this@UserHomeActivity, when (userInfo.sex) {
                    1 -> R.mipmap.ic_man
                    else -> R.mipmap.ic_woman
                }
            ), null, null, null
        )
        headView.tvAge.text = DateUtil.getAgeFromBirthday(userInfo.birthday).toString()
        headView.tvCity.text = userInfo.cityName
        headView.tvSchool.visibility = View.GONE

        // 99 shares the level-2 badge; any value other than 0, 1, 2 or 99 shows the level-0 badge.
        when (userInfo.certified) {
            0 -> headView.ivCertified.setImageResource(R.drawable.ic_certified_0)
            1 -> headView.ivCertified.setImageResource(R.drawable.ic_certified_1)
            2 -> headView.ivCertified.setImageResource(R.drawable.ic_certified_2)
            99 -> headView.ivCertified.setImageResource(R.drawable.ic_certified_2)
            else -> headView.ivCertified.setImageResource(R.drawable.ic_certified_0)
        }

        // Only levels 0 to 3 set an image; any other value leaves the image the view already
        // shows.
        when (userInfo.vipLevel) {
            0 -> headView.ivVip.setImageResource(R.drawable.ic_vip_0)
            1 -> headView.ivVip.setImageResource(R.drawable.ic_vip_1)
            2 -> headView.ivVip.setImageResource(R.drawable.ic_vip_2)
            3 -> headView.ivVip.setImageResource(R.drawable.ic_vip_3)
        }

        headView.btEdit.visibility = View.VISIBLE
        // Own profile: the button opens editing and the follow controls are hidden;
        // TextUtils.equals also handles null ids.
        if (TextUtils.equals(userInfo.userId, UserUtil.getUserId())) {
            headView.btEdit.background = ContextCompat.getDrawable(headView.btEdit.context,R.drawable.background__text_black)
            headView.btEdit.setTextColor(getColor(R.color.color_at))
            headView.btEdit.text = getString(R.string.editData)
            headView.btnAttention.visibility=View.GONE
            binding.layoutHead.llFollow.visibility = View.GONE
        } else {
            // Another user's profile: the button label depends on friendship, and the follow
            // button shows the follow state.
            if(userInfo.isFriend){
                headView.btEdit.background = ContextCompat.getDrawable(headView.btEdit.context,R.drawable.background__text_black)
                headView.btEdit.text = getString(R.string.private_message)
                headView.btEdit.setTextColor(getColor(R.color.color_at))
            }else{
                headView.btEdit.background = ContextCompat.getDrawable(headView.btEdit.context,R.drawable.background__text_black)
                headView.btEdit.text = getString(R.string.addFriend)
                headView.btEdit.setTextColor(getColor(R.color.color_at))
            }
            headView.btnAttention.visibility=View.VISIBLE
            binding.layoutHead.llFollow.visibility = View.GONE
            headView.updateBackground2.visibility = View.GONE

            if(userInfo.isFollow){
                headView!!.btnAttention.background = ContextCompat.getDrawable(headView.btEdit.context, R.drawable.background_already_following)
                headView!!.btnAttention.text=getString(R.string.already_following)
                headView!!.btnAttention.setTextColor(getColor(R.color.color_FF999999))
            }else{
                headView!!.btnAttention.background = ContextCompat.getDrawable(headView.btEdit.context, R.drawable.background_add_friend)
                headView!!.btnAttention.text=getString(R.string.add_follow)
                headView!!.btnAttention.setTextColor(getColor(R.color.white))
            }
        }


        // The listener reads the userInfo property when clicked, so it acts on the latest reply.
        headView.btEdit.setOnClickListener {
            if (TextUtils.equals(userInfo.userId, UserUtil.getUserId())) {
                MineEditDataActivity.start(this,userInfo);
            } else {
                if(userInfo.isFriend){
                    // The chat is keyed by the other user's id, with type 1.
                    val chatInfo = ChatInfo()
                    chatInfo.type = 1
                    chatInfo.conversationId = userInfo.userId
                    chatInfo.chatTitle = userInfo.nickname
                    chatInfo.userName=userInfo!!.nickname;
                    val intent = Intent(this, ChatActivity::class.java)
                    intent.putExtra("chatInfo", chatInfo )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }else{

                    // For a user in the block list a toast shows and no friend request screen
                    // opens.
                    if(userInfo.isInBlackList){
                        ToastUtil.showBlackToast("对方拒绝");
                        return@setOnClickListener
                    }

                    val it= Intent(this, ContactAddActivity::class.java);
                    it.putExtra("userInfo",userInfo);
                    this.startActivity(it);
                }

            }
        }
        // An empty or blank introduction falls back to a default text.
        headView.tvIntroduce.text =
            if (userInfo.introduce.isNullOrBlank()) getString(R.string.introduce_other_default) else userInfo.introduce
        headView.ivAvatar.setOnClickListener {

        }
        headView.ivCover.setOnClickListener {

        }

        binding.layoutHead.tvLikeNum.text= userInfo.likeNum.toString();
        binding.layoutHead.tvFansNum.text=userInfo.fansNum.toString();

        // The diary count from the user info replaces the one from statistics, so the diary tab
        // follows the user-info reply.
        numberInfo?.diaryNum = userInfo.diaryNum

        bindTab(numberInfo)

    }


    /**
     * Builds the pages and titles under the same conditions in the same order, since the mediator
     * labels page n with titles[n]. E.g. diaryNum 0, taskCount 2 and serviceCount 1 give post,
     * task and service pages, titled trends, task title plus 2, and service title plus 1.
     */
    private fun bindTab(statisticsBean: StatisticsBean?) {

        //post/diary/task/service
        val fragmentList = ArrayList<Fragment>()

        // The post page is always added first, so the list is never empty and size - 1 below is at
        // least 0.
        fragmentList.add(MyPostFragment(R.layout.activity_user_home,"userPostList",userId))
        if(statisticsBean!!.diaryNum!! >0){
            fragmentList.add(  DiaryOtherUserFragment(R.layout.activity_mydiary, userId))
        }

        if(statisticsBean!!.taskCount!! >0){
            fragmentList.add(MyTaskFragment().apply{
                arguments = B()
                    .putString("userId", this@UserHomeActivity.userId)
                    .ok()
            })
        }

        if(statisticsBean!!.serviceCount!! >0){
            fragmentList.add( MyServeFragment().apply{
                arguments = B()
                    .putString("userId", this@UserHomeActivity.userId)
                    .ok()
            })
        }

        val titles = ArrayList<String>()
        titles.add(getString(R.string.trends))
        if(statisticsBean!!.diaryNum>0)
            titles.add(getString(R.string.diary)+statisticsBean.diaryNum)

        if(statisticsBean!!.taskCount!! >0)
            titles.add(getString(R.string.my_task)+statisticsBean.taskCount)

        if(statisticsBean!!.serviceCount!! >0)
            titles.add(getString(R.string.my_server)+statisticsBean.serviceCount)

        // Identical titles mean identical pages, so a reload after following returns here and
        // keeps the pager, its fragments and the current tab.
        if (titles == boundTitles) return
        boundTitles = titles
        // Read before the adapter is replaced, so the position can be restored afterwards.
        val previousItem = binding.vp.currentItem
        // Old listeners and the mediator are removed before new ones are made; a detached mediator
        // no longer updates the tab layout from the old adapter.
        pageCallback?.let { binding.vp.unregisterOnPageChangeCallback(it) }
        tabMediator?.detach()
        tabListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }

        pageCallback = object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Snapping back to the current item cancels any drag that gets past the disabled
                // input.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING){
                    binding.vp.setCurrentItem(binding.vp.currentItem, false)
                }
            }
        }
        binding.vp.registerOnPageChangeCallback(pageCallback!!)

        binding.vp.adapter =
            UserHomePagerAdapter(this, fragmentList)



        tabMediator = TabLayoutMediator(binding.tabLayout, binding.vp) { tab, position -> tab.text = titles[position] }
        // Attaching creates one tab per page and takes each tab's text from titles.
        tabMediator!!.attach()

        tabListener = object : TabLayout.OnTabSelectedListener {

            // The selected tab is drawn as a bold, black, centred TextView; applyDimension with
            // pixel units returns 15 unchanged, so the size is 15sp.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView = TextView(this@UserHomeActivity)
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        15.0f, resources.displayMetrics
                    )
                )
                textView.setTextColor(ContextCompat.getColor(this@UserHomeActivity,R.color.black))
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.text = tab!!.text
                textView.gravity = Gravity.CENTER
                tab.customView = textView

            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the custom view returns the tab to its default look.
                tab!!.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        }
        binding.tabLayout.addOnTabSelectedListener(tabListener!!)
        // The screen opens on the first tab, and a rebind keeps the previous tab, without a scroll animation.
        binding.vp.setCurrentItem(minOf(previousItem, fragmentList.size - 1), false)

    }

    companion object {

        /**
         * An Activity context goes through the Activity overload; any other context starts the
         * screen from the application with FLAG_ACTIVITY_NEW_TASK, which Android requires when the
         * caller is not an activity.
         */
        public fun start(context: Context, userId: String) {
            if (context is Activity) {
                start(context, userId)
                return
            }
            val intent = Intent(StarApplication.getInstance(), UserHomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", userId);
            StarApplication.getInstance().startActivity(intent)
        }

        fun start(activity: Activity, userId: String) {
            val intent = Intent(activity, UserHomeActivity::class.java)
            intent.putExtra("userId", userId)
            activity.startActivity(intent)
        }

        /**
         * Request code passed to requestPermissions; the activity's permission result callback
         * receives it back.
         */
        val REQUEST_STORAGE_PERMISSION_CODE = 1001

        /**
         * Verify storage permission
         *
         * @param context
         */
        public fun verifyStoragePermission(context: Activity) {
            // Only write permission is checked; when it is missing, both read and write are
            // requested.
            try {
                // 检测是否有写的权限
                val permission = ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    val PERMISSIONS_STORAGE = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    // A FragmentActivity first sees an explanation dialog, and only its positive
                    // action requests the permissions; its negative action does nothing. Other
                    // activities get the system request at once.
                    if (context is FragmentActivity) {
                        DialogUtil.showPrivacyPermissionDialog(context,
                            context.getString(R.string.permission_dialog_album_title),
                            context.getString(R.string.permission_dialog_profile_media_desc),
                            context.getString(R.string.permission_dialog_statement),
                            context.getString(R.string.permission_dialog_positive),
                            context.getString(R.string.permission_dialog_negative), true,
                            { ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, REQUEST_STORAGE_PERMISSION_CODE) }
                        ) {

                        }
                    } else {
                        ActivityCompat.requestPermissions(context, PERMISSIONS_STORAGE, REQUEST_STORAGE_PERMISSION_CODE)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

}
