/*
 * Parcelable holder for a user's profile, token and membership fields, with helpers that turn rank
 * and expiry into display text.
 */
package com.bellelin.cut.base

import android.os.Parcelable
import java.text.SimpleDateFormat
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfoState(
    var userId: Int,
    val nickName: String,
    val openId: String,
    val headUrl: String?,
    val createTime: String,
    val createTimeTimestamp: String,
    val updateTime: String,
    val phoneNum: String?,
    val token: String,
    val status: String,
    var vipGrade: Int,          // vipGrade==0为非VIP
    var vipExpireDate: Long,    // vipDueDate() 方法转成日期时间格式。
    val rank: Int // (白银:1, 黄金:2, 区域代理:4, 城市代理:8)
) : Parcelable {
    /**
     * 获取VIP信息
     *
     * @return
     *      会员类型名称（白银:1, 黄金:2, 区域代理:4, 城市代理:8, 其他为会员）
     */
    fun getVIPType(): String{
        // Only exact ranks 8, 4, 2 and 1 map to tier labels; any other value, such as 0 or 3, gets
        // the generic label.
        return when(rank){
            8 -> "城市代理"
            4 -> "区域代理"
            2 -> "黄金会员"
            1 -> "白银会员"
            else -> "会员"
        }
    }
    fun isVIP(): Boolean = vipGrade > 0

    fun vipDueDate(): String{
        val format = SimpleDateFormat("会员到期时间：yyyy-MM-dd")
        // Treats vipExpireDate as epoch seconds; times 1000 gives milliseconds, formatted in the
        // default time zone.
        return format.format(vipExpireDate * 1000)
    }
}
