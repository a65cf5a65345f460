/*
 * Holds no state of its own; all behaviour comes from BaseViewModel.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel

class CommissionLevelViewModel : BaseViewModel() {

}
