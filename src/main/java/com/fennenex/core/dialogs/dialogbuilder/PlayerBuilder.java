/*
 * Builds a dialog that shows one footballer above a row of buttons. setOKButton and
 * setCancelButton each inflate a button into the same horizontal container, so buttons appear in
 * the order these methods are called. Both default their text to a localized label and their
 * listener to dismissal. loadPlayer sets the title to the nickname and draws the player with one
 * of two PlayerView overloads.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.button.Button;

public class PlayerBuilder extends AbstractDialogBuilder {

    public static final int LAYOUT_ID = R.layout.inc_player_dialog;
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    public PlayerBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
    }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    @Override
    public void setOKButton(String text, View.OnClickListener okListener){
        LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.inc_player_dialog_ll_button_container);

        // The 6dp left and right margins space neighbouring buttons apart in the horizontal row.
        Button buttonOk = (Button) Layer.inflar(baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, buttonContainer, false);
        ((LinearLayout.LayoutParams)buttonOk.getLayoutParams()).leftMargin = (int) Functions.convertDpToPixel(6f);
        ((LinearLayout.LayoutParams)buttonOk.getLayoutParams()).rightMargin = (int) Functions.convertDpToPixel(6f);

        buttonOk.setText(text == null ? Lang.get("comun", "btn_aceptar") : text);
        if(okListener == null) okListener = (v -> dismiss());

        buttonOk.setOnClickListener(okListener);
        buttonContainer.addView(buttonOk);
    }

    /**
     * The parameter named okListener acts as the cancel listener here; when it is null, the button
     * just dismisses.
     */
    public void setCancelButton(String text, View.OnClickListener okListener) {

        LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.inc_player_dialog_ll_button_container);

        Button buttonCancel = (Button) Layer.inflar(baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, buttonContainer, false);
        ((LinearLayout.LayoutParams)buttonCancel.getLayoutParams()).leftMargin = (int) Functions.convertDpToPixel(6f);
        ((LinearLayout.LayoutParams)buttonCancel.getLayoutParams()).rightMargin = (int) Functions.convertDpToPixel(6f);

        buttonCancel.setText(text == null ? Lang.get("comun", "btn_cancelar") : text);

        if(okListener == null) okListener = (v -> dismiss());

        // The fixed grey background sets the cancel button apart from the OK button, which keeps
        // the layout's default look.
        buttonCancel.setBackgroundColor(0xff575F6E);
        buttonCancel.setOnClickListener(okListener);
        buttonContainer.addView(buttonCancel);
    }

    public void loadPlayer(Footballer footballer, boolean hideInjuryAndDisciplinary) {

        TextView title = (TextView) view.findViewById(R.id.inc_player_dialog_tv_title);
        title.setText(footballer.getNickname());

        PlayerView playerView = (PlayerView) view.findViewById(R.id.inc_player_dialog_playerview);

        // When the flag is set, the one-argument drawPlayer overload is used. Otherwise the
        // three-argument overload receives false and the footballer's real team id.
        if(hideInjuryAndDisciplinary) {
            playerView.drawPlayer(footballer);
        } else {
            playerView.drawPlayer(footballer, false, footballer.getRealTeamId());
        }

    }
}
