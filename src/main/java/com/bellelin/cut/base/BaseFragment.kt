/*
 * Base fragment giving subclasses shared helpers: ViewModels at application, fragment or activity
 * scope through one ViewModelScope, activity launches whose extras intentValues copies into the
 * Intent, one reused loading dialog, and login and VIP checks read from the default MMKV store.
 * The launch helpers are inline with a reified Activity type, so each call site's type argument
 * picks the target class.
 */
package com.bellelin.cut.base

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.bellelin.cut.utils.LoadingUtils
import com.bellelin.cut.viewmodel.ViewModelScope
import com.tencent.mmkv.MMKV
import loading.LoadingDialog

abstract class BaseFragment : DataBindingFragment() {

    /**
     * The !! makes construction of the fragment fail if defaultMMKV returns null.
     */
    val mmkv: MMKV = MMKV.defaultMMKV()!!

    /**
     * 应用级作用域的ViewModel，用于管理整个项目生命周期中的数据
     */
    fun <T : ViewModel> getApplicatiionScopeViewModel(modelClass: Class<T>): T {
        return viewModelScope.getApplicationScopeViewModel(modelClass)
    }

    /**
     * 该ViewModel在Fragment销毁时摧毁
     * 注意：多个Fragment共用这个ViewModel时不能采用当前方法。
     */
    fun <T : ViewModel> getFragemntScopeViewModel(modelClass: Class<T>): T {
        return viewModelScope.getFragemntScopeViewModel(this, modelClass)
    }

    /**
     * 该ViewModel在Activity销毁时摧毁
     * 此方法用于返回该Fragment所依赖Activity的ViewModel
     */
    fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        return viewModelScope.getActivityScopeViewModel(mActivity, modelClass)
    }

    /**
     * One ViewModelScope per fragment instance, shared by the three ViewModel getters above.
     */
    private val viewModelScope = ViewModelScope()
    inline fun <reified A : Activity> gotoActivity(
        pair: Array<out Pair<String, Any>>,
        callBackValue: Int = -1
    ) {
        val intent = Intent(context, A::class.java)
        intentValues(intent, pair)
        // A callBackValue of -1 starts the activity plainly; any other value starts it for result
        // through the host activity, so the result reaches the activity's onActivityResult with
        // that request code.
        if (callBackValue == -1) startActivity(intent) else requireActivity().startActivityForResult(
            intent,
            callBackValue
        )
    }

    inline fun <reified A : Activity> gotoActivityAnimation(
        valuePair: Array<Pair<String, Any>>? = null,
        viewPair: Array<androidx.core.util.Pair<View, String>>
    ) {
        val intent = Intent(context, A::class.java)
        intentValues(intent, valuePair)
        // An empty viewPair is rejected after the extras are written but before any transition
        // options are built.
        if (viewPair.isEmpty()) throw NullPointerException("关联的控件不可以为空")
        val activityOptionsCompat =
            ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), *viewPair)
        ContextCompat.startActivity(requireActivity(), intent, activityOptionsCompat.toBundle())
    }

    /** Starts activity A with the pairs as its extras. */
    inline fun <reified A : Activity> startActivity(vararg pair: Pair<String, Any?>) {
        val intent = Intent(context, A::class.java)
        intentValues(intent, pair)
        // Intent is not a Pair, so this resolves to Fragment.startActivity(Intent), not back to
        // this overload.
        startActivity(intent)
    }

    /**
     * Copies each pair into the intent by the runtime type of its value; branch order counts, so a
     * List that is also Parcelable goes in as one Parcelable. A null value matches no branch and
     * throws, as does any other type, e.g. a Set.
     */
    fun intentValues(intent: Intent, pair: Array<out Pair<String, Any?>>?) {
        // Null or empty input leaves the intent untouched.
        if (pair == null || pair.isEmpty()) return
        for (values in pair) {
            val key = values.first
            when (val value = values.second) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is IntArray -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is List<*> -> intent.putParcelableArrayListExtra(
                    key, ArrayList(value as List<Parcelable?>)
                )
                else -> throw IllegalArgumentException("传递参数超出限制，请检测或添加")
            }
        }
    }

    /**
     * Kept across showLoading calls so hideLoading can dismiss the same dialog.
     */
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * 显示加载
     */
    fun showLoading(
        msg: String = "加载中",
        cancelable: Boolean = false,
        outside: Boolean = false
    ) {
        requireActivity().runOnUiThread {
            // The dialog is built once and reused; later calls only show it again and pass the new
            // msg through setMessage, while the cancelable and outside flags from the first call
            // stay in effect.
            if (mLoadingDialog == null) {
                mLoadingDialog =
                    LoadingUtils.showLoading(requireContext(), msg, cancelable, outside)
            }
            mLoadingDialog?.run {
                show()
                setMessage(msg)
            }
        }

    }

    /**
     * 隐藏加载
     */
    fun hideLoading() {
        // runOnUiThread returns Unit, so the fallback runs only when the fragment has no activity,
        // and then dismisses on the calling thread.
        activity?.runOnUiThread { mLoadingDialog?.dismiss() } ?: mLoadingDialog?.dismiss()
    }

    fun isLogin(): Boolean {
        // A missing key yields the default -1, so false; any other stored value counts as logged
        // in.
        return mmkv.decodeInt("userInfoLogin", -1) != -1
    }

    //是否会员
    fun isVip(): Boolean {
        val baseUserInfo = mmkv.decodeParcelable("userInfoBean", UserInfoState::class.java)
        // No stored UserInfoState gives false; a vipGrade of 0 gives false, 1 or more gives true.
        return baseUserInfo != null && baseUserInfo.vipGrade > 0
    }
}
