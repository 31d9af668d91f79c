/*
 * Runs a six-tab bar on an Android TabHost and keeps one fragment per tab, each in its own
 * placeholder container, swapping them as the selection changes. The constructor takes the
 * TabHost, FragmentManager and context from the ITabManager host, and init then registers the
 * change listener and builds the tab indicators. On each tab change, onTabChanged records the
 * previous and current tab, sends an engagement metric and calls updateTab. updateTab hides the
 * old tab's fragment, shows or creates the new one, and posts a refresh event over EventBus.
 * changeFragment pushes extra screens over the current tab on the back stack, and updateTab pops
 * them again.
 */
package com.fennenex.core.mainactivity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fennenex.busevents.badges.UpdateBadgesMore;
import com.fennenex.busevents.finances.UpdateFinancesButtons;
import com.fennenex.busevents.finances.UpdateFinancesResources;
import com.fennenex.busevents.home.OnOpeningNewFragmentOverHome;
import com.fennenex.busevents.home.UpdateHome;
import com.fennenex.busevents.shop.UpdateShop;
import com.fennenex.busevents.team.UpdateTeam;
import com.fennenex.busevents.transfers.UpdateTransfers;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.finances.Finances;
import com.fennenex.core.home.Home;
import com.fennenex.core.more.More;
import com.fennenex.core.shopselector.ShopSelector;
import com.fennenex.core.team.Team;
import com.fennenex.core.transfers.Transfers;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.externalmetrics.ExternalMetric;
import com.fennenex.externalmetrics.ExternalMetricCategory;
import com.fennenex.externalmetrics.ExternalMetricEventType;
import com.fennenex.externalmetrics.ExternalMetricImpl;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class TabManager implements TabHost.OnTabChangeListener {
    private ITabManager iTabManager;
    private TabHost tabHost;
    /**
     * Both tabs start at HOME, so the first updateTab looks in the tab_1 container for the
     * fragment to hide.
     */
    private TabId previousTab;
    private TabId currentTab;
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Six slots indexed as in getIndexFromTab. newTab fills them during setupTabs, so every entry
     * is null until init has run.
     */
    private TextView[] badgeIcons;
    private ExternalMetric externalMetric;

    public TabManager(ITabManager iTabManager) {
        this.iTabManager = iTabManager;
        this.tabHost = iTabManager.getTabHost();
        this.previousTab = TabId.HOME;
        this.currentTab = TabId.HOME;
        this.fragmentManager = iTabManager.getCustomFragmentManager();
        this.context = iTabManager.getApplicationContext();
        this.badgeIcons = new TextView[6];
        this.externalMetric = new ExternalMetricImpl(iTabManager.getApplicationContext());
    }

    public void init() {
        initializeTabHost();
        setupTabs();
    }

    private void initializeTabHost() {
        setOnTabChangeListener();
    }

    private void setOnTabChangeListener() {
        tabHost.setOnTabChangedListener(this);
        // Runs before setupTabs has added any tab. HOME maps to index 0.
        tabHost.setCurrentTab(getIndexFromTab(currentTab));
    }

    /**
     * Gives the position used by the TabHost and by badgeIcons. It must agree with the addTab
     * order in setupTabs and with getTabFromIndex. A null or unmatched tab falls back to 0.
     */
    private int getIndexFromTab(TabId tab) {
        if (TabId.HOME == tab) {
            return 0;
        } else if (TabId.TRANSFERS == tab) {
            return 1;
        } else if (TabId.TEAM == tab) {
            return 2;
        } else if (TabId.FINANCES == tab) {
            return 3;
        } else if (TabId.SHOP == tab) {
            return 4;
        } else if (TabId.MORE == tab) {
            return 5;
        }

        return 0;
    }


    @Override
    public void onTabChanged(String tabIdString) {
        TabId tab = getTabFromId(tabIdString);

        // currentTab moves into previousTab before updateTab runs, because updateTab hides
        // whatever sits in previousTab's container. Example: HOME to TEAM sets previousTab=HOME,
        // hides the fragment in tab_1, then shows or creates TEAM in tab_3. On a reselect both
        // values are equal, so the same fragment is hidden and then shown again.
        previousTab = currentTab;
        currentTab = tab;

        if (TabId.HOME == tab) {
            updateTab(tab);
            sendExternalMetricEvent("home", "INICIO");
        } else if (TabId.TRANSFERS == tab) {
            sendExternalMetricEvent("transfers", "FICHAJES");
            updateTab(tab);
        } else if (TabId.TEAM == tab) {
            sendExternalMetricEvent("team", "EQUIPO");
            updateTab(tab);
        } else if (TabId.FINANCES == tab) {
            sendExternalMetricEvent("finances", "FINANZAS");
            updateTab(tab);
        } else if (TabId.SHOP == tab) {
            sendExternalMetricEvent("shop", "TIENDA");
            updateTab(tab);
        } else if (TabId.MORE == tab) {
            sendExternalMetricEvent("more", "M\u00c1S");
            updateTab(tab);
            // Only the MORE tab posts this badge event, after its fragment has been shown.
            EventBus.getDefault().post(new UpdateBadgesMore());
        }
    }

    private void sendExternalMetricEvent(String elementName, String caption) {
        Map<String, String> map = new HashMap<>();
        map.put("element_type", "button");
        map.put("element_name", elementName);
        map.put("element_caption", caption);
        map.put("element_position", "tabbar");
        // The payload is the map's toString, in the form {key=value, ...}. A HashMap gives no
        // fixed key order.
        externalMetric.execute(ExternalMetricEventType.UI_ELEMENT_CLICKED.getId(), ExternalMetricCategory.ENGAGEMENT.getId(), map.toString());
    }

    /**
     * Any tag that matches none of the first five values, including null, maps to MORE. The index
     * and placeholder helpers fall back to HOME instead.
     */
    private TabId getTabFromId(String tab) {
        if (TabId.HOME.getValue().equals(tab)) {
            return TabId.HOME;
        } else if (TabId.TRANSFERS.getValue().equals(tab)) {
            return TabId.TRANSFERS;
        } else if (TabId.TEAM.getValue().equals(tab)) {
            return TabId.TEAM;
        } else if (TabId.FINANCES.getValue().equals(tab)) {
            return TabId.FINANCES;
        } else if (TabId.SHOP.getValue().equals(tab)) {
            return TabId.SHOP;
        } else {
            return TabId.MORE;
        }
    }

    /**
     * Each tab owns a separate container id. setupTabs also uses the same ids as the TabSpec
     * content.
     */
    private int getTabPlaceHolder(TabId tab) {
        if (TabId.HOME == tab) {
            return R.id.tab_1;
        } else if (TabId.TRANSFERS == tab) {
            return R.id.tab_2;
        } else if (TabId.TEAM == tab) {
            return R.id.tab_3;
        } else if (TabId.FINANCES == tab) {
            return R.id.tab_4;
        } else if (TabId.SHOP == tab) {
            return R.id.tab_5;
        } else if (TabId.MORE == tab) {
            return R.id.tab_6;
        }

        return R.id.tab_1;
    }

    public void updateTeam() {
        updateTab(TabId.TEAM);
    }

    public void updateFinances() {
        updateTab(TabId.FINANCES);
    }

    public void updateShop() {
        updateTab(TabId.SHOP);
    }

    public void updateMore() {
        updateTab(TabId.MORE);
    }

    private void updateTab(TabId tab) {
        int position = getTabPlaceHolder(tab);
        // Pops every screen pushed over a tab with changeFragment, so a selected tab always
        // returns to its root fragment.
        clearFragmentBackStack();

        // popBackStack is asynchronous. Running pending transactions makes the queued pops finish
        // before findFragmentById looks up the previous tab's fragment.
        fragmentManager.executePendingTransactions();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prevFragment = fragmentManager.findFragmentById(getTabPlaceHolder(previousTab));
        if (prevFragment != null) {
            ft.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);
            // The hide goes in its own transaction, committed before createOrShowFragment builds
            // the show transaction.
            ft.hide(prevFragment).commit();
        }

        createOrShowFragment(tab, position);

        // The per-tab refresh only runs when Config.isTicketAvailable() is true. Otherwise the tab
        // is only shown.
        if (Config.isTicketAvailable()) {
            // The lookup is by the TabId tag. A fragment created in this same call is only
            // committed, not yet executed, so the lookup can return null and the refresh is
            // skipped for that selection.
            final Fragment tabFragment = fragmentManager.findFragmentByTag(tab.getValue());
            if (tabFragment != null) {
                // Both helpers cast to CommonFragment, so every tab fragment must extend it.
                updateCurrentFragmentButtons(tabFragment);
                updateCurrentFragmentHeaderLayout(tabFragment);

                if (tabFragment instanceof Home) {
                    EventBus.getDefault().post(new UpdateHome());
                } else if (tabFragment instanceof Transfers) {
                    EventBus.getDefault().post(new UpdateTransfers());
                } else if (tabFragment instanceof Team) {
                    EventBus.getDefault().post(new UpdateTeam());
                } else if (tabFragment instanceof Finances) {
                    EventBus.getDefault().post(new UpdateFinancesResources());
                    EventBus.getDefault().post(new UpdateFinancesButtons());

                    final Finances finances = (Finances) tabFragment;
                    final boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
                    // The tutorial starts only if a sequence is still pending and no tutorial
                    // layer is already on screen, so two overlays never stack.
                    if (TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen) {
                        finances.launchTutorial(TutorialManager.getInstance().getTutorialFragment());
                        return;
                    }
                } else if (tabFragment instanceof ShopSelector) {
                    EventBus.getDefault().post(new UpdateShop());
                }
            }
        }
    }

    /**
     * The loop re-reads the count on each pass. Because popBackStack only queues, the count does
     * not drop while looping, so exactly one pop is queued per entry. With 3 entries, three pops
     * are queued and run later.
     */
    private void clearFragmentBackStack() {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }

    private void updateCurrentFragmentButtons(Fragment currentFragment) {
        ((CommonFragment) currentFragment).actualizarBotones();
    }

    private void updateCurrentFragmentHeaderLayout(Fragment currentFragment) {
        ((CommonFragment) currentFragment).setCabeceraLayout();
    }

    /**
     * An existing fragment (hidden earlier by updateTab) is shown again under its TabId tag.
     * Otherwise a new instance is created for the tab and placed with replace, which also removes
     * anything else in that container. The transaction is committed even when neither branch adds
     * anything.
     */
    private void createOrShowFragment(TabId tab, int position) {
        Fragment tabFragment = fragmentManager.findFragmentByTag(tab.getValue());

        boolean hasTabFragment = tabFragment != null;
        String tabFragmentName = tab.getValue();

        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);
        if (hasTabFragment) {
            ft.show(tabFragment);
        } else {
            tabFragment = null;

            if (TabId.HOME == tab) {
                tabFragment = new Home();
            } else if (TabId.TRANSFERS == tab) {
                tabFragment = new Transfers();
            } else if (TabId.TEAM == tab) {
                tabFragment = new Team();
            } else if (TabId.FINANCES == tab) {
                tabFragment = new Finances();
            } else if (TabId.SHOP == tab) {
                tabFragment = ShopSelector.newInstance();
            } else if (TabId.MORE == tab) {
                tabFragment = new More();
            }

            if (tabFragment != null) {
                ft.replace(position, tabFragment, tabFragmentName);
            }
        }

        ft.commit();
    }


    //MANEJO DE LAS TABS /////////////////////////////////////////////////////////////////////

    /*Metodo que configura las tabs*/
    private void setupTabs() {
        // setup must come before addTab on a TabHost that is not hosted by a TabActivity. The six
        // addTab calls fix the indices 0 to 5 that getIndexFromTab and getTabFromIndex assume.
        tabHost.setup();
        tabHost.addTab(newTab(TabId.HOME, Lang.get("seccion", "inicio"), R.id.tab_1));
        tabHost.addTab(this.newTab(TabId.TRANSFERS, Lang.get("seccion", "transfers"), R.id.tab_2));
        tabHost.addTab(this.newTab(TabId.TEAM, Lang.get("seccion", "equipo"), R.id.tab_3));
        tabHost.addTab(this.newTab(TabId.FINANCES, Lang.get("seccion", "finanzas"), R.id.tab_4));
        tabHost.addTab(this.newTab(TabId.SHOP, Lang.get("seccion", "tienda"), R.id.tab_5));
        tabHost.addTab(this.newTab(TabId.MORE, Lang.get("seccion", "mas"), R.id.tab_6));

        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            final int tabIndex = i;

            // Acts only on ACTION_UP over the tab that is already current, meaning a reselect.
            // SHOP just clears its back stack; every other tab re-runs onTabChanged to return to
            // its root and refresh. Returning false lets the tab widget still handle the touch
            // itself.
            tabHost.getTabWidget().getChildAt(i).setOnTouchListener((v, event) -> {
                TabId tab = getTabFromIndex(tabIndex);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (tab == getTabFromId(tabHost.getCurrentTabTag())) {
                        if (TabId.SHOP == tab) {
                            clearFragmentBackStack();
                        } else {
                            onTabChanged(tabHost.getCurrentTabTag());
                        }
                    }
                }
                return false;
            });
        }
    }

    /*Metodo auxiliar para crear una nueva tab a partir de los atributos proporcionados*/
    private TabHost.TabSpec newTab(TabId tab, String str, int id) {
        // The parent only supplies layout params. attachToRoot is false because the TabHost
        // attaches the indicator itself.
        View tabIndicator = LayoutInflater.from(context).inflate(
                R.layout.tab_indicator, iTabManager.getTabsViewGroup(), false);
        TextView title = tabIndicator.findViewById(R.id.title);
        title.setText(str.toUpperCase());
        // The badge starts hidden. The same view is kept in badgeIcons so getBadgeTextView can
        // show or color it later.
        tabIndicator.findViewById(R.id.badge_icon).setVisibility(View.GONE);
        ImageView imageView = tabIndicator.findViewById(R.id.icon);

        if (TabId.HOME == tab) {
            badgeIcons[0] = tabIndicator.findViewById(R.id.badge_icon);
            final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(R.drawable.tabbar_icon_1, R.drawable.tabbar_icon_1_white);
            imageView.setImageDrawable(stateListDrawable);
        } else if (TabId.TRANSFERS == tab) {
            badgeIcons[1] = tabIndicator.findViewById(R.id.badge_icon);
            final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(R.drawable.tabbar_icon_2, R.drawable.tabbar_icon_2_white);
            imageView.setImageDrawable(stateListDrawable);
        } else if (TabId.TEAM == tab) {
            badgeIcons[2] = tabIndicator.findViewById(R.id.badge_icon);
            final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(R.drawable.tabbar_icon_3, R.drawable.tabbar_icon_3_white);
            imageView.setImageDrawable(stateListDrawable);
        } else if (TabId.FINANCES == tab) {
            badgeIcons[3] = tabIndicator.findViewById(R.id.badge_icon);
            final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(R.drawable.tabbar_icon_4, R.drawable.tabbar_icon_4_white);
            imageView.setImageDrawable(stateListDrawable);
        } else if (TabId.SHOP == tab) {
            badgeIcons[4] = tabIndicator.findViewById(R.id.badge_icon);
            final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(R.drawable.tabbar_icon_5, R.drawable.tabbar_icon_5_white);
            imageView.setImageDrawable(stateListDrawable);
        } else if (TabId.MORE == tab) {
            badgeIcons[5] = tabIndicator.findViewById(R.id.badge_icon);
            final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(R.drawable.tabbar_icon_6, R.drawable.tabbar_icon_6_white);
            imageView.setImageDrawable(stateListDrawable);
        }

        // The tag is tab.getValue(). onTabChanged receives it and getTabFromId parses it, and it
        // is also the fragment tag used in createOrShowFragment.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab.getValue());
        tabSpec.setIndicator(tabIndicator);
        tabSpec.setContent(id);
        return tabSpec;
    }

    /**
     * A StateListDrawable uses the first state set that matches, so order matters. Pressed and
     * focused give the normal icon, selected gives the white one, and the empty set, added last,
     * catches every other state. Example: a selected tab that is being pressed matches
     * state_pressed first and shows the normal icon.
     */
    private StateListDrawable obtainStateListTabbarIcon(int iconNormalResId, int iconSelectedResId) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                context.getResources().getDrawable(iconNormalResId));
        stateListDrawable.addState(
                new int[]{android.R.attr.state_focused},
                context.getResources().getDrawable(iconNormalResId));
        stateListDrawable.addState(
                new int[]{android.R.attr.state_selected},
                context.getResources().getDrawable(iconSelectedResId));
        stateListDrawable.addState(
                new int[]{},
                context.getResources().getDrawable(iconNormalResId));

        return stateListDrawable;
    }

    /*Metodo para obtener el icono con un borde blanco*/
    private Drawable obtainTintedDrawable(int drawableId) {
        // Builds a blank bitmap of the same size and config, strokes a white rectangle with width
        // / 20 (5 px for a 100 px wide icon), then draws the original on top. The stroke is
        // centred on the rectangle edges, so only about half of it lies inside the bitmap. The
        // original covers the border wherever the original is opaque.
        Resources resources = context.getResources();
        Bitmap original = BitmapFactory.decodeResource(resources, drawableId);
        Bitmap copy = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());

        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId()).getColor();
        int colorOriginal = resources.getColor(R.color.white);

        paint.setColor(colorOriginal);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(original.getWidth() / 20f);

        canvas.drawRect(0, 0, original.getWidth(), original.getWidth(), paint);
        // The reset clears the stroke style and color before the bitmap is drawn, and
        // anti-aliasing is then set again.
        paint.reset();

        paint.setAntiAlias(true);
        canvas.drawBitmap(original, 0, 0, paint);

        BitmapDrawable drawable = new BitmapDrawable(resources, copy);
        return drawable;
    }

    /*Metodo auxiliar para obtener la tab a partir de su indice*/
    private TabId getTabFromIndex(int i) {
        switch (i) {
            case 0:
                return TabId.HOME;

            case 1:
                return TabId.TRANSFERS;

            case 2:
                return TabId.TEAM;

            case 3:
                return TabId.FINANCES;

            case 4:
                return TabId.SHOP;

            case 5:
                return TabId.MORE;
        }

        return TabId.HOME;
    }

    /**
     * Rebuilds each indicator's icon state list from the same resources, so the icons take
     * whatever those drawables resolve to when this is called. Nothing happens before the TabHost
     * or its widget exists.
     */
    public void changeTabColor() {
        if (tabHost != null && tabHost.getTabWidget() != null) {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                ImageView imageView = tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.icon);

                TabId tab = getTabFromIndex(i);
                if (TabId.HOME == tab) {
                    final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(
                            R.drawable.tabbar_icon_1, R.drawable.tabbar_icon_1_white);
                    imageView.setImageDrawable(stateListDrawable);
                } else if (TabId.TRANSFERS == tab) {
                    final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(
                            R.drawable.tabbar_icon_2, R.drawable.tabbar_icon_2_white);
                    imageView.setImageDrawable(stateListDrawable);
                } else if (TabId.TEAM == tab) {
                    final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(
                            R.drawable.tabbar_icon_3, R.drawable.tabbar_icon_3_white);
                    imageView.setImageDrawable(stateListDrawable);
                } else if (TabId.FINANCES == tab) {
                    final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(
                            R.drawable.tabbar_icon_4, R.drawable.tabbar_icon_4_white);
                    imageView.setImageDrawable(stateListDrawable);
                } else if (TabId.SHOP == tab) {
                    final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(
                            R.drawable.tabbar_icon_5, R.drawable.tabbar_icon_5_white);
                    imageView.setImageDrawable(stateListDrawable);
                } else if (TabId.MORE == tab) {
                    final StateListDrawable stateListDrawable = obtainStateListTabbarIcon(
                            R.drawable.tabbar_icon_6, R.drawable.tabbar_icon_6_white);
                    imageView.setImageDrawable(stateListDrawable);
                }
            }
        }
    }

    /**
     * Pushes a fragment over the current tab, in the container the host picks, with the tab's own
     * placeholder passed as the default. replace swaps out what is in that container. add keeps
     * the current fragment and hides it, unless the new fragment reports transparencies, in which
     * case the one underneath stays visible. Either way the entry goes on the back stack, so
     * updateTab's clearFragmentBackStack removes it.
     */
    public void changeFragment(Fragment fragment, boolean replaceFragment) {
        Fragment current = getCurrentFragment();

        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);

        // Pushed fragments are tagged with their class name. getFragmentByTag maps the class names
        // of tab fragments back to TabId tags.
        String tabFragmentName = fragment.getClass().getName();
        int position = iTabManager.getCurrentPlaceHolder(fragment,getTabPlaceHolder(currentTab));

        if (replaceFragment) {
            ft.replace(position, fragment, tabFragmentName);
        } else {
            stopHomeTimerUpdatesForPerformance();
            if (current != null && !((CommonFragment) fragment).hasTransparencies()) {
                ft.hide(current);
            }
            ft.add(position, fragment, tabFragmentName);
        }
        ft.addToBackStack(null);
        // Unlike commit, this does not throw after the host has saved its state, but the change
        // may then be missing from the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Only called on the add path, where the previous fragment stays alive underneath. It posts
     * the event only when the fragment in the current container is Home.
     */
    private void stopHomeTimerUpdatesForPerformance() {
        if (getCurrentFragment() instanceof Home) {
            EventBus.getDefault().post(new OnOpeningNewFragmentOverHome());
        }
    }

    /**
     * Looks only in the current tab's own placeholder. A fragment that changeFragment put in a
     * different container is therefore not returned.
     */
    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(getTabPlaceHolder(currentTab));
    }

    /**
     * Tab fragments are tagged with TabId values, not class names, so a tab fragment's class name
     * is translated first. Any other tag, such as a pushed fragment's class name, is looked up
     * unchanged.
     */
    public Fragment getFragmentByTag(String tag) {

        if (Home.class.getName().equals(tag)) {
            tag = TabId.HOME.getValue();
        } else if (Transfers.class.getName().equals(tag)) {
            tag = TabId.TRANSFERS.getValue();
        } else if (Team.class.getName().equals(tag)) {
            tag = TabId.TEAM.getValue();
        } else if (Finances.class.getName().equals(tag)) {
            tag = TabId.FINANCES.getValue();
        } else if (ShopSelector.class.getName().equals(tag)) {
            tag = TabId.SHOP.getValue();
        } else if (More.class.getName().equals(tag)) {
            tag = TabId.MORE.getValue();
        }

        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Null until setupTabs has filled the slot. An unknown tab resolves to index 0, the HOME
     * badge.
     */
    public TextView getBadgeTextView(TabId tab) {
        final int id = getIndexFromTab(tab);
        return badgeIcons[id];
    }

    /**
     * Sets every badge to grey and then only the given tab's badge to white. All six slots must
     * already be filled by setupTabs.
     */
    void changeSelectedIconHighlight(TabId tab) {
        for (TextView badgeIcon : badgeIcons) {
            badgeIcon.setTextColor(context.getResources().getColor(R.color.icon_grey));
        }

        getBadgeTextView(tab).setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * The host supplies the context, fragment manager, TabHost and tab container.
     * getCurrentPlaceHolder decides which container id changeFragment uses.
     */
    public interface ITabManager {
        Context getApplicationContext();

        FragmentManager getCustomFragmentManager();

        int getCurrentPlaceHolder(Fragment fragment, int initialPosition);

        TabHost getTabHost();

        ViewGroup getTabsViewGroup();
    }
}
