/*
 * Empty ViewModel holding no state and defining no methods yet.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.ViewModel

class IncomeDetailsViewModel:ViewModel() {
}
