/*
 * Holds small helpers: clipboard extensions that set or clear the primary clip and print any
 * exception, a check of the phone number stored in the default MMKV under userPhone, and an
 * endless scale pulse for any view.
 */
package com.bellelin.cut.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View

import com.tencent.mmkv.MMKV

/**
 * 清空剪切板
 */
fun ClipboardManager.clearClipboard() {
  try {
    // If there is no primary clip, !! throws and the catch only prints the trace, so setText is
    // skipped.
    primaryClip = primaryClip!!
    setText("")
  } catch (e: Exception) {
    e.printStackTrace()
  }

}

/**
 * 复制到剪切板
 */
fun ClipboardManager.copyContent(content: String, typeLabel: String = "text") {
  try {
    primaryClip = ClipData.newPlainText(typeLabel, content)
  } catch (e: Exception) {
    e.printStackTrace()
  }

}

/**
 * 是否绑定手机号码
 */
fun isBindPhone(): Boolean {
  val phone = MMKV.defaultMMKV()!!.decodeString("userPhone", "")
  // The literal text "null" counts as not bound, just like a missing or empty value.
  return if (phone.isNullOrEmpty() || phone == "null") {
    false
  } else {
    true
  }
}
/**
 * 方形类型呼吸动画
 */
fun Any.starBreathingAnim(
    v: View,
    scale: Float = 1.1f,
    duration: Long = 600
) {
  val animatorSet = AnimatorSet()
  val scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, scale, 1f)
  val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, scale, 1f)
  // Both animators repeat forever; each cycle scales the view 1 → scale → 1 over the duration, for
  // example 1.0 → 1.1 → 1.0 every 600 ms.
  scaleX.repeatCount = ValueAnimator.INFINITE
  scaleY.repeatCount = ValueAnimator.INFINITE
  animatorSet.duration = duration
  animatorSet.play(scaleX).with(scaleY)
  animatorSet.start()

}
