/*
 * Abstract base of the VIP binding: it holds the seven views the activity reaches directly (the
 * package RecyclerView, a plain View and five text views), while the subclass owns the root, the
 * back image, the code entry and the pay button.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_vip (VipActivity).
 */
public abstract class ActivityVipBinding extends ViewDataBinding {
    /** the VIP packages */
    @NonNull
    public final RecyclerView rvVipGoods;

    @NonNull
    public final View teamIncomeView;

    @NonNull
    public final TextView tvFirstFriend;

    @NonNull
    public final TextView tvPayPrice;

    @NonNull
    public final TextView tvRemainingCount;

    @NonNull
    public final TextView tvSecondFriend;

    @NonNull
    public final TextView tvTeamIncome;

    /**
     * The subclass passes bindings[1] to [7] in this parameter order, so reordering these
     * parameters would put views into the wrong fields.
     */
    protected ActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvVipGoods, View teamIncomeView, TextView tvFirstFriend, TextView tvPayPrice, TextView tvRemainingCount, TextView tvSecondFriend, TextView tvTeamIncome) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvVipGoods = rvVipGoods;
        this.teamIncomeView = teamIncomeView;
        this.tvFirstFriend = tvFirstFriend;
        this.tvPayPrice = tvPayPrice;
        this.tvRemainingCount = tvRemainingCount;
        this.tvSecondFriend = tvSecondFriend;
        this.tvTeamIncome = tvTeamIncome;
    }
}
