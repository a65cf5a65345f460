/*
 * Abstract ViewModel base that runs suspend blocks in viewModelScope, logging once before
 * launching and once inside the coroutine, and also serves as a CoroutineScope of its own.
 */
package com.bellelin.cut.base

import android.util.Log

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseViewModel() : ViewModel() , LifecycleObserver, CoroutineScope {
    val TAG = this.javaClass.name

    /**
     * 加携程的发射方法快速回到主进程
     * @param block suspend 挂起
     */
    fun viewModelLaunch(block: suspend () -> Unit) {
        Log.e(TAG, "refresh监听  viewModelLaunch1")
        // viewModelScope cancels the block when this ViewModel is cleared.
        viewModelScope.launch {
            Log.e(TAG, "refresh监听  viewModelLaunch2")

            block()
        }

    }

    /**
     * This scope's context is only the main dispatcher, with no Job, unlike viewModelScope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}
