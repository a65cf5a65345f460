/*
 * Builds the dialog for DialogFragment subclasses from a data-binding layout, then places and
 * sizes its window. onCreateDialog inflates the layout named by getDataBindingConfig into the
 * window's decor view. It binds the state view model and every extra binding parameter, then keeps
 * the binding for subclasses to use. Gravity, height and width come from the constructor,
 * cancelability comes from canclable, and the window animation comes from animations.
 */
package com.bellelin.cut.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig

abstract class BaseDialog(val gravity:Int= Gravity.CENTER,val height:Int= ViewGroup.LayoutParams.WRAP_CONTENT,val width:Int= ViewGroup.LayoutParams.WRAP_CONTENT):DialogFragment(){
    lateinit var binding: ViewDataBinding
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val window = dialog.window
        val dataBindingConfig = getDataBindingConfig()
        // attachToRoot is true, so the inflated layout becomes the dialog's content directly
        // without a setContentView call.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            dataBindingConfig.layout,
            window?.decorView as ViewGroup, true
        )
        binding.setVariable(dataBindingConfig.vmVariableId, dataBindingConfig.stateViewModel)
        //绑定参数ViewModel
        val bindingParams = dataBindingConfig.bindingParams
        // Each key in bindingParams is used as a binding variable id and set to its paired value.
        var i = 0
        val size = bindingParams.size()
        while (i < size) {
            binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
            i++
        }
        this.binding = binding
        setCancelable(canclable())
        val attributes = window?.attributes //获取dialog当前的参数值
        attributes?.gravity = gravity
        attributes?.height = height
        attributes?.width = width
        window?.setBackgroundDrawableResource(android.R.color.transparent)


        // Assigning the attributes back to the window is what applies the new gravity and size.
        window?.attributes = attributes
        window?.setWindowAnimations(animations())
        return dialog
    }


    abstract fun getDataBindingConfig(): DataBindingConfig
    abstract fun canclable():Boolean

    open fun animations():Int{
       return R.style.dialog_animation
    }

    fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager, tag)
    }


    /**
     * Commits with commitAllowingStateLoss, so the dialog can still be added after the host has
     * saved its state, where a plain commit would throw.
     */
    fun showAllStateLoass(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }
}
