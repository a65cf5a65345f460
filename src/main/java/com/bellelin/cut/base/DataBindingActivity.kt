/*
 * Base screen that inflates its layout from the DataBindingConfig a subclass returns, then binds
 * the state view model and any extra binding variables. onCreate runs in a fixed order:
 * initViewModel, getDataBindingConfig, setContentView with bindings, the floating button, and
 * finally initView. Layouts that contain a maincontiner ConstraintLayout get an 80dp floating view
 * that opens HelpCenterActivity. onResume and onPause report page begin and end to TalkingData.
 * PermissionBaseActivity adds a single-permission request that reports back through two
 * overridable callbacks.
 */
package com.bellelin.cut.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.ui.activity.HelpCenterActivity
import com.bellelin.cut.utils.FloatingMagnetView
import com.bellelin.cut.utils.OnFloatingClickListener
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.tendcloud.tenddata.TalkingDataSDK

abstract class DataBindingActivity : AppCompatActivity() {
    /**
     * Set in onCreate after setContentView and cleared in onDestroy, so it is null before onCreate
     * and after destruction.
     */
    var binding: ViewDataBinding? = null

    /** The binding as the screen's own binding class. */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> binding(): T = binding as T

    /**
     * Called before getDataBindingConfig, so view models created here can be put into the config.
     */
    open fun initViewModel(){}

    /**
     * Called last in onCreate, when the binding and the floating view already exist.
     */
    open fun initView(){}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        val dataBindingConfig = getDataBindingConfig()
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this,dataBindingConfig.layout).apply {
            setVariable(dataBindingConfig.vmVariableId, dataBindingConfig.stateViewModel)
            val bindingParams = dataBindingConfig.bindingParams
            // Each key is passed to setVariable as a binding variable id, with its value bound in
            // the same step.
            for (i in 0 until bindingParams.size()) {
                setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
            }
        }
        this.binding = binding
        val layout = findViewById<ConstraintLayout>(R.id.maincontiner)
        // Layouts without a maincontiner view get no floating view, and setFloatingViewClick is
        // then never triggered.
        if (layout!= null){
            val floatingView = FloatingMagnetView(this)
            // An 80dp square pinned to the top and bottom with vertical bias 0.7 sits 70% of the
            // way down the free space, 8dp from the end edge.
            val lp = ConstraintLayout.LayoutParams(CommonUtil.dip2px(this,80f), CommonUtil.dip2px(this,80f))
            lp.topToTop = R.id.maincontiner
            lp.endToEnd = R.id.maincontiner
            lp.bottomToBottom = R.id.maincontiner
            lp.marginEnd = CommonUtil.dip2px(this,8f)
            lp.verticalBias = 0.7f
            floatingView.layoutParams = lp
            layout.addView(floatingView)
            floatingView.setOnFloatingClickListener(object : OnFloatingClickListener {
                override fun onClickView() {
                    setFloatingViewClick()
                }
            })
        }
        initView()
    }
    //浮窗点击
    open fun setFloatingViewClick(){
        // isHome is true only when the current layout contains a bottom_navigation view.
        var isHome = false
        val navHost = findViewById<View>(R.id.bottom_navigation)
        if (navHost!= null){
            isHome=true
        }

        val intentCouse = Intent(this, HelpCenterActivity::class.java).apply { putExtra("isHome",isHome) }
        startActivity(intentCouse)
    }
    /**
     * 由于ContentView是在基类设置的，使用ViewBinding时拿不到子类布局的ViewBinding对象
     * 通过这种方式让子类把DataBindingConfig返回给基类，让基类去setContentView
     */
    abstract fun getDataBindingConfig(): DataBindingConfig

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding releases the binding's references to the views before the field is cleared.
        binding?.unbind()
        binding = null
    }
    override fun onPause() {
        super.onPause()
        // Page names come from the runtime subclass name, so each screen is tracked separately;
        // this end call pairs with the begin call in onResume.
        TalkingDataSDK.onPageEnd(this, this.javaClass.simpleName)
    }
    override fun onResume() {
        super.onResume()
        TalkingDataSDK.onPageBegin(this, this.javaClass.simpleName)
    }
}

/**
 * Asks for one runtime permission: permissionSuccess runs when it is (or already was) granted,
 * permissionFail when the user refuses it.
 */
abstract class PermissionBaseActivity : DataBindingActivity() {
    /**
     * Registered in a property initializer, so the launcher exists before the activity starts,
     * which registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) permissionSuccess() else permissionFail()
    }

    fun _requestPermission(permission: String) {
        // An already-granted permission calls permissionSuccess at once, without showing a prompt.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionSuccess()
        } else {
            permissionLauncher.launch(permission)
        }
    }

    open fun permissionSuccess() {}

    open fun permissionFail() {}
}
