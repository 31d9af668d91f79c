/*
 * Shows the account's data page as a MyDataView driven by the injected MyDataPresenter, which
 * calls the setters below; each setter finds one view inside rootView and writes text or a tint to
 * it. setBasePresenter must run before onCreate, because onCreate hands the stored base presenter
 * to myDataPresenter. onCreateView stores rootView, and onViewCreated wires the country spinner
 * and button before calling initialize. From then on, the presenter can fill views. The country
 * button opens the spinner, and every user choice reaches the presenter as a list position.
 */
package com.fennenex.core.myaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.myaccount.presenter.MyAccountPresenter;
import com.fennenex.core.myaccount.presenter.MyDataPresenter;
import com.fennenex.core.myaccount.view.MyDataView;
import com.fennenex.data.Pais;
import com.fennenex.tools.ImageUtils;

import java.util.List;

import javax.inject.Inject;

public class MyDataFragment extends InjectionFragment implements MyDataView {
    @Inject MyDataPresenter myDataPresenter;
    private MyAccountPresenter basePresenter;
    private View rootView;
    private Spinner countrySpinner;
    /**
     * Starts true and is cleared by the first onItemSelected call, which is dropped; it is never
     * set back to true, so only that one callback is ignored.
     */
    private boolean isFirstTimeAdapterPais = true;

    public void setBasePresenter(MyAccountPresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no injected presenter, the view and base presenter are not passed on.
        if(myDataPresenter == null)
            return;

        myDataPresenter.setView(this);
        myDataPresenter.setBasePresenter(this.basePresenter);
    }

    @Override
    protected void injectCustomDependencies() {
        // The component held by InjectionFragment fills the @Inject field myDataPresenter.
        injectionFragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in rootView, which every setter searches, so setters only
        // work after this runs; attachToRoot is false because the fragment's container attaches
        // the view itself.
        return rootView = inflater.inflate(R.layout.inc_micuenta_misdatos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button countryButton;

        // Kept in a field because setSpinnerCountries and setCountrySpinnerSelection use it later.
        countrySpinner = (Spinner) rootView.findViewById(R.id.inc_micuenta_misdatos_sp_pais);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection comes from setting the adapter, not from the user
                if(isFirstTimeAdapterPais) {
                    isFirstTimeAdapterPais = false;
                    return;
                }

                // The position is an index into the list last passed to setSpinnerCountries.
                myDataPresenter.onCountrySelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        countryButton = (Button) rootView.findViewById(R.id.inc_micuenta_misdatos_bt_pais);
        countryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick opens the spinner's dropdown, so the button stands in as the
                // visible control for choosing a country.
                countrySpinner.performClick();
            }
        });

        // Runs last so the spinner listener and button are already in place when the presenter
        // starts filling views.
        myDataPresenter.initialize();
    }

    @Override
    public void setManagerNameTitle(String title) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_manager_titulo);
        t.setText(title);
    }

    @Override
    public void setManagerName(String name) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_manager_valor);
        t.setText(name);
    }

    @Override
    public void setAccountIdTitle(String text) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_id_titulo);
        t.setText(text);
    }

    @Override
    public void setAccountId(String id) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_id_valor);
        t.setText(id);
    }

    @Override
    public void setFancodeTitle(String text) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_codigosocio_titulo);
        t.setText(text);
    }

    @Override
    public void setFancode(String code) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_codigosocio_valor);
        t.setText(code);
    }

    @Override
    public void tintSeparators() {
        ImageView s = (ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador1);
        // All three separators use the same drawable tinted white.
        ImageUtils.setTint(s, R.drawable.separador_micuenta, Color.WHITE);

        s = (ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador2);
        ImageUtils.setTint(s, R.drawable.separador_micuenta, Color.WHITE);

        s = (ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador3);
        ImageUtils.setTint(s, R.drawable.separador_micuenta, Color.WHITE);
    }

    @Override
    public void setCountryTitle(String text) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_pais);
        t.setText(text);
    }

    @Override
    public void setUserCountry(String country) {
        TextView t = (TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_pais_value);
        t.setText(country);
    }

    @Override
    public void setSpinnerCountries(List<Pais> countries) {
        // ArrayAdapter shows each Pais through its toString(); item_textview_spinner lays out the
        // closed spinner and the platform dropdown layout lays out the list.
        ArrayAdapter<Pais> paisadapter = new ArrayAdapter<>(getActivity(), R.layout.item_textview_spinner, countries);
        paisadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter makes the spinner report its initial selection, which the flag above
        // drops.
        this.countrySpinner.setAdapter(paisadapter);
    }

    @Override
    public void setCountryButtonText(String text) {
        Button b = (Button) rootView.findViewById(R.id.inc_micuenta_misdatos_bt_pais);
        b.setText(text);
    }

    @Override
    public void setCountrySpinnerSelection(int position) {
        // setSelection can also call onItemSelected; whichever callback arrives first is the one
        // dropped by the flag.
        countrySpinner.setSelection(position);
    }
}
