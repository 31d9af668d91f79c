/*
 * Runs the bank screen as a fragment that also serves as the presenter's BankView. In
 * onActivityCreated it hands itself to the injected presenter, then fills labels, wires listeners
 * and loads the background. Deposit and withdraw buttons, and the keyboard Done action in each
 * amount field, call the presenter. The presenter reads the typed amounts back through
 * getDepositAmount and getWithdrawAmount. It pushes balances, errors, confirmation dialogs, the
 * tutorial and banners back through the other BankView methods.
 */
package com.fennenex.core.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.bank.presenter.BankPresenter;
import com.fennenex.core.bank.presenter.BankView;
import com.fennenex.core.dialogs.DialogBuilder;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.libftbads.MoPubAdsLoader;

import javax.inject.Inject;

public class Bank extends CommonFragment implements BankView
{
	/**
	 * View lookup helper over the fragment's root view; it stays null until onActivityCreated, so
	 * every method that uses it must run after that.
	 */
	private Views vw;
	/**
	 * Amount inputs taken from their wrapper layouts; they stay null until initializeVariables
	 * runs.
	 */
	private EditText etDeposit, etWithdraw;

	/**
	 * Must be injected before onActivityCreated, which calls it without a null check.
	 */
	@Inject BankPresenter bankPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passing false leaves the inflated layout unattached to container, as fragments require;
		// the framework adds it itself.
		return inflater.inflate(R.layout.banco, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// vw is built before the presenter starts, because initialize can call showBanner right
		// away, and showBanner looks up the ad container through vw.
		vw = new Views(getView());

		// initialize casts and uses the view at once, so the view is handed over before it runs.
		bankPresenter.setView(this);
		bankPresenter.initialize();

		initializeVariables();
		loadTextos();
		loadListeners();
		loadResources();
	}

	private void initializeVariables()
	{
		// Each input must stay the first child of its LinearLayout; moving it in the layout breaks
		// this cast.
		LinearLayout ll_1 = (LinearLayout)vw.get(R.id.banco_ll_et_cantidad_a_ingresar);
		etDeposit = (EditText)ll_1.getChildAt(0);

		LinearLayout ll_2 = (LinearLayout)vw.get(R.id.banco_ll_et_cantidad_a_retirar);
		etWithdraw = (EditText)ll_2.getChildAt(0);
	}

