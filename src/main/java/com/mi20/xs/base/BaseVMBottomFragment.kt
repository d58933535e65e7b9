/*
 * Bottom-fragment base that creates a fragment-scoped ViewModel from its second type argument
 * before the parent builds the view. It also provides click handlers that open the post detail,
 * user home and community screens.
 */
package com.mi20.xs.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.mi20.xs.bean.Post
import com.mi20.xs.community.CommunityDetailActivity
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.user.UserHomeActivity
import java.lang.reflect.ParameterizedType

abstract class BaseVMBottomFragment<T : ViewBinding, VM : ViewModel> : BaseBottomFragment<T>() {
    lateinit var mViewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val type = javaClass.genericSuperclass
        // This runs before super.onCreateView, so mViewModel is ready for whatever the parent does
        // while creating the view. The ViewModel belongs to this fragment, not the activity, and
        // NewInstanceFactory needs a public no-argument constructor.
        val cls = (type as ParameterizedType).actualTypeArguments[1]
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(cls as Class<VM>)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun onItemViewClick(index: Int, post: Post) {
        // Unlike the activity version, this always opens the detail screen, whatever the post's
        // video.
        PostDetailActivity2.start(requireActivity(), post, index, 123)
    }

    fun onAvatarClick(userId: String) {
        UserHomeActivity.start(requireActivity(), userId)
    }

    fun onDeleteButtonClick(postId: Int) {
    }

    fun onLocationClick(communityId: Int) {
        CommunityDetailActivity.start(requireActivity(), communityId)
    }
}
