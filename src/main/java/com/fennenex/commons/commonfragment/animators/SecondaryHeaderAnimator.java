/*
 * Drives the secondary header strip of the main activity. updateData fills in the current user's
 * team value, energy or franchise-battle tickets, cash, coins, level and roster count, then sets
 * up touch feedback and navigation on the header containers. animateHeader plays text animations
 * for the four resource diffs carried by a header event. Both paths read the user from UserManager
 * and cast the injected context to MainActivity or MiInterfaz. isFranchiseBattle checks the
 * fragment on screen to decide whether the energy slot shows tickets and where a tap on it goes.
 */
package com.fennenex.commons.commonfragment.animators;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.busevents.header.OnHeaderAnimationData;
import com.fennenex.core.Alineacion;
import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.TeamValue;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.tickets.FranchiseBattleTicketsFragment;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.listeners.DarkOnTouchListener;
import com.fennenex.tools.Functions;

import java.util.Locale;

import javax.inject.Inject;

public class SecondaryHeaderAnimator extends BaseHeaderAnimator implements HeaderAnimator {

    /**
     * Injected activity context. Every view lookup and navigation call casts it to MainActivity or
     * MiInterfaz, so it must implement both.
     */
    private Context activityContext;

    @Inject
    public SecondaryHeaderAnimator(Context activityContext) {
        this.activityContext = activityContext;
    }

    
    @Override
    public void animateHeader(View view, OnHeaderAnimationData onHeaderAnimationData) {
        // Looks up the animation container in the whole activity layout, not in the view passed
        // in. If the layout has no such container, the method returns without animating anything.
        LinearLayout headerAnimContainer = (LinearLayout) ((MainActivity) activityContext)
                .findViewById(R.id.activity_main_ll_cabecera_02_anim_container);
        if (null == headerAnimContainer) return;
        TextView tvBudget = (TextView) headerAnimContainer.findViewById(R.id.cabecera_02_tv_presupuesto);
        TextView tvCoins = (TextView) headerAnimContainer.findViewById(R.id.cabecera_02_tv_escudos);
        TextView tvTeamValue = (TextView) headerAnimContainer.findViewById(R.id.cabecera_02_tv_team_value);
        TextView tvEnergy = (TextView) headerAnimContainer.findViewById(R.id.cabecera_02_tv_energia);

        // Each field is paired with its own diff: coins with the escudos view, cash with the
        // presupuesto view, energy with the energia view and team value with the team value view.
        // animateHeaderText from the base class performs each animation.
        animateHeaderText(tvCoins, onHeaderAnimationData.getCoinsDiff());
        animateHeaderText(tvBudget, onHeaderAnimationData.getCashDiff());
        animateHeaderText(tvEnergy, onHeaderAnimationData.getEnergyDiff());
        animateHeaderText(tvTeamValue, onHeaderAnimationData.getTeamValueDiff());
    }

    
    @Override
    public void updateData(View view) {
        // Wraps the header root found under the given view, then runs colors, texts, images and
        // listeners in that order. loadImages is empty in this class, so only the other three
        // steps change anything.
        Views v = new Views(view.findViewById(R.id.cabecera_cab02));
        setColors(v);
        setTexts(v);
        loadImages(v);
        attachListeners(v);
    }

    
    @Override
    protected void setColors(Views v) {
        // Only the team value text takes the personalized color here. The roster count gets the
        // same color later, through HTML markup in loadRoosterNumber.
        int colorPersonalizado = Functions.getPersonalizedColor();
        ((TextView) v.get(R.id.cabecera_02_tv_team_value)).setTextColor(colorPersonalizado);
    }

    
    @Override
    protected void setTexts(Views v) {

        // VALOR DEL EQUIPO -------------------------------------------------------------------------------
        ((TextView) v.get(R.id.cabecera_02_tv_team_value)).setText(Functions.formatNumber(UserManager.getInstance().getUser().getTeamValue()));

        // VALOR DE LA ENERGIA
        if (isFranchiseBattle()) {
            // In franchise-battle mode the slot shows tickets over the configured maximum and
            // swaps in the tickets icon. For example, 3 tickets with Config.config_max_tickets of
            // 5 renders "3/5".
            String energy = String.format(Locale.getDefault(), "%d/%d", UserManager.getInstance().getUser().getTickets(), Config.config_max_tickets);
            ((TextView) v.get(R.id.cabecera_02_tv_energy)).setText(energy);
            ((ImageView) v.get(R.id.cabecera_02_iv_energy)).setImageResource(R.drawable.icon_tickets_popup);
        } else {
            // Outside franchise battles, energy and max energy are turned into strings and shown
            // as, for example, "40/100" with the energy icon.
            String energyValue = "" + UserManager.getInstance().getUser().getEnergy();
            String maxEnergyValue = "" + UserManager.getInstance().getUser().getMaxEnergy();
            ((TextView) v.get(R.id.cabecera_02_tv_energy)).setText(String.format("%s/%s", energyValue, maxEnergyValue));
            ((ImageView) v.get(R.id.cabecera_02_iv_energy)).setImageResource(R.drawable.icon_energy_header);
        }

        // VALOR EN METALICO
        ((AppCompatTextView) v.get(R.id.cabecera_02_tv_cash)).setText(Functions.formatNumber(UserManager.getInstance().getUser().getCash()));

        // VALOR EN TRADING CARDS
        ((AppCompatTextView) v.get(R.id.cabecera_02_tv_coins)).setText(Functions.formatNumber(UserManager.getInstance().getUser().getCoins()));

        // NIVEL DEL USUARIO
        View level = v.get(R.id.cabecera_02_tv_level);
        // The level view may be absent from this layout, so a missing view is skipped instead of
        // cast. When present, it reads "LEVEL " followed by the user's level.
        if (level != null) {
            ((TextView) level).setText(String.format("LEVEL %s", UserManager.getInstance().getUser().getLevel()));
        }

        // NUMERO DE JUGADORES EN LA PLANTILLA
        this.loadRoosterNumber(v.get(R.id.cabecera_02_ll_roster));
    }

