package com.fennenex.core.tutorial.shop;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.busevents.tutorial.OnTutorialEquipmentPurchased;
import com.fennenex.core.R;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.adapter.ShopAdapter;
import com.fennenex.core.shop.adapter.currencyadapter.ShopRecyclerView;
import com.fennenex.core.shopselector.ShopSelector;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.core.tutorial.shop.presenter.TutorialShopPresenter;
import com.fennenex.core.tutorial.shop.presenter.TutorialShopPresenterImpl;
import com.fennenex.core.tutorial.shop.presenter.TutorialShopView;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.user.UserManager;

/**
 * Tutorial overlay for the shop sequence. It finds the Shop and ShopSelector fragments by tag and
 * places the arrow and the touch area over their views.
 */
public class TutorialShop extends TutorialBase implements TutorialShopView {
	private TutorialShopPresenter presenter;

	/* #################################################################################### *
	 * ########################### INIT / DESTROY METHODS ################################# *
	 * #################################################################################### */

	public static TutorialShop newInstance(boolean hasToUnlock) {
		TutorialShop fragment = new TutorialShop();
		Bundle b = new Bundle();
		b.putBoolean("hasToUnlock", hasToUnlock);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (vw == null) return;

		// Forzamos la secuencia de la tienda si hay que desbloquearla
		Bundle args = getArguments();
		// The sequence is switched before the presenter is created and initialized, so
		// initialization starts on the shop sequence.
		if (null != args && args.getBoolean("hasToUnlock")) {
			TutorialManager.getInstance().moveToSequence(SequenceType.SHOP);
			TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
		}

		presenter = new TutorialShopPresenterImpl(this);
		presenter.setView(this);
		setTutorialBasePresenter(presenter);
		presenter.initialize();
	}

