/*
 * Empty view model that adds nothing to BaseViewModel's inherited state or behavior.
 */
package com.mi20.xs.rw.viewmodel

import com.mi20.xs.viewModel.BaseViewModel

class MyTaskViewModel : BaseViewModel()