    //region private functions

    /**
     * Set the roster value
     *
     * @param viewLayoutRoster to update
     */
    private void loadRoosterNumber(View viewLayoutRoster) {
        // The count leaves out collection footballers and is shown against the roster's maximum
        // size.
        int footballers = UserManager.getInstance().getUser().getRoster().getFootballersCountExcludingCollection();
        int maxRoster = UserManager.getInstance().getUser().getRoster().getMaxNumberOfFootballersInRoster();
        // Masking with 0xFFFFFF drops the alpha byte so the color prints as exactly six hex
        // digits. For example, 0xFF1A2B3C becomes "#1A2B3C".
        String color = String.format("#%06X", (0xFFFFFF & Functions.getPersonalizedColor()));
        // Only the current count is wrapped in the font tag, giving for example "<font
        // color='#1A2B3C'>18</font>/25". Html.fromHtml turns this into spans, so the count alone
        // is colored.
        String csb = String.format(Locale.getDefault(), "<font color='%s'>%d</font>/%d", color, footballers, maxRoster);
        // The text view is looked up inside the roster layout passed in, not in the whole header.
        TextView textView = viewLayoutRoster.findViewById(R.id.cabecera_02_tv_roster);
        textView.setText(Html.fromHtml(csb), TextView.BufferType.SPANNABLE);
    }
    //endregion

    //region Listeners section

    @Override
    protected void loadImages(Views v) {
    }

    
    @Override
    protected void attachListeners(Views v) {
        // A single DarkOnTouchListener instance is shared by the four containers for press
        // feedback. The click listeners below handle navigation separately.
        final DarkOnTouchListener darkOnTouchListener = new DarkOnTouchListener();
        v.get(R.id.cabecera_02_rl_team_value_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_02_rl_coins_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_02_rl_cash_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_02_rl_energy_container).setOnTouchListener(darkOnTouchListener);

        // Tapping team value shows TeamValue through the activity. Tapping coins switches to a
        // Shop built with ShopType.COINS.
        v.get(R.id.cabecera_02_rl_team_value_container).setOnClickListener(v1 -> {
            new TeamValue().show((MiInterfaz) activityContext, activityContext);
        });
        v.get(R.id.cabecera_02_rl_coins_container).setOnClickListener(v1 -> {
            ((MiInterfaz) activityContext).cambiarDeFragment(Shop.newInstance(ShopType.COINS));
        });

        // The back arrow gets a finish handler only when the current fragment is not Alineacion.
        // On that screen the arrow keeps whatever click listener it already had.
        if (!(((MiInterfaz) activityContext).getCurrentFragment() instanceof Alineacion)) {
            v.get(R.id.cabecera_02_iv_arrowleft).setOnClickListener(v1 -> {
                ((MiInterfaz) activityContext).finishFragment();
            });
        }

        // Opens FichaEquipo for the user's own team, passing rival false, actual 1, and the user's
        // franchise id and user id as arguments.
        v.get(R.id.cabecera_02_ll_roster).setOnClickListener(v1 -> {
            FichaEquipo fichaEquipo = new FichaEquipo();
            Bundle bundle = new Bundle();
            bundle.putBoolean("rival", false);
            bundle.putInt("actual", 1);
            bundle.putInt("id_franquicia", UserManager.getInstance().getUser().getFranchiseId());
            bundle.putInt("id", UserManager.getInstance().getUser().getId());
            fichaEquipo.setArguments(bundle);
            ((MiInterfaz) activityContext).cambiarDeFragment(fichaEquipo);
        });
        v.get(R.id.cabecera_02_rl_cash_container).setOnClickListener(v1 -> {
            ((MiInterfaz) activityContext).cambiarDeFragment(Shop.newInstance(ShopType.CASH));
        });
        // isFranchiseBattle is checked again at tap time, so the target follows the fragment shown
        // at that moment. In a franchise battle it opens the tickets fragment; otherwise it opens
        // the energy shop.
        v.get(R.id.cabecera_02_rl_energy_container).setOnClickListener(v1 -> {
            if (isFranchiseBattle()) {
                ((MiInterfaz) activityContext).cambiarDeFragment(FranchiseBattleTicketsFragment.newInstance());
            } else {
                ((MiInterfaz) activityContext).cambiarDeFragment(Shop.newInstance(ShopType.ENERGY));
            }
        });
    }
    //endregion

    //region private functions

    /**
     * Check if is franchise battle fragment or a challenge result of a franchise battle
     *
     * @return true if is franchise battle or false otherwise
     */
    private boolean isFranchiseBattle() {
        // Returns true for a FranchiseBattle fragment. A RetosResultado fragment returns true only
        // when it reports itself as a franchise battle. Any other fragment, including null,
        // returns false because instanceof fails.
        if (((MiInterfaz) activityContext).getCurrentFragment() instanceof FranchiseBattle) {
            return true;
        } else if (((MiInterfaz) activityContext).getCurrentFragment() instanceof RetosResultado) {
            RetosResultado fragment = (RetosResultado) (((MiInterfaz) activityContext).getCurrentFragment());
            return fragment.isFranchiseBattle();
        }
        return false;
    }
    //endregion

}
