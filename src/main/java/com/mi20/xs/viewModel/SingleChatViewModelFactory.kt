/*
 * Builds SingleChatViewModel instances bound to one conversationId and a page size that defaults
 * to 20; asking it for any other ViewModel class throws IllegalArgumentException.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SingleChatViewModelFactory(
        private val conversationId: String,
        private val pageSize:Int = 20
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SingleChatViewModel::class.java))
            return SingleChatViewModel(conversationId,pageSize) as T
        else throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    }

}
