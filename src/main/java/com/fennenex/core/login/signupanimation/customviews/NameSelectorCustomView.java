/*
 * Shows a name and team entry form, then a contract card, and reports back through
 * NameSelectorViewListener. The host calls attachListener, setup and showNameInput in that order.
 * setup fills in the texts and wires the continue button; showNameInput animates the form in and
 * signals onNameSelectorDisplayed when it is done. On continue, both entries are read and checked
 * for 3 to 20 characters. Valid input hides the form and animates the card in, invalid input goes
 * to the listener, and tapping the card's start text hands both strings to OnFinishOpeningAccount.
 */
package com.fennenex.core.login.signupanimation.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.animations.SimpleAnimation;

public class NameSelectorCustomView extends FrameLayout {

    private NameSelectorViewListener listener;
    /**
     * Both start empty, so they count as invalid until the continue button copies the entered
     * texts into them.
     */
    private String nameSelected = "";
    private String teamSelected = "";


    public NameSelectorCustomView(Context context) {
        super(context);
        init();
    }

    public NameSelectorCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NameSelectorCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NameSelectorCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor inflates the layout into this view, so findViewById can find its children
     * right after construction.
     */
    private void init() {
        inflate(getContext(), R.layout.signup_accreditation, this);
    }

    public void attachListener(NameSelectorViewListener listener) {
        this.listener = listener;
    }

    public void setup() {
        ImageDownloaderProvider.get().setImageCache("drawable://"+R.drawable.signup_tag_container, (ImageView) findViewById(R.id.team_presentation_iv_fondo_faketarjeton));
        ImageDownloaderProvider.get().setImageCache("drawable://"+R.drawable.signup_tag_container, (ImageView) findViewById(R.id.team_presentation_iv_fondo_tarjeton));
        findViewById(R.id.team_presentation_rl_name_selector).setVisibility(View.VISIBLE);
        EditText nameEditText = findViewById(R.id.team_presentation_et_name);
        EditText nameEditTextTeam = findViewById(R.id.team_presentation_et_team);
        final TextView continueButton = findViewById(R.id.team_presentation_btn_continue);

        ((TextView) findViewById(R.id.team_presentation_name_selector_tv_welcome)).setText(Lang.get("login", "presentacion_welcome"));

        nameEditText.setHint(Lang.get("login", "introduce_nombre"));
        nameEditTextTeam.setHint(Lang.get("login", "introduce_nombre_equipo"));
        continueButton.setText(Lang.get("comun", "continuar"));

        continueButton.setOnClickListener(v -> {
            // The keyboard is hidden before validation, so it is gone whether the card appears
            // next or the error path runs.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

            nameSelected = nameEditText.getEditableText().toString();
            teamSelected = nameEditTextTeam.getEditableText().toString();

            // Valid input is handled inside this view; only invalid input reaches the listener,
            // which in the sign-up activity shows an error dialog.
            if(isNameAndTeamValid()) {
                findViewById(R.id.team_presentation_rl_name_selector).setVisibility(View.GONE);
                showAccreditation();
            }else{
                listener.onAccreditationNameTeamSelected(nameSelected, teamSelected);
            }
        });
    }

    private boolean isNameAndTeamValid() {
        // Lengths from 3 to 20 inclusive pass: a 3-character entry passes, while a 2-character or
        // 21-character entry fails. An empty string is also caught by the length test.
        if(nameSelected.isEmpty() || nameSelected.length() < 3 || nameSelected.length() > 20) {
            return false;
        }
        if(teamSelected.isEmpty() || teamSelected.length() < 3 || teamSelected.length() > 20) {
            return false;
        }
        return true;
    }

