/*
 * Main header animator. It fills the activity header from the current user's data and wires the
 * header's touch targets to navigation. updateData runs the four base-class hooks on a Views
 * wrapper of the header: colors, then texts, then images, then listeners. Colors also refresh the
 * planet button. animateHeader flashes the coin, cash and team value differences in views found
 * through the activity. All user values are read from UserManager at call time, and every click
 * handler navigates through the activity cast to MiInterfaz.
 */
package com.fennenex.commons.commonfragment.animators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.busevents.header.OnHeaderAnimationData;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.TeamValue;
import com.fennenex.core.editteamandmanagername.EditTeamAndManagerNameFragment;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.planetinfo.PlanetInfo;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.worldcupplanetinfo.WorldCupPlanetInfo;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.specialplanet.SpecialPlanet;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.data.user.UserManager;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.listeners.DarkOnTouchListener;
import com.fennenex.tools.Functions;
import com.fennenex.view.ExperienceBar;

import javax.inject.Inject;

public class MainHeaderAnimator extends BaseHeaderAnimator implements HeaderAnimator {

    /**
     * The same Context is cast to MainActivity in animateHeader and to MiInterfaz in every click
     * handler. A Context that is not both types throws ClassCastException.
     */
    private Context activityContext;

    @Inject
    public MainHeaderAnimator(Context activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void animateHeader(View header, OnHeaderAnimationData headerAnimationData) {

        // The container is looked up in the activity's view tree, not under the header argument,
        // which this method never reads.
        LinearLayout animationContainer = (LinearLayout) ((MainActivity) activityContext).findViewById(R.id.activity_main_ll_cabecera_01_anim_container);

        // With no container in the current layout, the method returns and nothing animates.
        if (animationContainer == null) {
            return;
        }

        TextView cabecera_01_tv_presupuesto = (TextView) animationContainer.findViewById(R.id.cabecera_01_tv_presupuesto);
        TextView cabecera_01_tv_escudos = (TextView) animationContainer.findViewById(R.id.cabecera_01_tv_escudos);
        TextView cabecera_01_tv_team_value = (TextView) animationContainer.findViewById(R.id.cabecera_01_tv_team_value);

        // Coins go to the escudos view and cash to the presupuesto view. animateHeaderText skips a
        // zero diff. For example, a coinsDiff of 50 shows "+" and the formatted 50 in green,
        // sliding up into place over 2 s. A negative cashDiff shows red text sliding down. A zero
        // teamValueDiff leaves its view alone.
        animateHeaderText(cabecera_01_tv_escudos, headerAnimationData.getCoinsDiff());
        animateHeaderText(cabecera_01_tv_presupuesto, headerAnimationData.getCashDiff());
        animateHeaderText(cabecera_01_tv_team_value, headerAnimationData.getTeamValueDiff());

    }

    @Override
    public void updateData(View header) {
        // Every hook looks up ids inside the cabecera_cab01 subview through this one shared Views
        // instance.
        final Views v = new Views(header.findViewById(R.id.cabecera_cab01));

        setColors(v);
        setTexts(v);
        loadImages(v);
        attachListeners(v);
    }

    @Override
    protected void loadImages(Views v) {
        // NADA
    }

    @Override
    protected void setColors(Views v) {
        // Only the team value text takes the personalized app color. The experience bar receives
        // the current experience together with the level's min and max bounds.
        int colorApp = Functions.getPersonalizedColor();
        ((TextView)v.get(R.id.cabecera_01_tv_teamvalue)).setTextColor(colorApp);

        ExperienceBar experienceBar = (ExperienceBar)v.get(R.id.cabecera_01_experience_bar);
        experienceBar.setExperience(UserManager.getInstance().getUser().getExperience(), UserManager.getInstance().getUser().getMinLevelExperience(), UserManager.getInstance().getUser().getMaxLevelExperience());

        // Because this runs inside setColors, every updateData also recolors the planet button and
        // shows or hides it.
        refreshPlanetButton(v);
    }

    @Override
    protected void setTexts(Views v) {
        ((TextView)v.get(R.id.cabecera_01_tv_user)).setText(UserManager.getInstance().getUser().getName());
        ((TextView)v.get(R.id.cabecera_01_tv_team_name)).setText(UserManager.getInstance().getUser().getTeamName());
        ((TextView)v.get(R.id.cabecera_01_tv_level)).setText("LEVEL " + UserManager.getInstance().getUser().getLevel());

        // The experience title comes from the localized strings and is uppercased. The value line
        // below it is experience "/" max level experience, for example "350/500". Energy follows
        // the same "current/max" form.
        final String xpText = Lang.get("comun", "experiencia").toUpperCase();
        ((TextView)v.get(R.id.cabecera_01_tv_xp_title)).setText(xpText);

        ((TextView)v.get(R.id.cabecera_01_tv_xp_values)).setText(UserManager.getInstance().getUser().getExperience() + "/" + UserManager.getInstance().getUser().getMaxLevelExperience());

        ((TextView)v.get(R.id.cabecera_01_tv_teamvalue)).setText(Functions.formatNumber(UserManager.getInstance().getUser().getTeamValue()));
        ((TextView)v.get(R.id.cabecera_01_tv_cash)).setText(Functions.formatNumber(UserManager.getInstance().getUser().getCash()));
        ((TextView)v.get(R.id.cabecera_01_tv_coins)).setText(Functions.formatNumber(UserManager.getInstance().getUser().getCoins()));
        ((TextView)v.get(R.id.cabecera_01_tv_energy)).setText(UserManager.getInstance().getUser().getEnergy() + "/" + UserManager.getInstance().getUser().getMaxEnergy());
        ((TextView)v.get(R.id.cabecera_01_tv_playerslots)).setText(UserManager.getInstance().getUser().getRoster().getFootballersCountExcludingCollection() + "/" + UserManager.getInstance().getUser().getMaxRosterFootballers());
        // The player slot count leaves out collection footballers. The planet label shows the name
        // of the planet found by the user's planet id.
        Planet planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
        ((TextView)v.get(R.id.cabecera_01_tv_planet)).setText(planet.getName());
    }

    @Override
    protected void attachListeners(Views v) {
        // One DarkOnTouchListener instance is shared by all six containers. The navigation itself
        // is set separately by the click listeners below.
        DarkOnTouchListener darkOnTouchListener = new DarkOnTouchListener();

        v.get(R.id.cabecera_01_rl_team_value_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_01_rl_playerslots_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_01_rl_coins_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_01_rl_cash_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_01_rl_energy_container).setOnTouchListener(darkOnTouchListener);
        v.get(R.id.cabecera_01_rl_user_container).setOnTouchListener(darkOnTouchListener);

        // Each click handler builds a new fragment and hands it to MiInterfaz.cambiarDeFragment.
        // The user container opens the team and manager name editor.
        v.get(R.id.cabecera_01_rl_user_container).setOnClickListener(view -> {
            EditTeamAndManagerNameFragment editTeamAndManagerNameFragment = new EditTeamAndManagerNameFragment();

            MiInterfaz miInterfaz = (MiInterfaz) activityContext;
            miInterfaz.cambiarDeFragment(editTeamAndManagerNameFragment);

        });

        v.get(R.id.cabecera_01_rl_team_value_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TeamValue().show((MiInterfaz)activityContext, activityContext);
            }
        });

