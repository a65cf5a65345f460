/*
 * Maps three ranking entity types into one row shape, so a single list can show any ranking. Each
 * companion converter copies the avatar and nickname. Each sets a fixed label and fills data and
 * infomation from its own source fields.
 */
package com.bellelin.cut.ui.fragment

import com.bellelin.cut.base.DeliveryMoneyRanking
import com.bellelin.cut.base.FriendsNumberRanking
import com.bellelin.cut.base.RechargeMoneyRanking

import java.text.DecimalFormat

/**
 * The data field holds the display value. The infomation field holds either a timestamp string or
 * a withdrawal message.
 */
data class DistrDataStates(
    val userId:Int,
    val avatar:String,
    val nickName:String,
    val content:String,
    val data:String,
    val infomation:String
){
    companion object{
        /**
         * The amount is divided by 100 and formatted with two decimals. For example, aSum 12345
         * gives "¥123.45" and aSum 5 gives "¥0.05". Empty input returns a new empty list.
         */
        fun RechargesChange(list:ArrayList<RechargeMoneyRanking>):ArrayList<DistrDataStates>{
            val arrayList=ArrayList<DistrDataStates>()
            if (list.isEmpty())return arrayList
            for (i in list){
                arrayList.add(
                    DistrDataStates(
                        i.id,
                        i.avatar,
                        i.nickname,
                        "累计奖金",
                        "¥"+DecimalFormat("0.00").format(i.aSum*1.0/100),
                        i.createTime
                    )
                )
            }
            return arrayList
        }
        /**
         * Friend rankings carry no id, so userId is set to -1. The data field is the plain
         * invitation count, for example "7".
         */
        fun friendsChange(list:ArrayList<FriendsNumberRanking>):ArrayList<DistrDataStates>{
            val arrayList=ArrayList<DistrDataStates>()
            if (list.isEmpty())return arrayList
            for (i in list){
                arrayList   .add(
                    DistrDataStates(
                        -1,
                        i.avatar,
                        i.nickname,
                        "邀请人数",
                        i.number.toString(),
                        i.createTime
                    )
                )
            }
            return arrayList
        }
        /**
         * Same amount formatting as RechargesChange, applied to totalAmount. The infomation field
         * is a sentence built from strWithdraw instead of a creation time.
         */
        fun deliveryChange(list:ArrayList<DeliveryMoneyRanking>):ArrayList<DistrDataStates>{
            val arrayList=ArrayList<DistrDataStates>()
            if (list.isEmpty())return arrayList
            for (i in list){
                arrayList.add(
                    DistrDataStates(
                        i.id,
                        i.avatar,
                        i.nickname,
                        "累计奖金",
                        "¥"+DecimalFormat("0.00").format(i.totalAmount*1.0/100),
                        "已成功提现${i.strWithdraw}元"
                    )
                )
            }
            return arrayList
        }
    }
}
