/*
 * An abstract activity base built on PermissionBaseActivity that groups shared-element transition
 * setup, intent launching with typed extras, view model lookup, one reusable loading dialog and
 * login, phone and VIP checks read from the default MMKV instance. The transition helpers name the
 * given views, then attach a listener that calls transitionEnd once the shared-element enter
 * transition finishes. The start helpers that take pairs copy them into the intent through
 * intentValues, which throws on any value type it does not handle. onCreate sets the status bar
 * before the superclass call and registers NetworkStateManager's instance as a lifecycle observer.
 */
package com.bellelin.cut.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.transition.Transition
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModel
import com.bellelin.cut.net.NetworkStateManager
import com.bellelin.cut.reform.setStatusBarColor
import com.bellelin.cut.reform.setStatusBarLightMode
import com.bellelin.cut.utils.LoadingUtils
import com.bellelin.cut.viewmodel.ViewModelScope
import com.tencent.mmkv.MMKV
import loading.LoadingDialog

abstract class BaseActivity : PermissionBaseActivity() {
    /**
     * The !! makes construction fail with a NullPointerException if defaultMMKV returns null.
     */
    var mmkv: MMKV = MMKV.defaultMMKV()!!
    private val viewModelScope = ViewModelScope()
    /**
     * Created by the first showLoading and then reused; nothing here sets it back to null.
     */
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * 添加需要过渡动画的界面
     */
    fun transitionActivityBeanView(vararg pair: Pair<out View, String>) {
        pair.forEach {
            ViewCompat.setTransitionName(it.first, it.second)
        }
        addTransitionListener()
    }

    /**
     * 监听动画结束
     */
    private fun addTransitionListener() {
        // The listener removes itself on end or cancel, so it runs for one transition only; each
        // transitionActivityBean call adds a new one.
        window.sharedElementEnterTransition.addListener(object : android.transition.Transition.TransitionListener {
            override fun onTransitionEnd(transition: android.transition.Transition) {
                transitionEnd()
                transition.removeListener(this)
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionCancel(transition: android.transition.Transition) {
                transition.removeListener(this)
            }

            override fun onTransitionStart(transition: android.transition.Transition) {
            }
        })
    }

    /**
     * Hook for subclasses, called when the shared-element enter transition ends but not when it is
     * cancelled.
     */
    open fun transitionEnd() {}


    fun transitionActivityBeanInt(vararg pair: Pair<Int, String>) {
        pair.forEach {
            // Each Int is a view id looked up in the current content view, so this must run after
            // setContentView.
            ViewCompat.setTransitionName(findViewById(it.first), it.second)
        }
        addTransitionListener()
    }

    inline fun <reified A : Activity> gotoActivity(
        pair: Array<Pair<String, Any>>,
        callBackValue: Int = -1
    ) {
        val intent = Intent(this, A::class.java)
        intentValues(intent, pair)
        // -1, the default, means no result is wanted; any other value becomes the request code,
        // e.g. 100 returns the result to onActivityResult with requestCode 100.
        if (callBackValue == -1) {
            startActivity(intent)
        } else {
            startActivityForResult(intent, callBackValue)
        }
    }

    inline fun <reified A : Activity> gotoActivityAnimation(
        valuePair: Array<Pair<String, Any>> = arrayOf(),
        viewPair: Array<androidx.core.util.Pair<View, String>>
    ) {
        val intent = Intent(this, A::class.java)
        intentValues(intent, valuePair)
        // An empty viewPair throws before the intent is started, while valuePair may stay empty.
        if (viewPair.isEmpty()) {
            throw NullPointerException("关联的控件不可以不设置")
        }
        // Each view is matched by its transition name to the view with the same name in the
        // started activity.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, *viewPair)
        ContextCompat.startActivity(this, intent, options.toBundle())
    }

    /** Starts activity A with the pairs as its extras. */
    inline fun <reified A : Activity> startActivity(vararg pair: Pair<String, Any?>) {
        val intent = Intent(this, A::class.java)
        intentValues(intent, pair)
        startActivity(intent)
    }

    /** Starts activity A with the intent the block fills. */
    inline fun <reified A : Activity> startActivity(block: Intent.() -> Unit) {
        // The block runs on the new intent before launch, so it can set extras or flags directly
        // without intentValues' type checks.
        startActivity(Intent(this, A::class.java).apply(block))
    }

    /** Copies the pairs into the intent, as intentValues with an array does. */
    @JvmName("intentValuesOf")
    fun intentValues(intent: Intent, vararg pair: Pair<String, Any?>) {
        // The JvmName keeps this vararg overload apart from the array overload, since both compile
        // to the same JVM signature.
        intentValues(intent, pair)
    }

    fun intentValues(intent: Intent, pair: Array<out Pair<String, Any?>>) {
        if (pair.isNotEmpty()) {
            for (p in pair) {
                // Types are tested in this order and the first match wins; a null value or an
                // unlisted type falls to else and throws, e.g. ("id", 5) becomes an int extra
                // while ("x", null) throws.
                when (p.second) {
                    is Int -> {
                        intent.putExtra(p.first, p.second as Int)
                    }
                    is String -> {
                        intent.putExtra(p.first, p.second as String)
                    }
                    is Boolean -> {
                        intent.putExtra(p.first, p.second as Boolean)
                    }
                    is Float -> {
                        intent.putExtra(p.first, p.second as Float)
                    }
                    is Double -> {
                        intent.putExtra(p.first, p.second as Double)
                    }
                    is Long -> {
                        intent.putExtra(p.first, p.second as Long)
                    }
                    is Byte -> {
                        intent.putExtra(p.first, p.second as Byte)
                    }
                    is Short -> {
                        intent.putExtra(p.first, p.second as Short)
                    }
                    is Char -> {
                        intent.putExtra(p.first, p.second as Char)
                    }
                    is Parcelable -> {
                        intent.putExtra(p.first, p.second as Parcelable)
                    }
                    is IntArray -> {
                        intent.putExtra(p.first, p.second as IntArray)
                    }
                    is List<*> -> {
                        // Any List is copied into an ArrayList<Parcelable>, so its items must be
                        // Parcelable.
                        intent.putParcelableArrayListExtra(p.first, ArrayList(p.second as List<Parcelable>))
                    }
                    else -> {
                        throw IllegalArgumentException("传递参数超出限制，请检测或添加")
                    }
                }
            }
        }
    }

    fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        // Passes this activity along as the owner of the view model.
        return viewModelScope.getActivityScopeViewModel(this, modelClass)
    }

