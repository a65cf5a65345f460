/*
 * Shows the current video title and copies it to the system clipboard on click. The title comes
 * from the activity-scoped SoureMaterialStates, is observed in onCreate and is mirrored into this
 * fragment's own SourceCopyStates, which the layout binds to.
 */
package com.bellelin.cut.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.viewModels

import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseFragment
import com.bellelin.cut.ui.activity.SoureMaterialStates

class SourceCopyTextFragment:BaseFragment() {

    private val copyStates: SourceCopyStates by viewModels()
    
    lateinit var sourMaterialActivityViewModel: SoureMaterialStates
    inner class ClickProxy {
        fun copyText() {
            // Reads the last mirrored title, which is null until the activity has published one
            // and the posted value has been applied.
            val title = copyStates.title.value
           val clip = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clip.setText(title)
        }

    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The layout gets the state under copyTextStates and the click handler under
        // copyTextClick.
        return DataBindingConfig(R.layout.fragment_copytext_source, BR.copyTextStates, copyStates).addBindinParam(BR.copyTextClick,
            ClickProxy()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sourMaterialActivityViewModel is lateinit, so initViewModel must have assigned it before
        // this line or the access throws.
        sourMaterialActivityViewModel.videoTitle.observe(this@SourceCopyTextFragment){
            copyStates.title.postValue(it)
        }

    }


    override fun initViewModel() {
        sourMaterialActivityViewModel =
            getActivityScopeViewModel(SoureMaterialStates::class.java)
    }

    
    
}
