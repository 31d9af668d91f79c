/*
 * Shows a full-screen reputation step built from a serialized GetReputationDataResponse passed in
 * the fragment arguments. The fragment's own view is only a placeholder. The real layout is
 * inflated separately, given a stable id and pushed as a layer through miInterfaz, and that same
 * id is used to remove it on close, back press or advance. Once the activity exists, the injected
 * presenter gets the data and this view, the continue button is wired to it, and initialize runs.
 * From then on the presenter drives the screen through the view callbacks below.
 */
package com.fennenex.core.reputation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.core.reputation.presenter.SecondReputationScreenPresenter;
import com.fennenex.core.reputation.view.SecondReputationScreenView;
import com.fennenex.evaluators.ReputacionCategoriaEvaluator;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

import javax.inject.Inject;

public class SecondReputationScreen extends CommonFragment implements SecondReputationScreenView {

    /**
     * Layer inflated in onViewCreated; it stays null if inflation fails, and onActivityCreated
     * then skips all presenter setup.
     */
    private View rootView;
    private GetReputationDataResponse reputationData;

    @Inject
    SecondReputationScreenPresenter presenter;

    /**
     * Stores the data as a Serializable under "reputation_data", the key onViewCreated reads back,
     * so it survives the framework recreating the fragment.
     */
    public static SecondReputationScreen newInstance(GetReputationDataResponse reputationData) {
        SecondReputationScreen secondReputationScreen = new SecondReputationScreen();

        Bundle arguments = new Bundle();
        arguments.putSerializable("reputation_data", reputationData);
        secondReputationScreen.setArguments(arguments);

        return secondReputationScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates R.layout.vacio with attachToRoot false; the visible content is the separate
        // layer built in onViewCreated.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires creation through newInstance, because without arguments getArguments() returns
        // null here.
        reputationData = (GetReputationDataResponse) getArguments().getSerializable("reputation_data");

        rootView = Layer.inflar(getActivity(), R.layout.inc_reputation_ly_2, null, false);
        // On failed inflation the screen closes itself at once, and the early return leaves
        // rootView null for onActivityCreated to check.
        if (rootView == null) {
            closeReputationScreen();
            return;
        }
        // The id comes from getSafeLayoutId for the layout resource, so closeReputationScreen,
        // moveToThirdReputationScreen and onFMBackPressed find this layer by computing the same id
        // again.
        rootView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly_2));
        miInterfaz.setLayer(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootView == null) return;

        // Data and view reach the presenter first, and initialize is called last, after the
        // continue listener is attached.
        presenter.setReputationData(reputationData);
        presenter.setView(this);

        rootView.findViewById(R.id.inc_reputation_ly_iv_continuar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presenter.onContinueButtonClick();
            }
        });

        presenter.initialize();
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    /**
     * Removes this layer by its computed id before finishing the fragment.
     */
    public void closeReputationScreen() {
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly_2));
        miInterfaz.finishFragment();
    }

    @Override
    public void postProgressMaskAnimation(final int categoria) {
        // Posting to the mask view defers the work until after layout, when getWidth() reports the
        // measured width instead of 0.
        rootView.findViewById(R.id.inc_reputacion_ly_2_iv_mask).post(new Runnable() {
            @Override
            public void run() {
                // Each category step is one fifth of the mask width, so the end value scales
                // linearly: a 500 px mask gives 100 per step, and categoria 3 ends at 300.
                float cien = (float) rootView.findViewById(R.id.inc_reputacion_ly_2_iv_mask).getWidth() / 5f;

                final float menos = 0,
                        mas = cien * categoria;

                // Both ends are truncated to int; with a 333 px mask and categoria 2, 66.6 × 2 =
                // 133.2 becomes 133. The evaluator gets the mask ImageView and runs linearly from
                // 0 to that value over 1000 ms.
                ValueAnimator maskAnimator = ValueAnimator.ofObject(new ReputacionCategoriaEvaluator((ImageView) rootView.findViewById(R.id.inc_reputacion_ly_2_iv_mask)),
                        //Valor inicial, final
                        (int) menos, (int) mas);
                maskAnimator.setInterpolator(new LinearInterpolator());
                maskAnimator.setDuration(1000);
                maskAnimator.start();
            }
        });
    }

    @Override
    public void hideStars() {
        // INVISIBLE keeps the stars' layout space, and postStarAnimation sets each shown star back
        // to VISIBLE when its fade starts.
        rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_izq).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_der).setVisibility(View.INVISIBLE);
    }

    @Override
    public void postStarAnimation(final int categoria) {
        // Runs 500 ms after the call, posted on the centre star view.
        rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen).postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator estrellaCenAnimator, estrellaIzqAnimator, estrellaDerAnimator;
                // Categories up to 3 show only the centre star, with an image matching the
                // category. A value below 1 matches no case, keeps the current image and still
                // fades in.
                if (categoria <= 3) {
                    switch (categoria) {
                        case 1:
                            ((ImageView) rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation1);
                            break;
                        case 2:
                            ((ImageView) rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation2);
                            break;
                        case 3:
                            ((ImageView) rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation3);
                            break;
                    }

                    // Fades alpha from 0 to 1 over 500 ms, and the listener makes the view VISIBLE
                    // as the fade begins.
                    estrellaCenAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen), "alpha", 0f, 1f);
                    estrellaCenAnimator.addListener(new AnimListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen).setVisibility(View.VISIBLE);
                        }
                    });
                    estrellaCenAnimator.setDuration(500);
                    estrellaCenAnimator.start();
                } else {
                    //Reseteamos las imagenes
                    ((ImageView) rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_izq)).setImageResource(R.drawable.reputation3);
                    ((ImageView) rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation3);
                    ((ImageView) rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_der)).setImageResource(R.drawable.reputation3);

                    // From category 4 up, all three stars use reputation3 and appear in sequence:
                    // the left one at once and the right one after 400 ms. Category 4 shows only
                    // these two.
                    estrellaIzqAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_izq), "alpha", 0f, 1f);
                    estrellaIzqAnimator.setDuration(500);
                    estrellaIzqAnimator.addListener(new AnimListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_izq).setVisibility(View.VISIBLE);
                        }
                    });
                    estrellaIzqAnimator.start();

                    estrellaDerAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_der), "alpha", 0f, 1f);
                    estrellaDerAnimator.setDuration(500);
                    estrellaDerAnimator.setStartDelay(400);
                    estrellaDerAnimator.addListener(new AnimListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_der).setVisibility(View.VISIBLE);
                        }
                    });
                    estrellaDerAnimator.start();

                    // The centre fade starts last, 800 ms in, and only for 5 or above.
                    if (categoria >= 5) {
                        estrellaCenAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen), "alpha", 0f, 1f);
                        estrellaCenAnimator.setDuration(500);
                        estrellaCenAnimator.setStartDelay(800);
                        estrellaCenAnimator.addListener(new AnimListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                rootView.findViewById(R.id.inc_reputation_ly_2_iv_star_cen).setVisibility(View.VISIBLE);
                            }
                        });
                        estrellaCenAnimator.start();
                    }
                }
            }
        }, 500);


    }

    @Override
    public void moveToThirdReputationScreen() {
        // The next screen is built with no arguments. This layer is removed and this fragment
        // finished before cambiarDeFragment switches to it.
        ThirdReputationScreen thirdReputationScreen = new ThirdReputationScreen();
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly_2));
        miInterfaz.finishFragment();
        miInterfaz.cambiarDeFragment(thirdReputationScreen);
    }

    /**
     * These setters write straight into views of the inflated layer, so they need a non-null
     * rootView.
     */
    @Override
    public void setScreenTitle(String title) {
        ((TextView) rootView.findViewById(R.id.inc_reputacion_ly_tv_2_title)).setText(title);
    }

    @Override
    public void tintScreenTitle() {
        ((TextView) rootView.findViewById(R.id.inc_reputacion_ly_tv_2_title)).setTextColor(Functions.getPersonalizedColor());
    }

    @Override
    public void setSubtitle(String subtitle) {
        ((TextView) rootView.findViewById(R.id.inc_reputacion_ly_tv_2_desc)).setText(subtitle);
    }

    @Override
    public void setContinueButtonText(String text) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_tv_continuar)).setText(text);
    }

    @Override
    public void setReputationTypeText(String reputationType) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_2_tv_reputacion)).setText(reputationType);
    }

    @Override
    public void setCashPrizeText(String cashPrize) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_2_tv_cash)).setText(cashPrize);
    }

    @Override
    public void setCoinsPrizeText(String coinsPrize) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_2_tv_shield)).setText(coinsPrize);
    }

    @Override
    public void setPlayersPrizeText(String playersPrize) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_2_tv_players)).setText(playersPrize);
    }

    @Override
    protected void injectCustomDependencies() {
        // Fills the @Inject presenter field through the component, which has to happen before
        // onActivityCreated uses presenter.
        commonFragmentComponent.inject(this);
    }

    @Override
    public boolean onFMBackPressed() {
        // If another layer sits above this one, returns false so other handlers get the back
        // press; otherwise closes this screen and consumes the event.
        if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly_2))) return false;
        closeReputationScreen();
        return true;
    }
}