	/**
	 * Fills every label from Lang; two texts have their "$$$" placeholder replaced, one with the
	 * finance employee's bank skill value and one with the configured commission percentage.
	 */
	private void loadTextos()
	{
		((TextView)vw.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "banco"));
		((TextView)vw.get(R.id.banco_tv_dinero_en_el_banco)).setText(Lang.get("banco", "dinero_banco"));
		((TextView)vw.get(R.id.banco_tv_max_millones)).setText(Lang.get("banco", "max_millones").replace("$$$", "" + employeeManager.getFinance().getHabilidades().getMillonesBanco()));
		((TextView)vw.get(R.id.banco_tv_presupuesto)).setText(Lang.get("comun", "presupuesto"));
		((TextView)vw.get(R.id.banco_tv_ingresar_dinero)).setText(Lang.get("banco", "ing_dinero"));
		((TextView)vw.get(R.id.banco_btn_ingresar)).setText(Lang.get("banco", "ingresar"));
		((TextView)vw.get(R.id.banco_tv_ingresar_todo)).setText(Lang.get("banco", "ingresar_todo"));
		((TextView)vw.get(R.id.banco_tv_retirar_dinero)).setText(Lang.get("banco", "ret_dinero"));
		((TextView)vw.get(R.id.banco_btn_retirar)).setText(Lang.get("banco", "retirar"));
		((TextView)vw.get(R.id.banco_tv_letra_peq_2)).setText(Lang.get("banco", "sin_comision"));
		((TextView)vw.get(R.id.banco_tv_comision)).setText(Lang.get("banco", "comision_10").replace("$$$", "" + Config.config_banco_porcentaje_comision));
	}

	/**
	 * Downloads the background only while the view exists and the franchise id is below 10000; id
	 * 42, for example, requests "personalizada.bg_light_42.jpg" from the CDN, and larger ids keep
	 * the layout's default.
	 */
	public void loadResources()
	{
		//fondo
		if(getView()!=null)
		{
			if(UserManager.getInstance().getUser().getFranchiseId() < 10000)
			{
				ImageDownloaderProvider.get().setImageCacheTagged(
						Config.cdn.getUrl("personalizada.bg_light_" +UserManager.getInstance().getUser().getFranchiseId()+ ".jpg"), 
						(ImageView)vw.get(R.id.banco_iv_background));
			}
		}
	}

	@Override
	public boolean isFullScreenFragment()
	{
		return false;
	}

	/**
	 * Only deposit-all exists as a shortcut; withdrawing always goes through an typed amount.
	 */
	private void loadListeners()
	{
		loadDepositAmountListener();
		loadWithdrawAmountListener();
		loadDepositAllListener();
	}

	private void loadDepositAllListener()
	{
		vw.get(R.id.banco_tv_ingresar_todo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				bankPresenter.depositAll();
			}
		});
	}

	private void loadDepositAmountListener()
	{
		vw.get(R.id.banco_btn_ingresar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				bankPresenter.depositAmount();
			}
		});

		etDeposit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				// Only the Done action is handled and returns true to consume it; any other action
				// returns false so the field's default handling still runs.
				if(actionId == EditorInfo.IME_ACTION_DONE) 
				{
					hideKeyboard(v);
					bankPresenter.depositAmount();
					result = true;
				}
				return result;
			}
		});
	}

	private void hideKeyboard(TextView v)
	{
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard whatever way it was opened.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void loadWithdrawAmountListener()
	{
		vw.get(R.id.banco_btn_retirar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				bankPresenter.withdrawAmount();
			}
		});

		etWithdraw.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				if(actionId == EditorInfo.IME_ACTION_DONE) 
				{
					hideKeyboard(v);
					bankPresenter.withdrawAmount();
					result = true;
				}
				return result;
			}
		});
	}

	/**
	 * Rewrites the field as a whole number, truncated toward zero: "1500.9" becomes "1500" and
	 * empty becomes "0". Text that is not numeric also becomes "0".
	 * Values beyond int range are clamped by the cast.
	 */
	private void fixPointDepositAmount() {
		String etxt = etDeposit.getEditableText().toString();
		if(etxt == null || etxt.length() == 0){
			etxt = "0";
		}
		
		int fixedAmount;
		try {
			fixedAmount = (int)Float.parseFloat(etxt);
		} catch(NumberFormatException e) {
			fixedAmount = 0;
		}
		// Writing the normalized value back means the user sees the amount that will really be
		// used.
		etDeposit.setText(""+fixedAmount);
	}
	
	/**
	 * Same normalization as fixPointDepositAmount, applied to the withdraw field.
	 */
	private void fixPointWithdrawAmount() {
		String etxt = etWithdraw.getEditableText().toString();
		if(etxt == null || etxt.length() == 0){
			etxt = "0";
		}
		
		int fixedAmount;
		try {
			fixedAmount = (int)Float.parseFloat(etxt);
		} catch(NumberFormatException e) {
			fixedAmount = 0;
		}
		etWithdraw.setText(""+fixedAmount);
	}
	
	/**
	 * Both strings arrive already formatted by the presenter; they are shown as given.
	 */
	@Override
	public void updateCashInfo(String cashInBank, String userCash)
	{
		((TextView)vw.get(R.id.banco_tv_cantidad_guardada)).setText(cashInBank);
		((TextView)vw.get(R.id.banco_et_cash_actual)).setText(userCash);
	}

	@Override
	public void cleanViews()
	{
		// The presenter calls this after a validation error and after each completed deposit or
		// withdrawal, so both fields are cleared either way.
		etDeposit.setText("");
		etWithdraw.setText("");
	}

	@Override
	public void showBankError(String errorMessage)
	{
		// Shows the message in an OK dialog with the finance employee's image.
		ErrorOkWithMessage errorOkWithMessage = new ErrorOkWithMessage(miInterfaz);
		errorOkWithMessage.process(errorMessage, employeeManager.getFinance());
	}

	@Override
	public void showConfirmationAlert(String message, final Runnable onAccept)
	{
		// The OK button only runs onAccept and the Cancel button has no listener. Closing the
		// dialog after OK is left to the runnable, which the presenter writes to call
		// hideConfirmationAlert first.
		DialogBuilder dialogBuilder = new DialogBuilderImpl(miInterfaz);
		BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
		basicBuilder.setMessage(message);
		basicBuilder.setEmployeeImage(employeeManager.getFinance());
		basicBuilder.setOKButton(Lang.get("comun", "si"), new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onAccept.run();
			}
		});
		basicBuilder.setCancelButton(Lang.get("comun", "no"), null);
		basicBuilder.show();
	}

	@Override
	public void hideConfirmationAlert()
	{
		// Removes the dialog by the fixed layer id that BasicBuilder uses for it.
		miInterfaz.removeLayerById(BasicBuilder.SAFE_LAYOUT_ID);
	}

	@Override
	public int getDepositAmount()
	{
		// Normalizes the field first, so the parse below always gets an integer string: "250.7"
		// becomes 250, and "abc" or empty becomes 0.
		fixPointDepositAmount();
		
		String amount = etDeposit.getEditableText().toString();
		if(amount == null || amount.length()==0){
			amount = "0";
		}
		return (int)Float.parseFloat(amount);
	}

	@Override
	public int getWithdrawAmount()
	{
		fixPointWithdrawAmount();
		
		String amount = etWithdraw.getEditableText().toString();
		if(amount == null || amount.length()==0){
			amount = "0";
		}
		return (int)Float.parseFloat(amount);
	}

	@Override
	public void launchTutorial(CommonFragment tutorialFragment)
	{
		// Replaces the bank fragment with the tutorial fragment.
		miInterfaz.cambiarDeFragment(tutorialFragment);
	}

	@Override
	public void showBanner(MoPubAdsLoader mopub, String adKey)
	{
		// The banner is placed in the adview container of this layout.
		mopub.showBanner(vw.get(R.id.adview), adKey);
	}

	@Override
	public void hideBanner(MoPubAdsLoader mopub)
	{
		mopub.destroyBanner(vw.get(R.id.adview));
	}
}
