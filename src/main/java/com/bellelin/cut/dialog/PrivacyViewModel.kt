/*
 * An empty view model that gives the privacy dialog's binding a model to attach.
 */
package com.bellelin.cut.dialog

import androidx.lifecycle.ViewModel

class PrivacyViewModel : ViewModel()
