/*
 * Shows a live match's line-ups. The presenter, built on the match MainActivity holds, fills in
 * the team names, managers and tactics, dims one team's block and restores the other, and supplies
 * a side's footballers and formation. Tapping either team's block tells the presenter which side
 * was chosen. Footballers are only stored by loadFootballers and drawn when loadTactic runs, so a
 * side's squad must be loaded before its tactic.
 */
package com.fennenex.core.livematch.adapter.lmlineup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.livematch.adapter.lmlineup.presenter.LMLineUpFragmentPresenter;
import com.fennenex.core.livematch.adapter.lmlineup.presenter.LMLineUpFragmentPresenterImpl;
import com.fennenex.core.livematch.adapter.lmlineup.presenter.LMLineUpFragmentView;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.core.Views;

import java.util.ArrayList;
import java.util.List;

/**
 * The live match's line-up page: both teams' names, managers and tactics, and the selected side's
 * players called up, line by line (goalkeeper, defenders, midfielders, forwards).
 */
public class LMLineUpFragment extends CommonFragment implements LMLineUpFragmentView {
    private LMLineUpFragmentPresenter presenter;
    private Views vw;
    /**
     * Starts empty so a loadTactic before any loadFootballers draws blank lines instead of
     * failing.
     */
    private List<Footballer> footballers = new ArrayList<>();

    public static LMLineUpFragment newInstance() {
        return new LMLineUpFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lmlineup, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        presenter = new LMLineUpFragmentPresenterImpl(((MainActivity) requireActivity()).getLiveMatch());
        presenter.setView(this);
        vw.get(R.id.lmlineup_ll_home_team).setOnClickListener(v -> presenter.onHomeTeamButtonClick());
        vw.get(R.id.lmlineup_ll_away_team).setOnClickListener(v -> presenter.onAwayTeamButtonClick());
        // Called last, after setView and the click listeners, since the presenter may call back
        // into the view at once.
        presenter.initialize();
    }

    private void setText(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    @Override
    public void loadFootballers(int franchiseId, List<Footballer> footballers) {
        this.footballers = footballers;
    }

    /** The players in lines: one goalkeeper, then the tactic's defenders, midfielders and forwards. */
    @Override
    public void loadTactic(int defenders, int midfielders, int forwards) {
        LinearLayout lines = vw.get(R.id.lmlineup_ll_lines);
        // Cleared so a second call does not stack new lines on top of the old ones.
        lines.removeAllViews();
        // next walks the footballer list across all four lines, so the list is read in order
        // goalkeeper, defenders, midfielders, forwards; with 11 players and a 4-4-2, indices 0, 1
        // to 4, 5 to 8 and 9 to 10 fill the lines.
        int next = 0;
        for (int count : new int[] {1, defenders, midfielders, forwards}) {
            StringBuilder line = new StringBuilder();
            // Stops early when the list runs out, leaving short or empty lines rather than reading
            // past the end.
            for (int i = 0; i < count && next < footballers.size(); i++, next++)
                line.append(line.length() == 0 ? "" : "   ").append(footballers.get(next).getNickname());
            TextView tvLine = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.lmlineup_line_item, lines, false);
            tvLine.setText(line);
            // Inserting at index 0 puts each new line on top, so the goalkeeper ends at the bottom
            // and the forwards at the top.
            lines.addView(tvLine, 0);
        }
    }

    @Override public void setHomeTacticText(String tactic) { setText(R.id.lmlineup_tv_home_tactic, tactic); }
    @Override public void setAwayTacticText(String tactic) { setText(R.id.lmlineup_tv_away_tactic, tactic); }
    @Override public void setHomeUsername(String username) { setText(R.id.lmlineup_tv_home_username, username); }
    @Override public void setAwayUsername(String username) { setText(R.id.lmlineup_tv_away_username, username); }
    @Override public void setHomeTeamName(String teamName) { setText(R.id.lmlineup_tv_home_team_name, teamName); }
    @Override public void setAwayTeamName(String teamName) { setText(R.id.lmlineup_tv_away_team_name, teamName); }
    /**
     * A faded block is drawn at 40% opacity, an unfaded one fully opaque.
     */
    @Override public void fadeHomeTeam() { vw.get(R.id.lmlineup_ll_home_team).setAlpha(0.4f); }
    @Override public void unfadeAwayTeam() { vw.get(R.id.lmlineup_ll_away_team).setAlpha(1f); }
    @Override public void fadeAwayTeam() { vw.get(R.id.lmlineup_ll_away_team).setAlpha(0.4f); }
    @Override public void unfadeHomeTeam() { vw.get(R.id.lmlineup_ll_home_team).setAlpha(1f); }
}
