/*
 * Presenter for a shop screen that serves four stores (cash, coins, energy and equipment
 * power-ups) by driving a passive ShopView and receiving results from interactors through the
 * callback interfaces it implements. initialize() is the central setup step: it fills texts and
 * the header, resets the sub-tabs, shows the info bar that fits the shop type, then either shows
 * the items it already holds or calls fetchData(), whose interactor later calls back into
 * onGetEnergiesSuccess, onGetBoostersSuccess or onGetShopItems. Header clicks change shopType,
 * clear the item list and run initialize() again. A purchase goes from click to confirmation
 * dialog to balance check to BuyItemShopImpl, ending in onBoughtItemShop, which refreshes the view
 * and posts EventBus events. The filter, the item lists and the three current-tab fields are
 * shared by all of these paths, and view is only usable after initialize() has assigned it.
 */
package com.fennenex.core.shop.presenter;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.entities.FreeCashType;
import com.fennenex.ads.model.entities.FreeEnergyType;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.shop.OnConnectItemClick;
import com.fennenex.busevents.shop.OnShopSelectorRefresh;
import com.fennenex.busevents.tutorial.OnTutorialEquipmentPurchased;
import com.fennenex.core.shop.interactor.BuyItemShop;
import com.fennenex.core.shop.interactor.BuyItemShopImpl;
import com.fennenex.core.shop.interactor.GetBoosters;
import com.fennenex.core.shop.interactor.GetBoostersImpl;
import com.fennenex.core.shop.interactor.GetEnergies;
import com.fennenex.core.shop.interactor.GetEnergiesImpl;
import com.fennenex.core.shop.interactor.GetShopItemsSkuDetails;
import com.fennenex.core.shop.interactor.GetShopItemsSkuDetailsImpl;
import com.fennenex.core.shop.model.FreeCoinsType;
import com.fennenex.core.shop.model.ShopFilter;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shop.model.shopentity.ShopEntity;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for every interactor it starts, so each callback assumes
 * initialize() has already assigned view.
 */
