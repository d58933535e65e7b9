/*
 * Declares an empty ViewModel that has no state or methods of its own.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.ViewModel

class TaskViewModel: ViewModel()
