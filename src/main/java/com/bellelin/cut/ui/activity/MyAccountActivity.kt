/*
 * Shows an account screen whose layout is bound to MyAccountStates and to a ClickProxy that
 * handles taps. Each navigation handler builds an explicit Intent and passes it through
 * intentValues before starting the target activity.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity

class MyAccountActivity : BaseActivity() {

    private val myAccountStates: MyAccountStates by viewModels()

    private val myAccountRequest: MyAccountRequest by viewModels()

    override fun getDataBindingConfig(): DataBindingConfig {
        // The layout must declare both myAccountStates and myAccountClick variables, since this
        // config fills them from the view model and a new ClickProxy.
        return DataBindingConfig(R.layout.activity_my_account, BR.myAccountStates, myAccountStates)
                .addBindinParam(BR.myAccountClick, ClickProxy())

    }

    inner class ClickProxy {
        fun back() {
            onBackPressed()
        }

        fun goMoneyDetails(){
            val intent = Intent(this@MyAccountActivity, MoneyDetailsActivity::class.java)
            // intentValues runs before startActivity, so anything it adds to the intent reaches
            // the started screen.
            intentValues(intent)
            startActivity(intent)
        }
        fun goMoneyDownDetails(){
            
        }
        fun withdrawal() {
            val intent = Intent(this@MyAccountActivity, WxMoneyActivity::class.java)
            intentValues(intent)
            startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
