/*
 * Carries one task's fields and can be passed as a Parcelable through Parcelize, with integer
 * price and fee fields turned into display text by read-only getters. Those getters have no stored
 * value; they are worked out again on each read from the fields that are parceled.
 */
package com.bellelin.cut.base

import android.os.Parcelable
import com.bellelin.cut.reform.ChangeF2Y
import com.bellelin.cut.reform.numberWithUnit
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
data class HomeTaskState(
    val id: Int,
    var title: String,
    val description: String,
    var cover: String,
    var video: String?,
    var promotionValue: String?, //	优惠金额
    var promotionTitle: String?,
    val sellingPrice: Int,
    val soldVolume: Int,
    val commissionRate: Int,
    val commissionFee: Int,
    val bonusAmount: Int,
    val available: Boolean,
    val weight: Int,
    val applicantNumber: Int,
    val requiredNumber: Int,
    val commodityUrl: String,
    val notes: String, // 备注信息
    val releaseTime: String, // 发布时间
    val releaseTimestamp: Int, // 发布时间戳
    val taskExpiration: String, // 任务过期时间
    val taskExTimestamp: Int, // 任务过期时间戳
    val applicationExpiration: String, // 验收截止时间
    val applicationExTimestamp: Int, // 验收截止时间戳
    val detailImages: List<HomeTaskImageStates>, // 详情图列表
    val done: Boolean,
    var moreVideo: Boolean//是否有更多视频
) : Parcelable {
    /**
     * Returns the fixed fallback text whenever promotionValue is null or empty, so the trailing
     * elvis branch is never reached.
     */
    @IgnoredOnParcel
    val copyTitle get() = if (promotionValue.isNullOrEmpty()) "点击优惠下单" else promotionValue ?: "点击优惠下单"
    /**
     * Goes negative if applicantNumber exceeds requiredNumber.
     */
    @IgnoredOnParcel
    val remainingNumber get() = requiredNumber - applicantNumber
    @IgnoredOnParcel
    val sellingPriceNumber get() = ChangeF2Y(sellingPrice)
    @IgnoredOnParcel
    val soldVolumeNumber get() = soldVolume.toString().numberWithUnit()
    /**
     * Integer division drops the remainder, for example 250 gives "2元".
     */
    @IgnoredOnParcel
    val bonusAmountNumber get() = "${bonusAmount / 100}元"
    /**
     * Divides in double before rounding half-up to two places, for example 12345 gives 1.2345,
     * then "1.23".
     */
    @IgnoredOnParcel
    val money get() = BigDecimal(commissionFee / 10000f.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
}
