/*
 * Declares a view model with nothing beyond what BaseViewModel provides.
 */
package com.bellelin.cut.ui.activity

import com.bellelin.cut.base.BaseViewModel

class MyAccountRequest : BaseViewModel()
