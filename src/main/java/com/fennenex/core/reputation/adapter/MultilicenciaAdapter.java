/*
 * Shows a list of ReputationGame entries as tappable shield icons and keeps track of which one the
 * user picked. add fills the list and getView binds each row through a ViewHolder stored in the
 * view's tag. Each row loads its icon from the CDN by game id and fades to an alpha that depends
 * on the shared selected field. A tap stores that row's game in selected, redraws every visible
 * row through notifyDataSetChanged, and then calls show on the IMultilicenceUpdate callback.
 * getSelectedGame hands the choice back to callers.
 */
package com.fennenex.core.reputation.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.user.model.ReputationGame;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.IMultilicenceUpdate;

import java.util.ArrayList;
import java.util.List;

public class MultilicenciaAdapter extends BaseAdapter {

	private List<ReputationGame> list;
	Context context;
	private IMultilicenceUpdate iMultilicenseUpdate;
	/**
	 * Null until the first tap; rows are matched against it by game id, and neither clear nor add
	 * resets it.
	 */
	private ReputationGame selected;

	public MultilicenciaAdapter(IMultilicenceUpdate iMultilicenseUpdate, Context context) {
		super();

		list = new ArrayList<>();
		this.context = context;
		this.iMultilicenseUpdate = iMultilicenseUpdate;

		list.clear();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must call it before the list on screen
	 * reflects the change; the selection is kept.
	 */
	public void clear(){
		list.clear();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ReputationGame getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		//obtenemos la vista del holder
		final ViewHolder holder;
		// Read before the view is bound so the click listener below captures the game of this
		// position, not of whatever row the recycled view showed before.
		final ReputationGame currentReputationGame = list.get(position);
		//si la vista viene nula creamos una nueva
		if(contentView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// attachToRoot is false because the AdapterView adds the returned row to itself.
			contentView = inflater.inflate(R.layout.item_reputation_ly, viewGroup, false);
			//obtenemosa los elementos de la vista
			holder = new ViewHolder();
			//Escudo
			holder.item_reputation_ly_iv_shield = (ImageView)contentView.findViewById(R.id.item_reputation_ly_iv_shield);
			//Hecho
			holder.item_reputation_ly_iv_over = (ImageView)contentView.findViewById(R.id.item_reputation_ly_iv_over);
			//Raiz
			holder.item_reputation_ly_rl_raiz = (RelativeLayout)contentView.findViewById(R.id.item_reputation_ly_rl_raiz);

			//guardamos la vista
			contentView.setTag(holder);
		} else {
			//si ya existe utilizamos esta vista
			holder = (ViewHolder) contentView.getTag();
		}
		
		//Imagen Escudo
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("iconapp_"+currentReputationGame.getGameId()+".png"), holder.item_reputation_ly_iv_shield);
		
		//Eventos
		holder.item_reputation_ly_iv_shield.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new listener is set on every bind, so a recycled view always selects the game
				// it currently shows.
				selected = currentReputationGame;
				// Redraws all visible rows so the tapped one gets its overlay and the rest dim,
				// before the callback is told to show.
				notifyDataSetChanged();
				iMultilicenseUpdate.show();
			}
		});

		// Three cases: with nothing picked, every row fades in from 0 to 1; the picked row shows
		// its overlay and animates from its current alpha to 1; any other row hides the overlay
		// and animates to 0.5. For example, a fully opaque row goes from 1 to 0.5 over 200 ms when
		// another game is tapped.
		if(selected==null){
			holder.item_reputation_ly_iv_over.setVisibility(View.GONE);
			// Starts from 0 on every bind, so until something is picked, rows scrolled into view
			// fade in from transparent each time.
			ObjectAnimator animation1 = ObjectAnimator.ofFloat(holder.item_reputation_ly_rl_raiz, "alpha", 0f, 1f);
			animation1.setDuration(200);
			animation1.start();
		}else if(selected.getGameId() == currentReputationGame.getGameId()){
			holder.item_reputation_ly_iv_over.setVisibility(View.VISIBLE);
			ObjectAnimator animation1 = ObjectAnimator.ofFloat(holder.item_reputation_ly_rl_raiz, "alpha", holder.item_reputation_ly_rl_raiz.getAlpha(), 1f);
			animation1.setDuration(200);
			animation1.start();
		}else {
			holder.item_reputation_ly_iv_over.setVisibility(View.GONE);
			ObjectAnimator animation1 = ObjectAnimator.ofFloat(holder.item_reputation_ly_rl_raiz, "alpha", holder.item_reputation_ly_rl_raiz.getAlpha(), 0.5f);
			animation1.setDuration(200);
			animation1.start();
		}
		
		return contentView;
	}	
	
	/**
	 * Replaces the contents instead of appending, copying the elements so later changes to the
	 * caller's list do not reach the adapter. A null argument throws at the loop. No notify is
	 * sent, and if the old selection is not in the new list, every row dims to 0.5.
	 */
	public void add(List<ReputationGame> list) {
		this.list.clear();
		for(ReputationGame r : list){
			this.list.add(r);
		}
	}
	/**
	 * Returns null if no shield has been tapped since the adapter was created.
	 */
	public ReputationGame getSelectedGame(){
		return selected;
	}

	// VIEW HOLDER //
	private class ViewHolder {
		ImageView item_reputation_ly_iv_shield, item_reputation_ly_iv_over;
		RelativeLayout item_reputation_ly_rl_raiz;
	}
}
