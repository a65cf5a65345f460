/*
 * Holds references to the team tab's friends list and three text views, which subclasses pass in
 * after mapBindings finds them.
 */
package com.bellelin.cut.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of fragment_team (TeamFragment).
 */
public abstract class FragmentTeamBinding extends ViewDataBinding {
    /** the team's friends */
    @NonNull
    public final RecyclerView rvTeamFriends;

    /** the team's income */
    @NonNull
    public final TextView tvTeamAmount;

    /** the invitation hint */
    @NonNull
    public final TextView tvInviteTip;

    /** the team's income with its currency sign */
    @NonNull
    public final TextView tvTeamIncome;

    /**
     * Takes the four views already cast by the subclass, and a local field count for the base
     * class (FragmentTeamBindingImpl passes zero).
     */
    protected FragmentTeamBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvTeamFriends, TextView tvTeamAmount, TextView tvInviteTip, TextView tvTeamIncome) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvTeamFriends = rvTeamFriends;
        this.tvTeamAmount = tvTeamAmount;
        this.tvInviteTip = tvInviteTip;
        this.tvTeamIncome = tvTeamIncome;
    }
}
