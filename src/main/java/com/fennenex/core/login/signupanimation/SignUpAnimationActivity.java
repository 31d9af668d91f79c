/*
 * Runs the sign-up intro. onCreate wires up a background view, two animation sequences and a skip
 * button. The background then reports that it is ready, and the first tutorial text starts. Each
 * finished sequence reports an id to onSequenceFinished, which picks the next step: the player
 * roster, the name and team form, or a second tutorial text. The skip button runs whatever
 * Runnable the current step stored in skipBehavior. When the form opens the account, both strings
 * are returned as a RESULT_OK result and the activity finishes; invalid input shows an error
 * dialog instead.
 */
package com.fennenex.core.login.signupanimation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.login.signupanimation.customviews.NameSelectorCustomView;
import com.fennenex.core.login.signupanimation.customviews.NameSelectorViewListener;
import com.fennenex.core.login.signupanimation.customviews.SignUpBackgroundListener;
import com.fennenex.core.login.signupanimation.customviews.SignUpBackgroundView;
import com.fennenex.core.login.signupanimation.loginsequences.PlayersPresentationSequence;
import com.fennenex.core.login.signupanimation.loginsequences.SignUpSequenceListener;
import com.fennenex.core.login.signupanimation.loginsequences.TutorialTextLoginSequence;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.tools.Functions;

public class SignUpAnimationActivity extends CommonActivity implements SignUpBackgroundListener, SignUpSequenceListener, NameSelectorViewListener {