    fun <T : ViewModel> getApplicatiionScopeViewModel(modelClass: Class<T>): T {
        return viewModelScope.getApplicationScopeViewModel(modelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarColor(Color.TRANSPARENT)
        setStatusBarLightMode(true)
        super.onCreate(savedInstanceState)
        // Runs in every subclass that calls super.onCreate, so each such activity is observed.
        lifecycle.addObserver(NetworkStateManager.getInstance())
    }

    fun showLoading(msg: String = "加载中", cancelable: Boolean = false, outside: Boolean = false) {
        // Posting to the UI thread lets showLoading be called from any thread.
        runOnUiThread {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingUtils.showLoading(this, msg, cancelable, outside)
            }
            mLoadingDialog?.let {
                it.show()
                // The message is set on every call, so a reused dialog shows the newest msg, not
                // the one it was created with.
                it.setMessage(msg)
            }
        }
    }

    fun hideLoading() {
        // Runs on the UI thread like showLoading, so a hide called right after a show from a
        // background thread runs after it.
        runOnUiThread { mLoadingDialog?.dismiss() }
    }

    //判断用户登录
    fun isLogin(): Boolean {
        // Logged in when "userInfoLogin" holds any int but -1; a missing key returns the default
        // -1.
        return mmkv.decodeInt("userInfoLogin", -1) != -1
    }

    //判断是否绑定手机号
    fun isBindPhone(): Boolean {
        val userPhone = (mmkv.decodeString("userPhone", ""))
        // Missing, empty and the literal string "null" all count as not bound.
        return !(userPhone.isNullOrEmpty() || userPhone == "null")
    }

    //判断是否购买VIP
    fun isVip(): Boolean {
        // No stored bean means not VIP; otherwise only a vipGrade above 0 counts, e.g. 1 is VIP
        // and 0 is not.
        val userInfo = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
        return if (userInfo != null) {
            userInfo.vipGrade > 0
        } else {
            false
        }
    }


}
