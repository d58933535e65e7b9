/*
 * A view model with no members of its own beyond what BaseViewModel provides.
 */
package com.mi20.xs.mine

import com.mi20.xs.viewModel.BaseViewModel

class ChooseSexViewModel : BaseViewModel() {}