    // -- Callbacks
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupanimation);

        SimpleAnimation.setDefaultInterpolator(SimpleAnimation.INTERPOLATOR_ACCELERATE_DECELERATE);

        bindInitialViews();
        initBackgroundView();
        // Turned off for the intro and turned back on in onDestroy.
        setBackEnabled(false);
        setupAnimationSequences();
        bindGenericListeners();
        setInitialTexts();
        enableSkip(false);

        startBackgroundAnimation();
    }

    @Override
    protected void onDestroy() {
        // Both sequences are null-checked because playerPresentationSequence is only created
        // through the background view's setupPlayersPresentationSequence callback, and the
        // activity may be destroyed before that has happened.
        if(tutorialTextSequence != null)
            tutorialTextSequence.releaseAnimations();
        if(playerPresentationSequence != null)
            playerPresentationSequence.releaseAnimations();
        setBackEnabled(true);
        super.onDestroy();
    }
    // -- End of Callbacks

    // -- Private Properties
    private SignUpBackgroundView signUpBackgroundView;
    private TextView skipButton;

    private TutorialTextLoginSequence tutorialTextSequence;
    private PlayersPresentationSequence playerPresentationSequence;

    /**
     * Action run by the skip button. It is replaced each time a sequence starts, so a tap skips
     * only the sequence now playing. While it is null, a tap does nothing.
     */
    private Runnable skipBehavior;
    // -- End of Private Properties

    // -- Activity Configuration
    public static final int SIGN_UP_COMPLETE = 931;
    // -- End of Activity Configuration

    // -- Flow
    private void initBackgroundView() {
        signUpBackgroundView = findViewById(R.id.signUpBackgroundView);
        signUpBackgroundView.attachListener(this);
        // loadImages calls straight back into setupPlayersPresentationSequence, so
        // playerPresentationSequence exists after this line.
        signUpBackgroundView.loadImages();
    }

    private void bindInitialViews() {
        skipButton = findViewById(R.id.team_presentation_tvp_skip);
    }

    @Override
    public void setupPlayersPresentationSequence() {
        playerPresentationSequence = new PlayersPresentationSequence(this,
                                                                     (ViewStub) findViewById(R.id.team_presentation_stub_playerspresentation),
                                                                     findViewById(R.id.team_presentation_root));
    }

    private void setupAnimationSequences() {
        final View PRESENTATION_ROOT = findViewById(R.id.team_presentation_root);

        tutorialTextSequence = new TutorialTextLoginSequence(this,
                                                               (ViewStub) findViewById(R.id.team_presentation_stub_tutorialtext),
                                                               PRESENTATION_ROOT);
    }

    private void bindGenericListeners() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(skipBehavior != null)
                    skipBehavior.run();
            }
        });
    }

    private void setInitialTexts() {
        skipButton.setText(Lang.get("login", "skip"));
    }

    @Override
    public void enableSkip(boolean enable) {
        skipButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void startBackgroundAnimation() {
        signUpBackgroundView.animateTeamPresentationBackground();
    }

    @Override
    public void teamPresentationBackgroundReady() {
        showTeamPresentationTexts(0);
    }

    @Override
    public void onSequenceFinished(int idSequence) {
        switch (idSequence){
            case 0:
                showTeamPresentationPlayers();
                break;
            case 1:
                showNameInputView();
                break;
            case 2:
                showTeamPresentationTexts(1);
                break;
        }
    }

    /**
     * attachListener must come before setup and showNameInput, because the continue button and the
     * entry animation call back through the listener.
     */
    private void showNameInputView() {
        NameSelectorCustomView nameSelectorCustomView = findViewById(R.id.nameSelectorView);
        nameSelectorCustomView.attachListener(this);
        nameSelectorCustomView.setup();
        nameSelectorCustomView.showNameInput();
    }

    @Override
    public void OnFinishOpeningAccount(String nameSelected, String teamSelected) {
        Bundle bundle = new Bundle();
        bundle.putString("nameSelected", nameSelected);
        bundle.putString("teamSelected", teamSelected);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAccreditationNameTeamSelected(String nameSelected, String teamSelected) {
        //Funciones de validación
        if(nameSelected.isEmpty() || nameSelected.length() < 3 || nameSelected.length() > 20) {
            displayErrorDialogWithMessage(Lang.get("error","elige_nombre_equipo"));
            return;
        }
        if(teamSelected.isEmpty() || teamSelected.length() < 3 || teamSelected.length() > 20) {
            displayErrorDialogWithMessage(Lang.get("error","elige_nombre_equipo"));
            return;
        }
    }

    private void displayErrorDialogWithMessage(String message) {
        // The cast relies on getBuilder returning a BasicBuilder for DialogType.BASIC. The OK
        // button dismisses the dialog through the final builder captured by its click listener.
        final BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(this).getBuilder(DialogType.BASIC);
        builder.setTitle(Lang.get("error","error"));
        builder.setMessage(message);
        builder.setOKButton(Lang.get("comun","btn_aceptar"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onNameSelectorDisplayed() {
        // Called when the form's entry animation ends, so the keyboard opens only once the name
        // field is on screen.
        EditText nameEditText = findViewById(R.id.team_presentation_et_name);
        Functions.showKeyboard(this, nameEditText);
    }

    private void showTeamPresentationPlayers() {
        skipBehavior = new Runnable() {
            @Override
            public void run() {
                playerPresentationSequence.skip();
            }
        };

        playerPresentationSequence.startPresentation(UserManager.getInstance().getUser().getRoster());
    }

    private void showTeamPresentationTexts(int idText) {
        skipBehavior = new Runnable() {
            @Override
            public void run() {
                tutorialTextSequence.skip();
            }
        };

        // Without the sign-in dialog texts from Config there is nothing to present, so the app is
        // restarted and no sequence starts. Otherwise idText indexes that array (1 picks the
        // second text) and is also passed to startPresentation.
        if(Config.config_signin_dialog == null){
            forceRestartApp();
            return;
        }
        tutorialTextSequence.startPresentation(Config.config_signin_dialog[idText], idText);
    }
    // -- End of Flow

    // -- Other Methods
    @Override
    protected void injectCustomDependencies() {
        commonActivityComponent.inject(this);
    }
    // -- End of Other Methods
}
