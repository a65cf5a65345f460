/*
 * Calls follow the fragment lifecycle: onAttach keeps the host activity, onCreate runs
 * initViewModel, and onCreateView builds the binding from the config. onDestroyView unbinds it and
 * drops the reference, while the fragment instance may live on, for example on the back stack.
 */
package com.bellelin.cut.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.bellelin.cut.app.DataBindingConfig

/**
 * A fragment whose view is the binding its subclass describes in getDataBindingConfig: the layout,
 * the state holder and the other variables, all set on the binding before the view is returned.
 * initViewModel runs first, in onCreate, so the config can hand over the view models it makes.
 */
abstract class DataBindingFragment : Fragment() {
    lateinit var mActivity: AppCompatActivity
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: ViewDataBinding? = null

    abstract fun getDataBindingConfig(): DataBindingConfig

    open fun initViewModel() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host activity is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called for each new view, after initViewModel, so the view models that initViewModel
        // made can already go into the config.
        val dataBindingConfig = getDataBindingConfig()
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, dataBindingConfig.layout, container, false)
        // LiveData in the layout follows the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(dataBindingConfig.vmVariableId, dataBindingConfig.stateViewModel)
        val bindingParams = dataBindingConfig.bindingParams
        for (i in 0 until bindingParams.size()) {
            // The extra variables are set after the state holder, so an entry with the same id as
            // vmVariableId would replace it.
            binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
        }
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding stops the binding's observers, and dropping the reference lets the old view
        // hierarchy be collected while the fragment stays alive.
        binding?.unbind()
        binding = null
    }
}
