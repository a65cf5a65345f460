package com.bellelin.cut.ui.activity

import androidx.lifecycle.ViewModel

/**
 * FirstImageActivity's state; the start image shows no data.
 */
class FirstImageStates : ViewModel()
