/*
 * Binds each Offer as a row. Shared fields come first: name, position icon, drawn player, team
 * shield and level icon from the CDN, player value and offer amount. A style is then chosen by the
 * offer's SellType. An ON_SALE row puts the countdown in the title and shows the auction count
 * with no button. OBTAIN_CASH and OBTAIN_PLAYER rows show a button that hands the offer to the
 * same callback, with different texts and colours. refreshMyOffers replaces the list and redraws
 * all rows, and getOffer serves MyOffersRecyclerView's timer from the same list.
 */
package com.fennenex.core.buymarket.myoffers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.buymarket.myoffers.model.SellType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class MyOffersAdapter extends RecyclerView.Adapter<MyOffersViewHolder> {

	public interface MyOffersAdapterCallback	{
		void onFootballerCollectButtonClick(Offer offer);
	}
	/**
	 * Starts empty; getItemCount and getOffer treat a null list as empty.
	 */
	private List<Offer> offers;
	private MyOffersAdapterCallback callback;

	public MyOffersAdapter(MyOffersAdapterCallback callback) {
		this.offers = new ArrayList<>();
		this.callback = callback;
	}

	@Override
	public MyOffersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context ctx = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.myoffers_item, parent, false);
		MyOffersViewHolder holder = new MyOffersViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyOffersViewHolder holder, int position) {
		final Offer offer = offers.get(position);
		holder.tvPlayerName.setText(offer.getNickname());
		holder.ivPosition.setImageResource(Functions.getIdImgPosJugador(offer.getPositionType()));
		holder.playerView.drawPlayer(offer);
		String tagTeam = Config.cdn.getUrl(Functions.getTeamImgName(offer.getRealTeamId()));
		ImageDownloaderProvider.get().setImageCacheTagged(tagTeam, holder.ivTeamShield);
		holder.tvPlayerValue.setText(Functions.formatNumber(offer.getPlayerValue()));
		String tagLevel = Config.cdn.getUrl("icon_level"+offer.getLevel()+".png");
		ImageDownloaderProvider.get().setImageCacheTagged(tagLevel, holder.ivLevel);
		holder.tvYourOffer.setText(Lang.get("subasta", "tu_oferta"));
		holder.tvYourOfferValue.setText(Functions.formatNumber(offer.getOfferAmount()));
		// Each branch sets the visibility, colours and texts that differ between types, since a
		// recycled holder keeps what the previous row set. A sell type outside these three leaves
		// those views as they were.
		if(SellType.ON_SALE == offer.getSellType())	{
			loadOnSale(offer, holder);
		}else if(SellType.OBTAIN_CASH == offer.getSellType())	{
			loadObtainCash(offer, holder);
		}else if(SellType.OBTAIN_PLAYER == offer.getSellType())	{
			loadObtainPlayer(offer, holder);
		}
	}

	/**
	 * Winning-offer row: hides the chrono and auction count and shows a button that reports the
	 * offer through the callback.
	 */
	private void loadObtainPlayer(final Offer offer, MyOffersViewHolder holder) {
		holder.ivChrono.setVisibility(View.GONE);
		holder.tvTitle.setText(Lang.get("vender_jugador", "oferta_ganadora"));
		holder.rlTitleContainer.setBackgroundColor(0xFF44B880);
		holder.btAction.setVisibility(View.VISIBLE);
		holder.btAction.setText(Lang.get("vender_jugador", "pick_player"));
		holder.tvAuctions.setVisibility(View.GONE);
		holder.btAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(callback != null){
					callback.onFootballerCollectButtonClick(offer);
				}
			}
		});
		holder.rlMainContainer.setBackgroundColor(0xFF338775);
	}

	/**
	 * Same arrangement as loadObtainPlayer, with a different Lang key for the title and button and
	 * other colours. The button calls the same callback method, so only the offer's sell type
	 * tells the two cases apart.
	 */
	private void loadObtainCash(final Offer offer, MyOffersViewHolder holder) {
		holder.ivChrono.setVisibility(View.GONE);
		holder.tvTitle.setText(Lang.get("vender_jugador", "no_fichado"));
		holder.rlTitleContainer.setBackgroundColor(0xFFE46161);
		holder.btAction.setVisibility(View.VISIBLE);
		holder.btAction.setText(Lang.get("vender_jugador", "recoger_cash"));
		holder.tvAuctions.setVisibility(View.GONE);
		holder.btAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(callback != null){
					callback.onFootballerCollectButtonClick(offer);
				}
			}
		});
		holder.rlMainContainer.setBackgroundColor(0xFF983632);
	}

	/**
	 * The title holds the countdown as read at bind time; MyOffersRecyclerView rewrites this title
	 * view by id each second while the row is visible.
	 */
	private void loadOnSale(Offer offer, MyOffersViewHolder holder) {
		holder.ivChrono.setVisibility(View.VISIBLE);
		holder.rlTitleContainer.setBackgroundColor(0xFF92B2DA);
		holder.tvTitle.setText(Functions.getFormattedTextFromSecs(offer.getOfferCountdown()));
		holder.btAction.setVisibility(View.GONE);
		holder.tvAuctions.setVisibility(View.VISIBLE);
		String auctions = Lang.get("vender_jugador", "ofertas_num");
		// Every $$$ in the Lang text is replaced by the formatted auction count.
		auctions = auctions.replace("$$$", Functions.formatNumber(offer.getAuctionsCount()));
		holder.tvAuctions.setText(auctions);
		holder.rlMainContainer.setBackgroundColor(0xFF607288);
	}

	@Override
	public int getItemCount() {
		return offers == null ? 0 : offers.size();
	}

	public void refreshMyOffers(List<Offer> offers)	{
		this.offers = offers;
		notifyDataSetChanged();
	}

	/**
	 * Returns null only for a null or empty list; a non-empty list needs the position within
	 * range, which MyOffersRecyclerView clamps before calling.
	 */
	public Offer getOffer(int position)	{
		if(offers != null && offers.size() > 0)	{
			return offers.get(position);
		}
		return null;
	}

}
