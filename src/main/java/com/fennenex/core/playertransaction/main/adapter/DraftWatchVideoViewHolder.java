/*
 * Holds the three views of the watch-video block inside each list row, found once under the root
 * passed in and exposed through getters.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.R;

public class DraftWatchVideoViewHolder {

    private ImageView ivBackground;
    private TextView tvDiscount;
    private AppCompatTextView tvWatchVideo;

    /**
     * The row view holder calls this constructor with the block's own root view, so ids are
     * searched only inside that block.
     */
    DraftWatchVideoViewHolder(View view) {
        ivBackground = view.findViewById(R.id.draft_watch_video_optin_background);
        tvDiscount = view.findViewById(R.id.draft_watch_video_tv_discount);
        tvWatchVideo = view.findViewById(R.id.draft_watch_video_tv_watch_video);
    }

    public ImageView getIvBackground() {
        return ivBackground;
    }

    public TextView getTvDiscount() {
        return tvDiscount;
    }

    public AppCompatTextView getTvWatchVideo() {
        return tvWatchVideo;
    }
}