	@Override
	public void moveArrowToEquipment() {
		Fragment shopFragment = miInterfaz.getFragmentByTag(Shop.class.getName());
		// Any missing fragment, view or item aborts through onTutorialException instead of
		// throwing.
		if (null == shopFragment || null == shopFragment.getView()) {
			presenter.onTutorialException();
			return;
		}
		final ShopRecyclerView recyclerView = shopFragment.getView().findViewById(R.id.shop_rv);
		final ShopAdapter adapter = (ShopAdapter) recyclerView.getAdapter();
		final int equipmentPosition = adapter.getTutorialEquipmentPosition();
		final ShopItem tutorialEquipment = adapter.getItem(equipmentPosition);
		// The arrow only points at equipment the user can afford. Otherwise the tutorial is
		// aborted.
		if (null == tutorialEquipment || !hasUserEnoughCurrency(tutorialEquipment)) {
			presenter.onTutorialException();
			return;
		}

		// Scroll first, then wait 300 ms so the item is laid out. obtainRecyclerViewItem only
		// finds visible children.
		recyclerView.scrollToPosition(equipmentPosition);
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Consiguiendo el viewHolder para decidir donde puede mover la flecha
				final View viewHolder = obtainRecyclerViewItem(recyclerView, equipmentPosition);
				if (null == viewHolder) {
					presenter.onTutorialException();
					return;
				}
				View buyButton = viewHolder.findViewById(R.id.item_shop_base_tvp_buy_button);
				View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
				int arrowWidth = arrow.getWidth();
				int arrowHeight = arrow.getHeight();
				int buyButtonWidth = buyButton.getWidth();
				int[] realPosition = new int[2];  // x, y
				buyButton.getLocationInWindow(realPosition);

				// Centers the arrow over the button. With button x=100, button width 80 and arrow
				// width 40, arrow x = 100 + 40 - 20 = 120. The arrow's bottom edge touches the
				// button's top.
				arrow.setX(realPosition[0] + (buyButtonWidth / 2) - (arrowWidth / 2));
				arrow.setY(realPosition[1] - arrowHeight);

				// Avisando al presenter!
				presenter.onArrowMovedToEquipment();
				showDimmingBehindView(buyButton);
			}
		}, 300);
	}

	/**
	 * Dice a que viewHolder pertenece una posicion. Puede que la posicion no sea visible, en cuyo
	 * caso falla
	 * @param recyclerView  RecyclerView donde se quiere conseguir la posicion
	 * @param position  Posicion buscada en el viewHolder
	 * @return  El viewHolder de la posicion. Puede que no exista y devuelva *null*
	 */
	private View obtainRecyclerViewItem(RecyclerView recyclerView, int position) {
		// Si no es GridLayoutManager no se puede calcular
		if (false == recyclerView.getLayoutManager() instanceof GridLayoutManager)
			return null;

		// Visible children hold consecutive positions starting at the first visible one. If the
		// first visible position is 6, position 8 is child 2.
		View resultViewHolder = null;  // NULL por defecto
		GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		int viewsVisible = layoutManager.getChildCount();  // Numero de elementos visibles
		int firstViewIndex = layoutManager.findFirstVisibleItemPosition();
		for (int idx = 0; idx < viewsVisible; idx++) {
			if (firstViewIndex + idx == position) {
				resultViewHolder = layoutManager.getChildAt(idx);
				break;
			}
		}

		return resultViewHolder;
	}

	private boolean hasUserEnoughCurrency(ShopItem item) {
		int itemPrice = item.getValue();
		CurrencyType itemCurrency = CurrencyType.getCurrencyType(item.getCurrencyType());
		// Currencies other than COINS or CASH count as a balance of 0.
		long userCurrency = 0;
		if (CurrencyType.COINS == itemCurrency)
			userCurrency = UserManager.getInstance().getUser().getCoins();
		else if (CurrencyType.CASH == itemCurrency)
			userCurrency = UserManager.getInstance().getUser().getCash();

		return userCurrency >= itemPrice;
	}

	@Override
	public void configEquipmentButton() {
		Fragment shopFragment = miInterfaz.getFragmentByTag(Shop.class.getName());
		if (null == shopFragment || null == shopFragment.getView()) {
			presenter.onTutorialException();
			return;
		}
		final ShopRecyclerView recyclerView = shopFragment.getView().findViewById(R.id.shop_rv);
		ShopAdapter adapter = (ShopAdapter) recyclerView.getAdapter();
		int equipmentPosition = adapter.getTutorialEquipmentPosition();
		ShopItem tutorialEquipment = adapter.getItem(equipmentPosition);
		if (null == tutorialEquipment || !hasUserEnoughCurrency(tutorialEquipment)) {
			presenter.onTutorialException();
			return;
		}

		// Unlike moveArrowToEquipment, there is no scroll or delay here. The item must already be
		// visible, or the tutorial aborts.
		View recyclerViewHolder = obtainRecyclerViewItem(recyclerView, equipmentPosition);
		if (null == recyclerViewHolder) {
			presenter.onTutorialException();
			return;
		}

		// Si hemos llegado aqui es que tenemos un boton con el que podemos interaccionar
		View realButton = recyclerViewHolder.findViewById(R.id.item_shop_base_tvp_buy_button);
		// El tactil hay que adaptarlo porque no viene de serie a estar donde esta el botón que queremos usar
		View touchView = vw.get(R.id.tutorial_employee_touch);
		// The tutorial touch view is resized to cover the real buy button.
		resizeTouchViewToViewSize(touchView, realButton);

		// Interceptamos el evento del usuario, se lo pasamos al boton del shop y quitamos el dimming.
		hookEquipmentButtonListener(touchView, realButton);
	}

	/**
	 * Engancha el boton del tutorial al boton del recyclerView, de forma que este recibe el evento
	 * y despues se quita el overlay del tutorial
	 * @param tutorialButton  El boton del tutorial
	 * @param realButton  El boton de la tienda
	 */
	private void hookEquipmentButtonListener(View tutorialButton, final View realButton) {
		// Every touch event, including down and move, is forwarded to the real button. The overlay
		// is hidden on the first one. Returning true keeps the event in the tutorial view.
		tutorialButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Delegamos el evento en el boton real
				realButton.dispatchTouchEvent(event);
				hideDimmingOverlay();

				return true;
			}
		});
	}

	/**
	 * Never called from this class. It is the handler for OnTutorialEquipmentPurchased events, so
	 * keep its name and signature.
	 */
	@SuppressWarnings("unused")
	public void onEvent(OnTutorialEquipmentPurchased event) {
		presenter.onEquipmentPurchased();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean hasToMoveArrowToShop() {
		Fragment nonTutorialFragment = getCurrentNonTutorialFragment();
		// Si ya estamos en el Shop Selector o en el Shop no hace falta mover la flecha
		return !(nonTutorialFragment instanceof ShopSelector)
				&& !(nonTutorialFragment instanceof Shop);
	}

	@Override
	public boolean hasToMoveArrowToPowerUps() {
		Fragment nonTutorialFragment = getCurrentNonTutorialFragment();
		// The power-ups arrow is needed whenever the Shop is not the current fragment, even on the
		// ShopSelector.
		return !(nonTutorialFragment instanceof Shop);
	}

	@Override
	public void moveArrowToPowerUps() {
		Fragment fragment = miInterfaz.getFragmentByTag(ShopSelector.class.getName());
		if (null == fragment || null == fragment.getView()) {
			presenter.onTutorialException();
			return;
		}
		final View shopSelectorView = fragment.getView();

		// post defers the work until after layout, so the list children and their sizes exist.
		shopSelectorView.post(new Runnable() {
			@Override
			public void run() {
				if (null == shopSelectorView) {
					presenter.onTutorialException();
					return;
				}

				// Calculando hasta dónde puede mover la flecha
				RecyclerView recyclerView = shopSelectorView.findViewById(R.id.shop_selector_rv);
				// The first child of the list is taken as the power-ups entry. An empty list
				// aborts the tutorial.
				if (0 == recyclerView.getChildCount()) {
					presenter.onTutorialException();
					return;
				}
				View powerUpTouchImage = recyclerView.getChildAt(0).findViewById(R.id.item_shop_selector_cv);
				View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
				int arrowWidth = arrow.getWidth();
				int arrowHeight = arrow.getHeight();
				int[] realPosition = new int[2];  // x, y
				powerUpTouchImage.getLocationInWindow(realPosition);
				arrow.setX(realPosition[0] + (powerUpTouchImage.getWidth() / 2) - (arrowWidth / 2));
				arrow.setY(realPosition[1] - arrowHeight);

				presenter.onArrowMovedToPowerUps();
				showDimmingBehindView(powerUpTouchImage);
			}
		});
	}

	@Override
	public void configPowerUpsButton() {
		Fragment fragment = miInterfaz.getFragmentByTag(ShopSelector.class.getName());
		if (null == fragment || null == fragment.getView()) {
			presenter.onTutorialException();
			return;
		}
		View shopSelectorView = fragment.getView();

		// Consiguiendo el boton
		RecyclerView recyclerView = shopSelectorView.findViewById(R.id.shop_selector_rv);
		if (0 == recyclerView.getChildCount()) {
			presenter.onTutorialException();
			return;
		}
		View powerUpTouchImage = recyclerView.getChildAt(0).findViewById(R.id.item_shop_selector_cv);
		View touchView = vw.get(R.id.tutorial_employee_touch);
		resizeTouchViewToViewSize(touchView, powerUpTouchImage);

		// Interceptamos el evento del usuario, quitamos el dimming y se lo pasamos al boton.
		hookPowerUpsButtonListener(touchView, powerUpTouchImage);
	}

	private void hookPowerUpsButtonListener(View tutorialButton, final View realButton) {
		tutorialButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event is forwarded, but the click is reported only on ACTION_UP inside the
				// touch view. With width 100, lifting at x=120 reports nothing, like a normal
				// button. Whether the real button handled the event is passed on.
				boolean dispatchHandled = realButton.dispatchTouchEvent(event);
				if (MotionEvent.ACTION_UP == event.getAction()){
					boolean valid = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()).
							contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()));
					if (valid) {
						presenter.onPowerUpsButtonClick(dispatchHandled);
						hideDimmingOverlay();
					}
				}
				return true;
			}
		});
	}

	@Override
	public void closeShopFragment() {
		Fragment fragment = miInterfaz.getFragmentByTag(Shop.class.getName());
		// Does nothing unless both fragments are attached and not being removed.
		if (null == fragment || !fragment.isAdded() || fragment.isRemoving()) {
			return;
		}
		Fragment selectorFragment = miInterfaz.getFragmentByTag(ShopSelector.class.getName());
		if (null == selectorFragment || !selectorFragment.isAdded() || selectorFragment.isRemoving()) {
			return;
		}

		// Removing the shop and showing the selector in one transaction leaves the selector
		// visible.
		FragmentTransaction transact = requireActivity().getSupportFragmentManager().beginTransaction();
		transact.remove(fragment);
		transact.show(selectorFragment);
		transact.commit();
	}
}