    public void showNameInput() {
        View name = findViewById(R.id.team_presentation_et_name);
        View teamName = findViewById(R.id.team_presentation_et_team);
        View mContinue = findViewById(R.id.team_presentation_btn_continue);
        View text = findViewById(R.id.team_presentation_name_selector_tv_welcome);
        View manager = findViewById(R.id.team_presentation_iv_manager);


        name.setVisibility(View.VISIBLE);
        teamName.setVisibility(View.VISIBLE);
        mContinue.setVisibility(View.VISIBLE);

        // Each field slides in from the left by the full width of this view while fading from 0 to
        // 1, e.g. from -1080 px on a 1080 px wide view. The welcome text instead drops 200 px from
        // above. The Runnable given to addListener tells the listener that the form is displayed.
        SimpleAnimation sa = new SimpleAnimation();
        sa.newAnimation(text, "translationY", -200f, 0).setDuration(300).setVisibilityInitial(View.INVISIBLE)
                .newAnimation(text, "alpha", 0, 1).setDuration(300)
                .newAnimation(manager, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300)
                .newAnimation(manager, "translationX", -getWidth(), 0).setDuration(600)
                .newAnimation(teamName, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300)
                .newAnimation(teamName, "translationX", -getWidth(), 0).setDuration(300)
                .newAnimation(mContinue, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300)
                .newAnimation(mContinue, "translationX", -getWidth(), 0).setDuration(300)
                .newAnimation(name, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300)
                .newAnimation(name, "translationX", -getWidth(), 0).setDuration(300)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNameSelectorDisplayed();
                    }
                }, false);
        sa.start();

    }

    public void showAccreditation() {
        // Fills the card with localized labels and the chosen name, then makes the start text the
        // last step, which calls OnFinishOpeningAccount with both stored strings.
        TextView tvNameConect = findViewById(R.id.team_presentation_tv_name_conect);
        TextView textManager = findViewById(R.id.team_presentation_tv_general_manager);
        TextView tvNameTarjeton = findViewById(R.id.team_presentation_et_name_tarjeton);
        TextView texSignContract = findViewById(R.id.team_presentation_et_sign_text_tarjeton);
        textManager.setText(Lang.get("login", "general_manager"));
        tvNameConect.setText(Lang.get("retos", "empezar"));
        tvNameTarjeton.setText(nameSelected);
        texSignContract.setText(Lang.get("login", "sign_contract"));
        ((ImageView) findViewById(R.id.team_presentation_iv_document)).setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.document, null));
        tvNameConect.setOnClickListener(v -> listener.OnFinishOpeningAccount(nameSelected,teamSelected));
        displayAccreditation();
    }

    private void displayAccreditation(){
        View tarjeton = findViewById(R.id.team_presentation_rl_tarjeton);
        View document = findViewById(R.id.team_presentation_iv_document);
        View manager = findViewById(R.id.team_presentation_tv_general_manager);
        View mContinue = findViewById(R.id.team_presentation_tv_name_conect);

        SimpleAnimation simpleAnimation = new SimpleAnimation();
        // The card starts one full height above its place (e.g. -600 for a 600 px card) so that it
        // drops in. This needs the view to be laid out already, since an unmeasured view reports a
        // height of 0.
        float translationY = -tarjeton.getHeight();
        // The chain animates the card, then the document shrinking from 1.4x, then the manager
        // label, then the start text, with playAfterLast and playWithLast setting which animations
        // follow and which run together.
        simpleAnimation.newAnimation(tarjeton, "translationY", translationY, 0).setVisibilityInitial(View.INVISIBLE).setDuration(400)
                .newAnimation(document, "scaleXY", 1.4f, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300).playAfterLast()
                .newAnimation(document, "alpha", 0, 1).setDuration(300).playWithLast()
                .newAnimation(manager, "translationY", 50, 0).setDuration(300).playAfterLast()
                .newAnimation(manager, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300).playWithLast()
                .newAnimation(mContinue, "translationY", 50, 0).setVisibilityInitial(View.INVISIBLE).setDuration(300).playAfterLast()
                .newAnimation(mContinue, "alpha", 0, 1).setDuration(300).playWithLast();
        simpleAnimation.start();
    }
}
