/*
 * Helpers for the Unicorn customer service. toKFString builds the JSON of user rows the service
 * takes, SetKFUserInfo supplies the callback for the call that sets those rows, and unLoginKf ends
 * the service's session for the user.
 */
package com.bellelin.cut.reform

import android.content.Context
import com.bellelin.cut.base.PurchaseInfo
import com.bellelin.cut.base.UserInfoState
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.RequestCallback
import com.qiyukf.unicorn.api.Unicorn
import org.json.JSONArray
import org.json.JSONObject

/**
 * The answer to handing the customer service the user's details: once set, the chat with the
 * service opens; a failure is shown to the user, and with unLogin the service forgets the user it
 * had, so it does not go on with stale details.
 */
fun SetKFUserInfo(unLogin: Boolean, context: Context): RequestCallback<Void> = object : RequestCallback<Void> {
    override fun onSuccess(result: Void?) {
        // Opened only on success, so a failed set never leads into the chat.
        Unicorn.openServiceActivity(context, "在线客服", ConsultSource(null, "我的", null))
    }

    override fun onFailed(code: Int) {
        if (unLogin) Unicorn.logout()
        showToast(context, "客服信息设置失败($code)")
    }

    override fun onException(exception: Throwable) {
        if (unLogin) Unicorn.logout()
        showToast(context, "客服信息设置失败")
    }
}

/** The user's details and orders for the customer service, as a JSON array of key/label/value rows. */
fun toKFString(purchases: List<PurchaseInfo>?, user: UserInfoState): String {
    // A null value is sent as an empty string, so every row always carries a value string.
    fun row(key: String, label: String, value: Any?) =
        JSONObject().put("key", key).put("label", label).put("value", value?.toString() ?: "")
    // The rows go in a fixed order: name, phone, id, then VIP. A user without VIP gets a fixed
    // label in place of a type.
    val rows = JSONArray()
        .put(row("real_name", "昵称", user.nickName))
        .put(row("mobile_phone", "手机", user.phoneNum))
        .put(row("userId", "用户ID", user.userId))
        .put(row("vip", "会员", if (user.isVIP()) user.getVIPType() else "非会员"))
    // One row per purchase, keyed by its list position; a null list adds none. For example, two
    // purchases add order0 and order1.
    purchases?.forEachIndexed { i, p ->
        rows.put(row("order$i", "订单", "${p.title} ${p.amount} ${if (p.paid) "已支付" else "未支付"}"))
    }
    // Serialised as a single JSON array string, for example
    // [{"key":"real_name","label":…,"value":…}, …].
    return rows.toString()
}

/** The user logged out: the customer service forgets them. */
fun unLoginKf() {
    Unicorn.logout()
}
