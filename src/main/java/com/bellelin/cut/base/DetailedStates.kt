package com.bellelin.cut.base

//收益明细数据
data class DetailedStates(
    val title:String,               //描述
    val amount:Int,                 //明细金额
    val createTime:String,          //创建时间
    val classification:Int,          //明细类型
)