public class ShopPresenterImpl extends BasePresenterImpl implements ShopPresenter,
		BuyItemShop.Callback, GetEnergies.Callback, GetBoosters.Callback,
		GetShopItemsSkuDetails.Callback {
	//Constants
	private static final int TEXT_COLOR_ENABLED = 0xFF343B3B;
	private static final int TEXT_COLOR_DISABLED = 0xFFCBCBCB;
	/**
	 * Tab background colors; the selected tab always gets TAB_COLOR_ENABLED with
	 * TEXT_COLOR_ENABLED, and the other tab gets both disabled values, as set in updateCashTab,
	 * updateCoinsTab and updateEnergyTab.
	 */
	private static final int TAB_COLOR_ENABLED = 0xFFE3E3E3;
	private static final int TAB_COLOR_DISABLED = 0xFF3A3A3A;

	//Variables
	private ShopView view;
	/**
	 * Position filter used by most refresh calls; it starts at ALL and is not reset by header
	 * switches, so a chosen position survives a change of shop type.
	 */
	private ShopFilter filter;
	private ShopType shopType;
	/**
	 * One-shot request to open the free tab; it is cleared only inside the CASH, COINS and ENERGY
	 * branches of initialize(), so for an EQUIPMENT shop it stays set and fires after the first
	 * header switch to one of those types.
	 */
	private boolean hasToOpenFreeAgents;
	/**
	 * Holds the constructor's list until onGetBoostersSuccess replaces it; header clicks clear it
	 * in place, which also empties the caller's list and, while they are the same object,
	 * cachedEnergiesShopItems.
	 */
	private List<ShopItem> shopItems;
	private List<ShopItem> cachedEnergiesShopItems;
	/**
	 * Null until the first updateXTab call, which therefore always applies; afterwards an update
	 * to the tab already shown returns early.
	 */
	private COINSTAB currentCoinsTab;
	private ENERGYTAB currentEnergyTab;
	private CASHTAB currentCashTab;

	/**
	 * Sub-tabs of the coins, energy and cash stores: a paid list shown in the main adapter and a
	 * free list with its own adapter.
	 */
	private enum COINSTAB {
		BUY_COINS,
		FREE_COINS }

	private enum ENERGYTAB {
		BUY_ENERGY,
		FREE_ENERGY }

	private enum CASHTAB {
		BUY_CASH,
		FREE_CASH }

	/**
	 * shopItems may be null or empty, in which case initialize() fetches data. The energy cache
	 * starts as the same list object, so clearing shopItems on a header switch empties it too.
	 * Example: opened on COINS with items, then switched to ENERGY, the cache is empty and
	 * energies are fetched. Once onGetEnergiesSuccess stores its own list, switching ENERGY to
	 * COINS and back reuses that cached list without a fetch.
	 */
	public ShopPresenterImpl(ShopType shopType, List<ShopItem> shopItems, boolean hasToOpenFreeAgents) {
		this.shopType = shopType;
		this.shopItems = shopItems;
		filter = ShopFilter.ALL;
		this.hasToOpenFreeAgents = hasToOpenFreeAgents;
		cachedEnergiesShopItems = shopItems;
	}

    @Override
    public void initialize() {
        // Narrows the base-class view; every other method dereferences this field, so nothing else
        // may run before this line.
        view = (ShopView)super.view;
        view.reloadAdapter(shopType);

        loadTexts();

        updateHeader();

        // Resets each family to its paid tab; if a family is already on that tab the call returns
        // early without touching the view.
        updateCashTab(CASHTAB.BUY_CASH);
        updateCoinsTab(COINSTAB.BUY_COINS);
        updateEnergyTab(ENERGYTAB.BUY_ENERGY);

        //Mostramos/Ocultamos el boton de filtro
        if(ShopType.EQUIPMENT == shopType) {
            view.showFilterButton();
        } else {
            view.hideFilterButton();
        }

        //Ojo con el orden de execución!!!
        if(ShopType.CASH == shopType) {
            view.showInfoBarCash();
            view.hideInfoBarNormal();
            view.hideInfoBarEnergy();
            view.hideInfoBarCoins();

            view.refreshCashItems(AdsManagerSingleton.getInstance().getFreeCash());

            // Consumes the flag before switching tabs so a later initialize() for this or another
            // type does not open the free tab again.
            if(hasToOpenFreeAgents) {
                hasToOpenFreeAgents = false;
                updateCashTab(CASHTAB.FREE_CASH);
            }

            loadPremiumLayerIfNeeded();

            AttributionManager.getInstance().trackEvent("buy_cash_open");
        } else if(ShopType.COINS == shopType) {
            view.showInfoBarCoins();
            view.hideInfoBarNormal();
            view.hideInfoBarEnergy();
            view.hideInfoBarCash();

            view.refreshCoinsItems(AdsManagerSingleton.getInstance().getFreeCoins());

            if(hasToOpenFreeAgents) {
                hasToOpenFreeAgents = false;
                updateCoinsTab(COINSTAB.FREE_COINS);
            }

            loadPremiumLayerIfNeeded();

            AttributionManager.getInstance().trackEvent("buy_coins_open");
        } else if(ShopType.ENERGY == shopType) {
            view.showInfoBarEnergy();
            view.hideInfoBarNormal();
            view.hideInfoBarCoins();
            view.hideInfoBarCash();

            view.refreshEnergyItems(AdsManagerSingleton.getInstance().getFreeEnergy());

            if(hasToOpenFreeAgents) {
                hasToOpenFreeAgents = false;
                updateEnergyTab(ENERGYTAB.FREE_ENERGY);
            }

            // Energy uses its own premium helper, which never shows the premium layer and only
            // toggles the info bar.
            loadPremiumLayerForEnergyIfNeeded();
        } else {
            view.hideInfoBarCash();
            view.hideInfoBarCoins();
            view.hideInfoBarEnergy();
            view.showInfoBarNormal();
        }

        //Cargamos los articulos de la tienda correspondiente
        if(shopItems == null || shopItems.size() <= 0) {
            fetchData();
        } else {
            view.cancelRookiePromotionTimer();
            view.startShopTimer();
            view.refresh(filter, shopType, shopItems);

            if(ShopType.EQUIPMENT == shopType) {
                loadTutorial();
            }
        }  
    }

    /**
     * Always hides the premium text first; premium users lose the info bar, others get it.
     */
    private void loadPremiumLayerForEnergyIfNeeded() {
        view.hidePremiumTextLayer();

        if(UserManager.getInstance().getPremiumUser().isPremiumUser()) {
            view.hideInfoBar();
        } else {
            view.showInfoBar();
        }
    }

    /**
     * Premium users see the premium layer in place of the info bar; non-premium users see the info
     * bar and no premium text.
     */
    private void loadPremiumLayerIfNeeded() {
        if(UserManager.getInstance().getPremiumUser().isPremiumUser()) {
            view.hideInfoBar();
            view.showPremiumLayer();
        } else {
            view.showInfoBar();
            view.hidePremiumTextLayer();
        }
    }

    /**
     * Starts the loader for the current shop type; the tutorial flag read here is passed to the
     * energy and booster interactors so they can serve tutorial content. Loading is shown before
     * each interactor runs and hidden by its callback.
     */
    private void fetchData() {
        boolean hasUndoneSequence = TutorialManager.getInstance().hasUndoneSequence();
        boolean isCash = ShopType.CASH == shopType;
        boolean isCoins = ShopType.COINS == shopType;

        if(ShopType.ENERGY == shopType) {
            view.cancelRookiePromotionTimer();
            view.startShopTimer();

            // A non-empty cache is replayed through the success callback, so the view is refreshed
            // without a loading indicator or a request.
            if(cachedEnergiesShopItems != null && cachedEnergiesShopItems.size() > 0) {
                onGetEnergiesSuccess(cachedEnergiesShopItems);
            } else {
                view.showLoading();

                GetEnergies getEnergies = new GetEnergiesImpl();
                getEnergies.execute(hasUndoneSequence, this);
            }
        } else if(ShopType.EQUIPMENT == shopType) {
            view.cancelRookiePromotionTimer();
            view.startShopTimer();
            view.showLoading();

            GetBoosters getBoosters = new GetBoostersImpl();
            getBoosters.execute(hasUndoneSequence, this);
        } else if(isCoins || isCash) {
            // Coins and cash stores stop the shop timer; only the cash branch below also cancels
            // the rookie promotion timer.
            view.cancelShopTimer();

            // Premium users fetch nothing for coins or cash, leaving the premium layer set by
            // loadPremiumLayerIfNeeded on screen.
            if(!UserManager.getInstance().getPremiumUser().isPremiumUser()) {
                view.showLoading();

                GetShopItemsSkuDetails getShopItemsSkuDetails = new GetShopItemsSkuDetailsImpl();
                getShopItemsSkuDetails.execute(shopType, this);


                if(isCash) {
                    view.cancelRookiePromotionTimer();
                    view.cancelShopTimer();
                }
            }
        }
    }

    /**
     * Sets every label through Lang lookups; the shop-type switch has no default, so any other
     * type leaves the title unchanged.
     */
    private void loadTexts() {
        view.setFilterText(Lang.get("comun", "posicion"));
        view.setFilterAllText(Lang.get("comun", "todos"));
        view.setFilterGoalkeeperText(Lang.get("comun", "portero"));
        view.setFilterDefenseText(Lang.get("comun", "defensa"));
        view.setFilterMidfielderText(Lang.get("comun", "medio"));
        view.setFilterForwardText(Lang.get("comun", "delantero"));
        switch (shopType) {
            case COINS:
                view.setShopTypeText(Lang.get("comun", "escudos"));
                break;
            case CASH:
                view.setShopTypeText(Lang.get("comun", "cash"));
                break;
            case EQUIPMENT:
                view.setShopTypeText(Lang.get("shop", "powerups"));
                break;
            case ENERGY:
                view.setShopTypeText(Lang.get("shop", "energia"));
                break;
        }

        view.setBuyCoinsInfoBarText(Lang.get("shieldcash", "comprar_escudos"));
        view.setFreeCoinsInfoBarText(Lang.get("shieldcash", "escudos_gratis"));

        view.setBuyEnergyInfoBarText(Lang.get("shieldcash", "comprar_energia"));
        view.setFreeEnergyInfoBarText(Lang.get("shieldcash", "energia_gratis"));

        view.setBuyCashInfoBarText(Lang.get("shieldcash", "cash"));
        view.setFreeCashInfoBarText(Lang.get("shieldcash", "cash_gratis"));

        view.setPremiumUserLayerText(Lang.get("shop", "premium_user_layer"));
    }

    /**
     * Energy shows as current over maximum, for example 7 and 10 give "7/10", while cash, coins
     * and team value go through Functions.formatNumber.
     */
    private void updateHeader() {
        view.setHeaderCashText(Functions.formatNumber(UserManager.getInstance().getUser().getCash()));
        view.setHeaderCoinsText(Functions.formatNumber(UserManager.getInstance().getUser().getCoins()));
        view.setHeaderEnergyText(String.format("%s/%s",
                UserManager.getInstance().getUser().getEnergy(),
                UserManager.getInstance().getUser().getMaxEnergy()));
        view.setHeaderTeamValueText(Functions.formatNumber(UserManager.getInstance().getUser().getTeamValue()));
    }

	/**
	 * Does nothing when the cash store is already open; otherwise the item list is cleared in
	 * place so initialize() sees it empty and fetches cash items.
	 */
	@Override
	public void onHeaderCashClick() {
        if(ShopType.CASH == shopType) {
            return;
        }

        shopType = ShopType.CASH;
        if(shopItems != null) {
            shopItems.clear();
        }

        initialize();
	}

	/**
	 * Same switch as the cash header, for the coins store.
	 */
	@Override
	public void onHeaderCoinsClick() {
        if(ShopType.COINS == shopType) {
            return;
        }

        shopType = ShopType.COINS;
        if(shopItems != null) {
            shopItems.clear();
        }

        initialize();
	}

	/**
	 * Same switch for energy; fetchData then serves the energy cache if it still holds items.
	 */
	@Override
	public void onHeaderEnergyClick() {
        if(ShopType.ENERGY == shopType) {
            return;
        }

        shopType = ShopType.ENERGY;
        if(shopItems != null) {
            shopItems.clear();
        }

        initialize();
	}

	@Override
	public void onHeaderTeamValueClick() {
        view.launchTeamValue();
	}

	@Override
	public void onCloseClick() {
        view.closeFragment();
	}

	/**
	 * Toggles the position filter panel according to its current visibility.
	 */
	@Override
	public void onFilterClick() {
        if(view.isFilterVisible()) {
            view.hideFilter();
        } else {
            view.showFilter();
        }
	}

	/**
	 * Each position click closes the panel and redraws shopItems, the list held here, with the new
	 * filter.
	 */
	@Override
	public void onAllFilterClick() {
        view.hideFilter();
        filter = ShopFilter.ALL;
        view.refresh(filter, shopType, shopItems);
	}

	@Override
	public void onGoalkeeperFilterClick() {
        view.hideFilter();
        filter = ShopFilter.GOALKEEPER;
        view.refresh(filter, shopType, shopItems);
	}

	@Override
	public void onDefenseFilterClick() {
        view.hideFilter();
        filter = ShopFilter.DEFENSE;
        view.refresh(filter, shopType, shopItems);
	}

	@Override
	public void onMidfielderFilterClick() {
        view.hideFilter();
        filter = ShopFilter.MIDFIELDER;
        view.refresh(filter, shopType, shopItems);
	}

	@Override
	public void onForwardFilterClick() {
        view.hideFilter();
        filter = ShopFilter.FORWARD;
        view.refresh(filter, shopType, shopItems);
	}

	/**
	 * Only asks for confirmation; the purchase itself starts in onBuyShopItemConfirmed.
	 */
	@Override
	public void onBuyShopItemClick(ShopItem shopItem) {
        view.showBuyConfirmationDialog(shopItem);
	}

    /**
     * Shows loading before the interactor starts; onBoughtItemShop hides it on success.
     */
    private void buyShopItem(ShopItem shopItem, boolean hasUndoneSequence) {
        BuyItemShop buyItem = new BuyItemShopImpl();
        view.showLoading();
        buyItem.execute(shopType, shopItem, hasUndoneSequence, this);
    }

	/**
	 * Redraws with the item list returned by the purchase, then tells the shop selector and the
	 * tutorial over EventBus. The tutorial event is posted for every purchase, whatever the store.
	 */
	@Override
	public void onBoughtItemShop(ShopEntity shopEntity) {
        //Escondemos el loading
        view.hideLoading();

        view.refresh(filter, shopType, shopEntity.getUpdatedShopItems());

        //Actualizamos el selector de tienda
        EventBus.getDefault().post(new OnShopSelectorRefresh(shopEntity));
        EventBus.getDefault().post(new OnTutorialEquipmentPurchased());
        //Mostramos el dialogo de compra satisfactoria
        view.showBuyMessage(shopEntity.getBuyMessage());

        if(shopType.equals(ShopType.EQUIPMENT))
            AttributionManager.getInstance().trackEvent("powerup_bought");
	}

	@Override
	public void onHeaderDataUpdate() {
        updateHeader();
	}

	/**
	 * Currency type 1 is checked against coins and 2 against cash, both compared with the item
	 * value. Example: 500 coins and a value of 300 buys; a value of 600 shows the not-enough-coins
	 * message. Any other currency type only closes the dialog.
	 */
	@Override
	public void onBuyShopItemConfirmed(ShopItem shopItem) {
        //Escondemos el dialogo de confirmacion de la compra
        view.hideBuyConfirmationDialog();

        //1 = COINS, 2 = CASH
        boolean isCoins = 1 == shopItem.getCurrencyType() ? true : false;
        boolean isCash = 2 == shopItem.getCurrencyType() ? true : false;

        boolean hasUndoneSequence = TutorialManager.getInstance().hasUndoneSequence();
        boolean hasEnoughCoins = UserManager.getInstance().getUser().getCoins() >= shopItem.getValue();
        boolean hasEnoughtCash = UserManager.getInstance().getUser().getCash() >= shopItem.getValue();

        //Si tiene secuencia pendiente lo dejamos pasar
        if(hasUndoneSequence) {
            buyShopItem(shopItem, hasUndoneSequence);
            return;
        }

        //Si no tiene secuencia pendiente hago las comprobaciones correspondientes
        if((isCash && hasEnoughtCash) || (isCoins && hasEnoughCoins)) {
            buyShopItem(shopItem, hasUndoneSequence);
        } else if(isCash) {
            view.showNoEnoughCashMessage();
        } else if(isCoins) {
            view.showNoEnoughCoinsMessage();
        }
	}

	/**
	 * Also reached directly from fetchData with cached items. A null result becomes an empty list
	 * so refresh never gets null; the result is cached but not stored in shopItems.
	 */
	@Override
	public void onGetEnergiesSuccess(List<ShopItem> shopItems) {
        //Escondemos el loading
        view.hideLoading();

        //Si la respuesta es nula creamos una lista vacia por defecto
        if(shopItems == null)
            shopItems = new ArrayList<>();

        //Cacheamos los energies por si hiciera falta
        cachedEnergiesShopItems = shopItems;

        //Cargamos el adapter correspondiente en la vista
        view.refresh(filter, shopType, shopItems);
	}

	/**
	 * Null becomes an empty list; the result is kept in shopItems so filter clicks redraw it, then
	 * the tutorial check runs.
	 */
	@Override
	public void onGetBoostersSuccess(List<ShopItem> shopItems) {
        //Escondemos el loading
        view.hideLoading();

        if(shopItems == null)
            shopItems = new ArrayList<>();

        this.shopItems = shopItems;

        //Cargamos el adapter correspondiente en la vista
        view.refresh(filter, shopType, shopItems);

        //Lanzamos el tutorial si es necesario
        loadTutorial();
	}

    /**
     * Acts only when no tutorial layer is on screen; a general pending sequence takes precedence
     * over the shop-specific one.
     */
    private void loadTutorial() {
        if(!TutorialManager.getInstance().hasLayerOnScreen()) {
            if(TutorialManager.getInstance().hasUndoneSequence()) {
                view.launchTutorial();
            } else if(TutorialManager.getInstance().hasUndoneSequence(SequenceType.SHOP)) {
                view.launchShopTutorial();
            }
        }
    }

	/**
	 * Redraws with filter ALL and the type reported by the interactor rather than the fields;
	 * these items are not stored here.
	 */
	@Override
	public void onGetShopItems(ShopType shopType, List<ShopItem> shopItems) {
        view.hideLoading();
        view.refresh(ShopFilter.ALL, shopType, shopItems);
	}

	/**
	 * Billing success and error both only clear the loading indicator.
	 */
	@Override
	public void onBillingProccessSuccess() {
        view.hideLoading();
	}

	@Override
	public void onBillingProccessError() {
        view.hideLoading();
	}

	/**
	 * Hands the product id to the view, which runs the billing purchase flow.
	 */
	@Override
	public void onGetButtonClick(String id) {
        view.launchPurchaseFlow(id);
	}

    /**
     * Closes the shop before launching the promotion screen.
     */
    @Override
    public void onRookiePromotionClick(RookiePromotion promotion) {
        view.closeFragment();
        view.launchPromotion(promotion);
    }

	/**
	 * Product details lookup is delegated to the view, the holder of the billing data.
	 */
	@Override
	public ProductDetails obtainSkuDetails(String skuString) {
		return view.obtainSkuDetails(skuString);
	}

	@Override
	public List<Promotion> obtainRookiePromotions() {
		return view.obtainRookiePromotion();
	}

	@Override
	public void startRookiePromotionTimer() {
		view.startRookiePromotionTimer();
	}

    /**
     * Closes the shop, notifies listeners over EventBus, then opens the account screen.
     */
    @Override
    public void onConnectItemClick() {
        view.closeFragment();
        EventBus.getDefault().post(new OnConnectItemClick());
        view.launchMyAccount();
    }

	/**
	 * Tab buttons only change the sub-tab; repeated clicks on the shown tab return early.
	 */
	@Override
	public void onBuyCoinsButtonClick() {
		updateCoinsTab(COINSTAB.BUY_COINS);
	}

	@Override
	public void onFreeCoinsButtonClick() {
		updateCoinsTab(COINSTAB.FREE_COINS);
	}

	@Override
	public void onBuyEnergyButtonClick() {
		updateEnergyTab(ENERGYTAB.BUY_ENERGY);
	}

	@Override
	public void onFreeEnergyButtonClick() {
		updateEnergyTab(ENERGYTAB.FREE_ENERGY);
	}

	@Override
	public void onBuyCashButtonClick() {
		updateCashTab(CASHTAB.BUY_CASH);
	}

	@Override
	public void onFreeCashButtonClick() {
		updateCashTab(CASHTAB.FREE_CASH);
	}

    /**
     * Hides the free adapters of the coins and energy stores first, since all stores share one
     * view, then colors the two cash tabs and shows either the main list or the free-cash list.
     */
    private void updateCashTab(CASHTAB currentCashTab) {
        if(this.currentCashTab == currentCashTab)
            return;

        view.hideFreeAdapter();
        view.hideFreeEnergyAdapter();

        this.currentCashTab = currentCashTab;

        if(CASHTAB.BUY_CASH == currentCashTab) {
            view.setBuyCashInfoBarTabColor(TAB_COLOR_ENABLED);
            view.setBuyCashInfoBarTextColor(TEXT_COLOR_ENABLED);

            view.setFreeCashInfoBarTabColor(TAB_COLOR_DISABLED);
            view.setFreeCashInfoBarTextColor(TEXT_COLOR_DISABLED);

            view.showMainAdapter();
            view.hideFreeCashAdapter();
        } else if(CASHTAB.FREE_CASH == currentCashTab) {
            view.setBuyCashInfoBarTabColor(TAB_COLOR_DISABLED);
            view.setBuyCashInfoBarTextColor(TEXT_COLOR_DISABLED);

            view.setFreeCashInfoBarTabColor(TAB_COLOR_ENABLED);
            view.setFreeCashInfoBarTextColor(TEXT_COLOR_ENABLED);

            view.hideMainAdapter();
            view.showFreeCashAdapter();
        }
    }

    /**
     * Mirror of updateCashTab for coins; the coins free list uses the generic free adapter.
     */
    private void updateCoinsTab(COINSTAB currentCoinsTab) {
        if(this.currentCoinsTab == currentCoinsTab)
            return;

        view.hideFreeCashAdapter();
        view.hideFreeEnergyAdapter();

        this.currentCoinsTab = currentCoinsTab;

        if(COINSTAB.BUY_COINS == currentCoinsTab) {
            view.setBuyCoinsInfoBarTabColor(TAB_COLOR_ENABLED);
            view.setBuyCoinsInfoBarTextColor(TEXT_COLOR_ENABLED);

            view.setFreeCoinsInfoBarTabColor(TAB_COLOR_DISABLED);
            view.setFreeCoinsInfoBarTextColor(TEXT_COLOR_DISABLED);

            view.showMainAdapter();
            view.hideFreeAdapter();
        } else if(COINSTAB.FREE_COINS == currentCoinsTab) {
            view.setBuyCoinsInfoBarTabColor(TAB_COLOR_DISABLED);
            view.setBuyCoinsInfoBarTextColor(TEXT_COLOR_DISABLED);

            view.setFreeCoinsInfoBarTabColor(TAB_COLOR_ENABLED);
            view.setFreeCoinsInfoBarTextColor(TEXT_COLOR_ENABLED);

            view.hideMainAdapter();
            view.showFreeAdapter();
        }
    }

    /**
     * Mirror of updateCashTab for energy, hiding the free cash and generic free adapters first.
     */
    private void updateEnergyTab(ENERGYTAB currentEnergyTab) {
        if(this.currentEnergyTab == currentEnergyTab)
            return;

        view.hideFreeCashAdapter();
        view.hideFreeAdapter();

        this.currentEnergyTab = currentEnergyTab;

        if(ENERGYTAB.BUY_ENERGY == currentEnergyTab) {
            view.setBuyEnergyInfoBarTabColor(TAB_COLOR_ENABLED);
            view.setBuyEnergyInfoBarTextColor(TEXT_COLOR_ENABLED);

            view.setFreeEnergyInfoBarTabColor(TAB_COLOR_DISABLED);
            view.setFreeEnergyInfoBarTextColor(TEXT_COLOR_DISABLED);

            view.showMainAdapter();
            view.hideFreeEnergyAdapter();
        } else if(ENERGYTAB.FREE_ENERGY == currentEnergyTab) {
            view.setBuyEnergyInfoBarTabColor(TAB_COLOR_DISABLED);
            view.setBuyEnergyInfoBarTextColor(TEXT_COLOR_DISABLED);

            view.setFreeEnergyInfoBarTabColor(TAB_COLOR_ENABLED);
            view.setFreeEnergyInfoBarTextColor(TEXT_COLOR_ENABLED);

            view.hideMainAdapter();
            view.showFreeEnergyAdapter();
        }
    }

    /**
     * Each free-offer click only shows a warning that the reward may take time; the chosen offer
     * type comes back through the matching accept callback.
     */
    @Override
    public void onVideosItemClick() {
        view.showDelayWarningDialog(FreeCoinsType.TAPJOY_VIDEO, Lang.get("shieldcash", "escudos_gratis"), Lang.get("shieldcash", "puede_tardar"),
                Lang.get("comun", "btn_aceptar"), Lang.get("comun", "btn_cancelar"));
    }

    @Override
    public void onSupersonicItemClick() {
        view.showDelayWarningDialog(FreeCoinsType.SUPERSONIC, Lang.get("shieldcash", "escudos_gratis"), Lang.get("shieldcash", "puede_tardar"),
                Lang.get("comun", "btn_aceptar"), Lang.get("comun", "btn_cancelar"));
    }

    @Override
    public void onTapjoyFreeCoinsItemClick() {
        view.showDelayWarningDialog(FreeCoinsType.TAPJOY_OFFERWALL, Lang.get("shieldcash", "escudos_gratis"), Lang.get("shieldcash", "puede_tardar"),
                Lang.get("comun", "btn_aceptar"), Lang.get("comun", "btn_cancelar"));
    }

    /**
     * Uses the same offer type as the coins offerwall; onDelayWarningAcceptClick tells them apart
     * by shopType.
     */
    @Override
    public void onTapjoyFreeCashItemClick() {
        view.showDelayWarningDialog(FreeCoinsType.TAPJOY_OFFERWALL, Lang.get("shieldcash", "cash_gratis"), Lang.get("shieldcash", "puede_tardar"),
            Lang.get("comun", "btn_aceptar"), Lang.get("comun", "btn_cancelar"));
    }

    @Override
    public void onVideosEnergyItemClick() {
        view.showEnergyDelayWarningDialog(FreeEnergyType.VIDEOS, Lang.get("shieldcash", "energia_gratis"), Lang.get("shieldcash", "puede_tardar"),
            Lang.get("comun", "btn_aceptar"), Lang.get("comun", "btn_cancelar"));
    }

    @Override
    public void onVideosCashItemClick() {
        view.showCashDelayWarningDialog(FreeCashType.VIDEOS, Lang.get("shieldcash", "cash_gratis"), Lang.get("shieldcash", "puede_tardar"),
            Lang.get("comun", "btn_aceptar"), Lang.get("comun", "btn_cancelar"));
    }

    /**
     * Only the video path shows loading, later cleared by onVideoLoaded or onError. The offerwall
     * opens the cash or coins variant by current shop type and does nothing for other types.
     */
    @Override
    public void onDelayWarningAcceptClick(FreeCoinsType type) {
        switch(type) {
            case TAPJOY_VIDEO:
                view.showLoading();
                view.launchVideo();
                break;
            case SUPERSONIC:
                view.launchSupersonicOfferwall();
                break;
            case TAPJOY_OFFERWALL:
                if(shopType == ShopType.CASH) {
                    view.launchTapjoyFreeCashOfferwall();
                } else if(shopType == ShopType.COINS) {
                    view.launchTapjoyFreeCoinsOfferwall();
                }
                break;
        }
    }

    /**
     * Only VIDEOS starts anything; other energy offer types are ignored.
     */
    @Override
    public void onEnergyDelayWarningAcceptClick(FreeEnergyType type) {
        switch(type) {
            case VIDEOS:
                view.showLoading();
                view.launchFreeEnergyVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Only VIDEOS starts anything; other cash offer types are ignored.
     */
    @Override
    public void onCashDelayWarningAcceptClick(FreeCashType type) {
        switch (type) {
            case VIDEOS:
                view.showLoading();
                view.launchFreeCashVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    /**
     * Clears the loading shown by a video launch and tells the user no videos are available.
     */
    @Override
    public void onError() {
        view.hideLoading();
        view.showNoVideosDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }
}
