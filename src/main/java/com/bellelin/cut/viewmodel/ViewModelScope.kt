/*
 * Hands out ViewModels from three ViewModelProvider instances: one for an activity, one for
 * ApplicationInstance and one for a fragment. Each getter builds its provider on first use and
 * reuses it for every later call on the same ViewModelScope, so the owner passed in a later call
 * is ignored. Callers that create a new ViewModelScope for each lookup get a provider for the
 * owner they pass.
 */
package com.bellelin.cut.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bellelin.cut.app.ApplicationInstance

class ViewModelScope {

    var activityProvider: ViewModelProvider? = null
    var applicationProvider: ViewModelProvider? = null
    var fragmentProvider: ViewModelProvider? = null

    /**
     * The provider is bound to the first activity passed here. Later calls return models held by
     * that activity's store, even if a different activity is passed.
     */
    fun <T : ViewModel> getActivityScopeViewModel(activity: AppCompatActivity, modelClass: Class<T>): T {
        if (activityProvider == null) {
            activityProvider =  ViewModelProvider(activity)
        }
        return activityProvider!![modelClass]

    }

    /**
     * Models come from ApplicationInstance's ViewModelStore, so each class is created there once
     * and shared by all callers that use this store.
     */
    fun <T : ViewModel> getApplicationScopeViewModel( modelClass: Class<T>): T {
        if (applicationProvider == null) {
            applicationProvider = ViewModelProvider(ApplicationInstance)
        }
        return applicationProvider!![modelClass]
    }

    fun <T : ViewModel> getFragemntScopeViewModel(fragment: Fragment, modelClass: Class<T>): T {
        if (fragmentProvider == null) {
            fragmentProvider = ViewModelProvider(fragment)
        }
        return fragmentProvider!![modelClass]
    }

}
