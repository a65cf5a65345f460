/*
 * Each tick disables the view and shows the whole seconds left; onFinish enables it again and
 * restores the request label.
 */
package timer

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down the wait before another SMS code may be asked for, on the "get code" view: it shows the
 * seconds left and can't be tapped until the countdown ends.
 */
class SmsCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val textView: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        // Integer division truncates: 59999 ms left shows 59.
        textView.text = "${millisUntilFinished / 1000}s后重新获取"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = "获取验证码"
    }
}
