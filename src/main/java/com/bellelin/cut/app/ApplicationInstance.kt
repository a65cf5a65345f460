/*
 * Being a Kotlin object, it holds one store per process, so every screen that asks it gets the
 * same ViewModel instances.
 */
package com.bellelin.cut.app

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** The app-wide ViewModel store: ViewModels got through it live as long as the process. */
object ApplicationInstance : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()
}
