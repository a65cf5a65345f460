/*
 * Shows a phone-number and SMS-code login screen and hands both network requests to
 * PhoneLoginViewModel, reacting to its two LiveData results. The get-code button checks the phone
 * number and asks for a code, and a successful reply starts a countdown on that button. The login
 * button checks the phone, the code and the agreement checkbox before calling loginBindPhone. A
 * successful login writes the user fields to mmkv, notifies the application-scoped AppViewModel,
 * passes the user id to MountaionInitLoginSetUserId and closes the screen.
 */
package com.bellelin.cut.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import com.bellelin.cut.BR
import com.bellelin.cut.R
import com.bellelin.cut.app.AppViewModel
import com.bellelin.cut.app.DataBindingConfig
import com.bellelin.cut.base.BaseActivity
import com.bellelin.cut.base.UserInfoState
import com.bellelin.cut.databinding.PhoneLoginActivityBinding
import com.bellelin.cut.reform.MountaionInitLoginSetUserId
import com.bellelin.cut.reform.showToast
import com.bellelin.cut.request.RequestResult
import timer.SmsCountDownTimer

class PhoneLoginActivity : BaseActivity() {

    private val mViewModel: PhoneLoginViewModel by viewModels()
    lateinit var appViewModel: AppViewModel
    lateinit var mTimeCount: SmsCountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appViewModel = getApplicatiionScopeViewModel(AppViewModel::class.java)
        val binding = binding<PhoneLoginActivityBinding>()
        // Counts down 60 000 ms in 1 000 ms ticks and is tied to the get-code view it updates.
        mTimeCount = SmsCountDownTimer(60L * 1000, 1000, binding.tvGetCode)

        val content = "我已阅读并同意《用户协议》和《隐私政策》"
        val ss = SpannableString(content)
        // Each span covers the opening bracket plus the next five characters. In this text the
        // first 《 is at index 7, so the span is 7..13. The last 《 is at index 14, so that span is
        // 14..20, which is the end of the string.
        ss.setSpan(spanAgreement, content.indexOf("《"), content.indexOf("《") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(spanPrivacy, content.lastIndexOf("《"), content.lastIndexOf("《") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight stops the tapped link from flashing a background colour.
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
        binding.tvAgreement.text = ss
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()

        binding.llAgreement.setOnClickListener {
            binding.cbAgreement.isChecked = !binding.cbAgreement.isChecked
        }
        binding.ivBack.setOnClickListener { finish() }

        binding.tvLogin.setOnClickListener {
            // A number is rejected only when it is empty or shorter than 11 characters after
            // trimming, so longer input passes this check.
            if (binding.etPhone.text.toString().isEmpty() || binding.etPhone.text.toString().trim().length < 11) {
                showToast(this, "请输入正确的手机号")
            } else {
                if (binding.etCode.text.toString().trim().isEmpty()) {
                    showToast(this, "请输入验证码")
                    return@setOnClickListener
                }
                if (!binding.cbAgreement.isChecked) {
                    showToast(this, "您还未同意《用户协议》和《隐私政策》")
                    return@setOnClickListener
                }
                mViewModel.loginBindPhone(binding.etPhone.text.toString().trim(), binding.etCode.text.toString().trim())
            }
        }
        binding.tvPhoneLogin.setOnClickListener { loginToPhone() }
        binding.tvGetCode.setOnClickListener {
            if (binding.etPhone.text.toString().isEmpty() || binding.etPhone.text.toString().trim().length < 11) {
                showToast(this, "请输入正确的手机号")
            } else {
                val phone = binding.etPhone.text.toString().trim()
                mViewModel.loginWithGetVerify(phone, packageName)
            }
        }
        // All the casts below assume that a successful result carries a UserInfoState in data.
        mViewModel.resultBean.observe(this) { result: RequestResult<UserInfoState> ->
            if (result.response.success) {

                mmkv.encode("userInfoBean", result.data as Parcelable)
                mmkv.encode("userInfoLogin", (result.data as UserInfoState).userId)
                mmkv.encode("userPhone", (result.data as UserInfoState).phoneNum)
                mmkv.encode("-1", (result.data as UserInfoState).vipGrade)
                // postValue lets observers of the app-wide view model refresh their user state,
                // even if they are on another thread.
                appViewModel.notifyUserInfo.postValue(true)
                MountaionInitLoginSetUserId((result.data as UserInfoState).userId)
                showToast(this, "登录成功")
                finish()
            } else {
                showToast(this, result.response.content)
            }
        }
        mViewModel.verifyResult.observe(this) { result: RequestResult<Any> ->
            if (result.response.success) {
                mTimeCount.start()
                showToast(this, "验证码已发送")
            } else {
                // On failure this calls the timer's finish handler directly instead of starting
                // the countdown.
                mTimeCount.onFinish()
                showToast(this, "验证码发送失败，请重试")
            }
        }
    }


    /**
     * These property initializers run during construction, before onCreate, so both spans exist
     * when onCreate attaches them.
     */
    private val spanAgreement = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // ACTION_VIEW hands the page URL to whichever app handles web links.
            val url = "http://home.company.example/docs/app_100.html"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Calling super first keeps ClickableSpan's default link styling, such as the
            // underline. Only the colour is then replaced with the theme colour.
            super.updateDrawState(ds)
            ds.color = resources.getColor(R.color.color_theme, null)
        }
    }

    private val spanPrivacy = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val url = "http://home.company.example/docs/app_101.html"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = resources.getColor(R.color.color_theme, null)
        }
    }

    private fun loginToPhone() {

    }

    /**
     * Binds mViewModel to the layout's phoneLoginViewModel variable.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.phone_login_activity, BR.phoneLoginViewModel, mViewModel)
    }
}
