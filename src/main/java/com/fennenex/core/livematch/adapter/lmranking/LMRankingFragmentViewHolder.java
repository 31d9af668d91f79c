/*
 * Looks up the ranking layout's header image, planet image, three label views and ranking list by
 * id once, so the fragment can write to them directly.
 */
package com.fennenex.core.livematch.adapter.lmranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;

class LMRankingFragmentViewHolder {

    ImageView ivHeader;
    ImageView ivPlanet;

    TextView tvDivision;
    TextView tvTeamName;
    TextView tvPoints;

    RecyclerView recyclerView;

    LMRankingFragmentViewHolder(View rootView) {
        ivHeader = rootView.findViewById(R.id.lmranking_iv_header);
        ivPlanet = rootView.findViewById(R.id.lmranking_iv_planet);

        tvDivision = rootView.findViewById(R.id.lmranking_tv_division);
        // The team label field is bound to the lmranking_tv_username id.
        tvTeamName = rootView.findViewById(R.id.lmranking_tv_username);
        tvPoints = rootView.findViewById(R.id.lmranking_tv_points);

        recyclerView = rootView.findViewById(R.id.lmranking_recyclerview);
    }
}
