/*
 * Lists the league vacancies that can be bought in a grid and buys one after the user confirms.
 * When the activity is created, the adapter rebuilds its list from the vacantes JSON array; each
 * entry supplies cantidad, coste and division, and each entry becomes one grid cell. Tapping a
 * cell's buy image opens a confirmation dialog. Accepting sends a compra_vacante request to
 * liga.php with that division and cost. Its callback posts UpdateLeague on the EventBus and
 * finishes the fragment, unless the response is flagged as an error.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.leagues.UpdateLeague;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LigaVacantes extends CommonFragment {

	/**
	 * This is the source array for VacantesAdapter.add; a null array is treated the same as an
	 * empty one.
	 */
	private JSONArray vacantes;
	
	public LigaVacantes(){

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.liga_vacantes, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		loadTextos();
		// add() runs before setAdapter because it notifies only on the empty path. The filled list
		// has to be in place when the grid first asks for its count.
		VacantesAdapter vacantesAdapter = new VacantesAdapter();
		vacantesAdapter.add();
		// getView() is usable here because onCreateView has already returned the inflated
		// liga_vacantes layout.
		GridView liga_vacantes_gv = (GridView) getView().findViewById(R.id.liga_vacantes_gv);
		liga_vacantes_gv.setAdapter(vacantesAdapter);
	}
	
	private void loadTextos(){
		TextView cabecera_02_tv_seccion = (TextView)getView().findViewById(R.id.cabecera_02_tv_seccion);
		cabecera_02_tv_seccion.setText(Lang.get("seccion", "liga"));
		
		TextView liga_vacantes_tv_listado_vacantes = (TextView)getView().findViewById(R.id.liga_vacantes_tv_listado_vacantes);
		liga_vacantes_tv_listado_vacantes.setText(Lang.get("liga", "listado_vacantes"));
	}
	
	/**
	 * The confirmation text is built by replaceText from the localized template, with the cost as
	 * the first value and the division as the second; for example, coste 50 and division 3 pass
	 * "50" and "3".
	 */
	private void loadAlertaConfirmacion(final VacantesAdapter.Holder vacante){
		// crear dialogo
		final BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
		
		builder.setMessage(Functions.replaceText(Lang.get("liga", "comprar_vacante"), "" + vacante.coste, "" + vacante.division));
		
		// boton aceptar
		builder.setOKButton(Lang.get("comun", "btn_aceptar"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The dialog is dismissed before the request starts, so it is not left open while
				// the server call runs.
				builder.dismiss();
				Runnable runnable = new Runnable(){
					@Override
					public void run() {
						// If ErrorManager flags receivedData, the runnable stops: no UpdateLeague
						// is posted and the fragment stays open.
						if(ErrorManager.isError(receivedData))
							return;
						EventBus.getDefault().post(new UpdateLeague());
						miInterfaz.finishFragment();
					}};
				// With division 3 and coste 50, the query sent is
				// "op=compra_vacante&division=3&escudos=50"; the runnable is passed in the same
				// Connect_Holder.
				new ConnectToServerAsyncTask().execute(
						new Connect_Holder("liga.php", "op=compra_vacante&division=" + vacante.division + "&escudos=" + vacante.coste, 2, null, runnable));
			}
		});
		// boton rechazar
		builder.setCancelButton(Lang.get("comun", "btn_cancelar"), null);

		// mostrar
		builder.show();
	}
	
	/**
	 * Keeps one Holder per vacancy. getView rebinds every field each time it is called, including
	 * the click listener, so a recycled cell never keeps the previous item's data or purchase
	 * target.
	 */
	private class VacantesAdapter extends BaseAdapter{
		private List<Holder> list = new ArrayList<Holder>();
		
		public void clear(){
			list.clear();
		}
		
		@Override
		public int getCount(){
			return list.size();
		}

		@Override
		public Holder getItem(int position){
			return list.get(position);
		}

		@Override
		public long getItemId(int position){
			// A constant id is enough here because cells are never selectable.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			final Holder item = list.get(position);
			// A new cell is inflated only when there is no view to recycle. Its views are found
			// once and stored in a ViewHolder tag, and reused cells read them back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_liga_vacante, parent, false);
				holder = new ViewHolder();
				holder.item_liga_vacante_tv_num = (TextView) convertView.findViewById(R.id.item_liga_vacante_tv_num);
				holder.item_liga_vacante_tv_num_escudos = (TextView) convertView.findViewById(R.id.item_liga_vacante_tv_num_escudos);
				holder.item_liga_vacante_iv_comprar = (ImageView) convertView.findViewById(R.id.item_liga_vacante_iv_comprar);
				holder.item_liga_vacante_iv_shield = (ImageView) convertView.findViewById(R.id.item_liga_vacante_iv_shield);
				holder.item_liga_vacante_tv_division = (TextView) convertView.findViewById(R.id.item_liga_vacante_tv_division);
				holder.item_liga_vacante_tv_escudos = (TextView) convertView.findViewById(R.id.item_liga_vacante_tv_escudos);
				holder.item_liga_vacante_tv_comprar = (TextView) convertView.findViewById(R.id.item_liga_vacante_tv_comprar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.item_liga_vacante_tv_num.setText(Lang.get("liga", "btn_vacantes") + " " + item.cantidad);
			holder.item_liga_vacante_tv_num_escudos.setText(item.coste+"");
			// Unlike the rewards screen, this shield URL uses the franchise id with no cap.
			String urlShield = Config.cdn.getUrl("personalizada." + "ico-coin_" + UserManager.getInstance().getUser().getFranchiseId() + ".png");
			ImageDownloaderProvider.get().setImageCacheTagged(urlShield, holder.item_liga_vacante_iv_shield);
			String urlBuy = Config.cdn.getUrl("personalizada." + "button_buyvacancies_" + UserManager.getInstance().getUser().getFranchiseId() + ".png");
			ImageDownloaderProvider.get().setImageCacheTagged(urlBuy, holder.item_liga_vacante_iv_comprar);
			holder.item_liga_vacante_tv_division.setText(item.division+"");

			int divisionBackground;
			// Functions.getImgResIdFromDivision maps the division number to the background
			// drawable of the division badge.
			divisionBackground = Functions.getImgResIdFromDivision(item.division);
			holder.item_liga_vacante_tv_division.setBackgroundResource(divisionBackground);
			
			holder.item_liga_vacante_iv_comprar.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// item is the final Holder captured for this position, so the dialog receives
					// the values of the cell that was tapped.
					loadAlertaConfirmacion(item);
				}
			});
			holder.item_liga_vacante_tv_escudos.setText(Lang.get("comun", "escudos"));
			holder.item_liga_vacante_tv_comprar.setText(Lang.get("comun", "comprar"));
			
			return convertView;
		}
		
		/**
		 * Clears the list first, so calling it again rebuilds the list instead of appending
		 * duplicates. Only the empty path calls notifyDataSetChanged, so a later refill needs its
		 * own notify.
		 */
		public void add() {
			clear();

			if(vacantes == null || vacantes.length() == 0){
				notifyDataSetChanged();
				return;
			}

			Holder item;
			JSONObject jVacante;

			for(int i = 0; i < vacantes.length(); i++){
				item = new Holder();
				// Each entry is read through the Data wrapper by index, then cantidad, coste and
				// division are read as ints.
				jVacante = Data.getInstance(vacantes).getJSONObject(i).toJSONObject();
				item.cantidad = Data.getInstance(jVacante).getInt("cantidad").toInt();
				item.coste = Data.getInstance(jVacante).getInt("coste").toInt();
				item.division = Data.getInstance(jVacante).getInt("division").toInt();
				list.add(item);
			}
		}

		@Override
		public boolean areAllItemsEnabled(){
			// Every cell is disabled, so the grid's own item click and selection do nothing;
			// buying works only through the listener on the buy image.
			return false;
		}

		@Override
		public boolean isEnabled(int position){
			return false;
		}
		
		/**
		 * Caches the child views of one recycled cell.
		 */
		private class ViewHolder {
			TextView item_liga_vacante_tv_num, item_liga_vacante_tv_num_escudos, item_liga_vacante_tv_division,
			item_liga_vacante_tv_escudos, item_liga_vacante_tv_comprar;
			ImageView item_liga_vacante_iv_shield, item_liga_vacante_iv_comprar;
		}
		
		/**
		 * Carries the parsed values of one vacancy: the count shown, the cost in escudos and the
		 * division.
		 */
		public class Holder {
			int cantidad, coste, division;
		}
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}
}
