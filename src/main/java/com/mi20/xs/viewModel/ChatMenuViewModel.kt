/*
 * Declares an empty ViewModel for the chat menu.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.ViewModel

class ChatMenuViewModel : ViewModel()
