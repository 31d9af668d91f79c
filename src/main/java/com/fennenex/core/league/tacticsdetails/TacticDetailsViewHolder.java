/*
 * Looks up and holds the views of a tactic-details screen so other code can reach them without
 * repeated lookups. The constructor resolves every widget through one Views helper built on the
 * root view. It fills a map with one RowHolder per tactic type, then builds SceneA from the same
 * helper. Callers pick a row by its OptionTacticType and get that row's container, name label and
 * progress bar together.
 */
package com.fennenex.core.league.tacticsdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.core.league.tacticsdetails.customview.TacticProgressBar;
import com.fennenex.lib.core.Views;

import java.util.HashMap;
import java.util.Map;

class TacticDetailsViewHolder {
  View view;
  TextView tvTitle;
  ImageView ivClose;
  SceneA sceneA;
  ScrollView svSceneB;
  /**
   * Keyed by tactic type. Only the ten types put in the constructor have entries, so get returns
   * null for any other key.
   */
  Map<OptionTacticType, RowHolder> tacticRows;

  TacticDetailsViewHolder(View view) {
    this.view = view;
    // Every lookup below goes through this one helper, so all ids are resolved under the same root
    // view.
    Views views = new Views(view);
    tvTitle = views.get(R.id.tactic_details_tv_title);
    ivClose = views.get(R.id.iv_close);
    svSceneB = views.get(R.id.tactic_details_sv_scene_b);
    // Each put below uses the same three-id pattern for its type: the row layout, the name
    // TextView and the TacticProgressBar, in the order the RowHolder constructor expects.
    tacticRows = new HashMap<>();
    tacticRows.put(OptionTacticType.ATTACK, new RowHolder(
        views.get(R.id.tactic_details_ll_attack_layer),
        views.get(R.id.tactic_details_tv_attack_type),
        views.get(R.id.tactic_details_tpb_attack_type)
    ));
    tacticRows.put(OptionTacticType.PASS, new RowHolder(
        views.get(R.id.tactic_details_ll_pass_layer),
        views.get(R.id.tactic_details_tv_pass_type),
        views.get(R.id.tactic_details_tpb_pass_type)
    ));
    tacticRows.put(OptionTacticType.COUNTERATTACK, new RowHolder(
        views.get(R.id.tactic_details_ll_counterattack_layer),
        views.get(R.id.tactic_details_tv_counterattack_type),
        views.get(R.id.tactic_details_tpb_counterattack_type)
    ));
    tacticRows.put(OptionTacticType.STAR, new RowHolder(
        views.get(R.id.tactic_details_ll_star_layer),
        views.get(R.id.tactic_details_tv_star_type),
        views.get(R.id.tactic_details_tpb_star_type)
    ));
    tacticRows.put(OptionTacticType.LINES_DISTANCES, new RowHolder(
        views.get(R.id.tactic_details_ll_lines_distances_layer),
        views.get(R.id.tactic_details_tv_lines_distances_type),
        views.get(R.id.tactic_details_tpb_lines_distances_type)
    ));
    tacticRows.put(OptionTacticType.MARKING, new RowHolder(
        views.get(R.id.tactic_details_ll_marking_layer),
        views.get(R.id.tactic_details_tv_marking_type),
        views.get(R.id.tactic_details_tpb_marking_type)
    ));
    tacticRows.put(OptionTacticType.TACKLE, new RowHolder(
        views.get(R.id.tactic_details_ll_tackle_layer),
        views.get(R.id.tactic_details_tv_tackle_type),
        views.get(R.id.tactic_details_tpb_tackle_type)
    ));
    tacticRows.put(OptionTacticType.OFFSIDE, new RowHolder(
        views.get(R.id.tactic_details_ll_offside_layer),
        views.get(R.id.tactic_details_tv_offside_type),
        views.get(R.id.tactic_details_tpb_offside_type)
    ));
    tacticRows.put(OptionTacticType.STAR_DEFENSE, new RowHolder(
        views.get(R.id.tactic_details_ll_star_defense_layer),
        views.get(R.id.tactic_details_tv_star_defense_type),
        views.get(R.id.tactic_details_tpb_star_defense_type)
    ));
    tacticRows.put(OptionTacticType.PRESSURE, new RowHolder(
        views.get(R.id.tactic_details_ll_pressure_layer),
        views.get(R.id.tactic_details_tv_pressure_type),
        views.get(R.id.tactic_details_tpb_pressure_type)
    ));
    // SceneA is built last from the same helper, so its ids are also resolved under this root
    // view.
    sceneA = new SceneA(views);
  }

  /**
   * Groups the three views that make up one tactic row so they can be reached through a single map
   * entry.
   */
  class RowHolder {

    LinearLayout llTacticLayer;
    TextView tvTacticName;
    TacticProgressBar tacticProgressBar;

    RowHolder(LinearLayout llTacticLayer, TextView tvTacticName, TacticProgressBar tacticProgressBar) {
      this.llTacticLayer = llTacticLayer;
      this.tvTacticName = tvTacticName;
      this.tacticProgressBar = tacticProgressBar;
    }
  }

  /**
   * Holds the views of the first scene, including its root view so the scene can be shown or
   * hidden as a whole, apart from the scroll view used for scene B.
   */
  class SceneA {

    View view;
    TextView tvTitle;
    TextView tvDescription;
    ImageView ivStatus;
    ImageView ivEmployee;

    SceneA(Views views) {
      view = views.get(R.id.tactic_details_scene_a_root);
      tvTitle = views.get(R.id.tactic_details_a_tv_title);
      tvDescription = views.get(R.id.tactic_details_a_tv_description);
      ivEmployee = views.get(R.id.tactic_details_a_iv_employee);
      ivStatus = views.get(R.id.tactic_details_a_iv_status);
    }
  }
}
