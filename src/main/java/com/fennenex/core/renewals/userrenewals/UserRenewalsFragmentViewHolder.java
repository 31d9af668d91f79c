/*
 * Finds the child views of the renewals layout once, by id, and keeps them in package-visible
 * fields for the fragment to read and set. It is built from the inflated layer layout, not from
 * the fragment's placeholder view.
 */
package com.fennenex.core.renewals.userrenewals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.core.R;

class UserRenewalsFragmentViewHolder {

    View vBackground;
    TextView tvTitle;
    ImageView ivClose;
    /**
     * Bound to the acc_days_left id, it holds the value shown beside the tvAccDays label.
     */
    TextView tvAccDaysValue;
    TextView tvAccDays;
    ImageView ivFilterDefense;
    ImageView ivFilterCenter;
    ImageView ivFilterForward;
    ImageView ivFilterGuard;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tvNoPlayers;

    /**
     * findViewById returns null for any id missing from the given layout, and the matching field
     * then stays null.
     */
    UserRenewalsFragmentViewHolder(final View fragmentView){
        vBackground = fragmentView.findViewById(R.id.userrenewals_v_background);
        tvTitle = fragmentView.findViewById(R.id.userrenewals_tv_title);
        ivClose = fragmentView.findViewById(R.id.userrenewals_iv_close);
        tvAccDaysValue = fragmentView.findViewById(R.id.userrenewals_tv_acc_days_left);
        tvAccDays = fragmentView.findViewById(R.id.userrenewals_tv_acc_days);
        ivFilterDefense = fragmentView.findViewById(R.id.userrenewals_iv_filter_defense);
        ivFilterCenter = fragmentView.findViewById(R.id.userrenewals_iv_filter_center);
        ivFilterForward = fragmentView.findViewById(R.id.userrenewals_iv_filter_forward);
        ivFilterGuard = fragmentView.findViewById(R.id.userrenewals_iv_filter_guard);
        swipeRefreshLayout = fragmentView.findViewById(R.id.userrenewals_srl);
        recyclerView = fragmentView.findViewById(R.id.userrenewals_recyclerview);
        tvNoPlayers = fragmentView.findViewById(R.id.userrenewals_tv_no_players);
    }
}