        v.get(R.id.cabecera_01_rl_playerslots_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FichaEquipo fichaEquipo = new FichaEquipo();
                // These arguments point FichaEquipo at the user's own team: rival is false, the
                // franchise id and id are the user's, and actual is 1.
                Bundle args = new Bundle();
                args.putBoolean("rival", false);
                args.putInt("id_franquicia", UserManager.getInstance().getUser().getFranchiseId());
                args.putInt("id", UserManager.getInstance().getUser().getId());
                args.putInt("actual", 1);
                fichaEquipo.setArguments(args);
                ((MiInterfaz) activityContext).cambiarDeFragment(fichaEquipo);
            }
        });

        // The coins, cash and energy containers each open a Shop built for the matching ShopType.
        v.get(R.id.cabecera_01_rl_coins_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MiInterfaz) activityContext).cambiarDeFragment(Shop.newInstance(ShopType.COINS));
            }
        });

        v.get(R.id.cabecera_01_rl_cash_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MiInterfaz) activityContext).cambiarDeFragment(Shop.newInstance(ShopType.CASH));
            }
        });

        v.get(R.id.cabecera_01_rl_energy_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MiInterfaz) activityContext).cambiarDeFragment(Shop.newInstance(ShopType.ENERGY));
            }
        });

        View btnInfoPlanets = v.get(R.id.cabecera_01_tv_planet);

        // 20 dp is converted to pixels, and the int cast truncates any fraction. That value is
        // passed as all four sides to the touch-delegate runnable for the planet label and its
        // parent. The runnable is posted, so it runs later on the UI thread instead of during this
        // call.
        int diff = (int)Functions.convertDpToPixel(20);
        btnInfoPlanets.post(Functions.getTouchDelegateRun((View)btnInfoPlanets.getParent(), btnInfoPlanets, diff, diff, diff, diff));

        // The planet label acts as the button. The fragment it opens is decided at click time by
        // newPlanetInfoFragment.
        btnInfoPlanets.setOnClickListener(view -> ((MiInterfaz) activityContext).cambiarDeFragment(newPlanetInfoFragment()));
    }

    /** The header planet's screen (also opened from the planet-info tutorial). */
    public static CommonFragment newPlanetInfoFragment() {
        SpecialPlanet specialPlanet = SpecialPlanetManager.getInstance().getSpecialPlanet();
        // The flag is true only when the user is on the special planet and that planet's start
        // time has passed, meaning millisUntilStart <= 0.
        boolean showWcPlanetInfo = (UserManager.getInstance().getUser().getPlanetId() == specialPlanet.getSpecialPlanetId() && specialPlanet.getMillisUntilStart() <= 0);

        CommonFragment fragmentToStart;

        // For example, with special planet id 7 and the user on planet 3, this gives
        // WorldCupPlanetInfo.newInstance(false). With the user on 7 and millisUntilStart 0, it
        // gives PlanetInfo. A special id of 0 always gives PlanetInfo.
        if (specialPlanet.getSpecialPlanetId() != 0 && !showWcPlanetInfo) {
            fragmentToStart= WorldCupPlanetInfo.newInstance(false);
        } else {
            fragmentToStart= PlanetInfo.newInstance();
        }
        return fragmentToStart;
    }

    public void refreshPlanetButton(final Views v) {
        // A null Views or a missing planet label leaves the button unchanged, so callers may pass
        // a header without the label.
        if (v == null) {
            return;
        }

        final TextView button = (TextView) v.get(R.id.cabecera_01_tv_planet);

        if (button == null) {
            return;
        }

        // The background is cast to GradientDrawable and filled with the current planet's color.
        // The button is shown only when the planets manager asks for planet info; otherwise it is
        // GONE and takes no layout space.
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        if(drawable != null)
            drawable.setColor(Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId()).getColor());

        if (Config.planetsManager.hasToShowPlanetInfo()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
