/*
 * Fragment base that adds a ViewModel to BaseFragment's reflective binding setup. onCreateView
 * resolves mViewModel first, then lets BaseFragment inflate the binding and run the init hooks, so
 * initView, initData and initObserver can use both. Click handlers open the post detail, user
 * home, comment and community screens.
 */
package com.mi20.xs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.mi20.xs.bean.Post
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.user.UserHomeActivity
import java.lang.reflect.ParameterizedType

abstract class BaseVMFragment<T : ViewBinding, VM : ViewModel>
    (@LayoutRes contentLayoutId: Int) : BaseFragment<T>(contentLayoutId) {
    lateinit var mViewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /**
         * 获取 泛型参数
         */
        val type = javaClass.genericSuperclass
        // This and BaseFragment read the same direct superclass BaseVMFragment<Binding, VM>, so
        // index 1 here and index 0 there refer to the same declaration. For example, HomeFragment
        // : BaseVMFragment<FragmentHomeBinding, HomeViewModel> gives HomeViewModel. The instance
        // is fragment-scoped and built with NewInstanceFactory, so VM needs a public no-argument
        // constructor.
        val cls = (type as ParameterizedType).actualTypeArguments[1]
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(cls as Class<VM>)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun onItemViewClick(index: Int, post: Post) {
        // This always opens the detail screen; unlike BaseVMActivity, video posts are not sent to
        // the player.
        PostDetailActivity2.start(requireActivity(), post, index, 123)
    }

    fun onAvatarClick(userId: String) {
        UserHomeActivity.start(requireActivity(), userId)
    }

    fun onCommentButtonClick(post: Post) {
        CommentActivity.start(requireContext(), post, 0, null)
    }

    fun onDeleteButtonClick(postId: Int) {
    }

    fun onLocationClick(communityId: Int) {
        CommunityDetailActivity.start(requireActivity(), communityId)
    }
}
