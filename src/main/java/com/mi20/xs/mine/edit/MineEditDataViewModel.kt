/*
 * View model paired with the profile editing screen; it declares no members.
 */
package com.mi20.xs.mine.edit

import com.mi20.xs.viewModel.BaseViewModel

class MineEditDataViewModel : BaseViewModel() {


}
