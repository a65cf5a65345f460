/*
 * Collects a layout id and binding variables, which DataBindingFragment sets on the binding it
 * inflates.
 */
package com.bellelin.cut.app

import android.util.SparseArray

/**
 * What a screen hands its base class to build its binding: the layout, the variable id and value
 * of its state holder, and further variables by id.
 */
class DataBindingConfig(val layout: Int, val vmVariableId: Int, val stateViewModel: Any) {
    val bindingParams: SparseArray<Any> = SparseArray()

    fun addBindinParam(variableId: Int, value: Any): DataBindingConfig {
        // The first value given for an id wins, and later calls with the same id are ignored.
        // Returning this lets calls be chained.
        if (bindingParams.get(variableId) == null) {
            bindingParams.put(variableId, value)
        }
        return this
    }
}
