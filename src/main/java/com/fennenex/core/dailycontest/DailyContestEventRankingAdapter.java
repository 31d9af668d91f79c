/*
 * Adapter for the event ranking list: each row shows a user's position, name, points and the prize
 * amount for that position. Rows alternate between two dark backgrounds, and the current user's
 * row is highlighted in the contest colors. setRanking supplies the ranking, the event used for
 * prize lookup and the tap listener; until then the list has zero items. A tap on the prize area
 * asks the listener to show prizes, and a tap on another user's name passes that user to the
 * listener. On the current user's own row the magnifier icon is hidden and name taps are ignored.
 */
package com.fennenex.core.dailycontest;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

public class DailyContestEventRankingAdapter extends RecyclerView.Adapter<DailyContestEventRankingAdapter.PlayerRankingHolder>
{
	/**
	 * Used only to look up the prize for each row's position.
	 */
	DailyContestData.EventData evento;
	DailyContestRanking ranking;
	DailyContestEventRankingListener listener;	
	/**
	 * Parsed again from the strings below on every setColors call.
	 */
	private int colorPar;
	private int colorImpar;
	private final String strColorPar = "#2f2f30";
	private final String strColorImpar = "#242424";
	
	class PlayerRankingHolder extends RecyclerView.ViewHolder
	{
		public TextView item_daily_contest_ranking_tv_pos;
		public TextView item_daily_contest_ranking_tv_name;
		public TextView item_daily_contest_ranking_tv_points;
		public TextView item_daily_contest_ranking_tv_coins;
		public View item_daily_contest_ranking_background;
		public View item_daily_contest_ranking_coins;
		public View item_daily_contest_ranking_name;
		public View item_daily_contest_ranking_iv_coins;
		public View item_daily_contest_ranking_iv_lupa;
		/**
		 * Captured from the layout when the holder is built, so a recycled row that was
		 * highlighted can get its original text colors back.
		 */
		public ColorStateList defaultPosColors;
		public ColorStateList defaultNameColors;
		public ColorStateList defaultPointsColors;

		
		public PlayerRankingHolder(View itemView){
			super(itemView);
			
			this.item_daily_contest_ranking_tv_pos = (TextView) itemView.findViewById(R.id.item_daily_contest_ranking_tv_pos);
			this.item_daily_contest_ranking_tv_name = (TextView) itemView.findViewById(R.id.item_daily_contest_ranking_tv_name);
			this.item_daily_contest_ranking_tv_points = (TextView) itemView.findViewById(R.id.item_daily_contest_ranking_tv_points);
			this.item_daily_contest_ranking_tv_coins = (TextView) itemView.findViewById(R.id.item_daily_contest_ranking_tv_coins);
			this.item_daily_contest_ranking_background = itemView.findViewById(R.id.item_daily_contest_ranking_background);
			this.item_daily_contest_ranking_coins = itemView.findViewById(R.id.item_daily_contest_ranking_coins);
			this.item_daily_contest_ranking_name = itemView.findViewById(R.id.item_daily_contest_ranking_name);
			this.item_daily_contest_ranking_iv_coins = itemView.findViewById(R.id.item_daily_contest_ranking_iv_coins);
			this.item_daily_contest_ranking_iv_lupa = itemView.findViewById(R.id.item_daily_contest_ranking_iv_lupa);
			this.defaultPosColors = this.item_daily_contest_ranking_tv_pos.getTextColors();
			this.defaultNameColors = this.item_daily_contest_ranking_tv_name.getTextColors();
			this.defaultPointsColors = this.item_daily_contest_ranking_tv_points.getTextColors();
		}

	}

	public DailyContestEventRankingAdapter(){
		
	}
	
	@Override
	public PlayerRankingHolder onCreateViewHolder(ViewGroup viewGroup, int i){
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_daily_contest_event_ranking, viewGroup, false);
		PlayerRankingHolder vh = new PlayerRankingHolder(v);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(final PlayerRankingHolder PlayerHolder, final int position) 
	{
		// onBindViewHolder is only called while getItemCount is above zero, so ranking is set
		// here.
		final DailyContestRanking.DailyContestRankingPosition user = ranking.userRivals.get(position);
		
		setTextosVariables(PlayerHolder, user);
		setColors(PlayerHolder, user, position);
		setListeners(PlayerHolder, user);
	}

	private void setTextosVariables(PlayerRankingHolder PlayerHolder, final DailyContestRanking.DailyContestRankingPosition user) 
	{
		PlayerHolder.item_daily_contest_ranking_tv_name.setText(user.name);
		PlayerHolder.item_daily_contest_ranking_tv_pos.setText(Functions.formatNumber(user.position));
		PlayerHolder.item_daily_contest_ranking_tv_points.setText(Functions.formatNumber(user.points));
		
		// A position with no prize shows "-" instead of an amount.
		DailyContestData.EventData.Prize premio = evento.getPrizeForPos(user.position);
		
		if (premio == null)
			PlayerHolder.item_daily_contest_ranking_tv_coins.setText("-");
		else
			 PlayerHolder.item_daily_contest_ranking_tv_coins.setText(Functions.formatNumber(premio.cantidad)); 
	}

	private void setColors(PlayerRankingHolder PlayerHolder, DailyContestRanking.DailyContestRankingPosition user, int position)
	{
		colorPar = Color.parseColor(strColorPar);
		colorImpar = Color.parseColor(strColorImpar);
		// Even positions use #2f2f30 and odd ones #242424, e.g. position 0 gets colorPar and
		// position 1 gets colorImpar.
		boolean isPar = (position % 2 == 0);
		// A row belongs to the current user when its id matches the logged-in user's id.
		boolean isFromMe = user.id == UserManager.getInstance().getUser().getId();
		
		PlayerHolder.item_daily_contest_ranking_background.setBackgroundColor(isPar? colorPar : colorImpar);
		
		// Highlight the current user's own row
		if (isFromMe)
		{
			int colorPrincipal = Functions.getDailyContestColor();
			int colorSecundario = Functions.getDailyContestSecondaryColor();
			
			// Replaces the alternating background set just above.
			PlayerHolder.item_daily_contest_ranking_background.setBackgroundColor(colorPrincipal);
			
			PlayerHolder.item_daily_contest_ranking_tv_name.setTextColor(colorSecundario);
			PlayerHolder.item_daily_contest_ranking_tv_points.setTextColor(colorSecundario);
			PlayerHolder.item_daily_contest_ranking_tv_pos.setTextColor(colorSecundario);
		}
		else
		{
			// Holders are recycled, so rows of other users must reset any highlight left from an
			// earlier bind.
			PlayerHolder.item_daily_contest_ranking_tv_name.setTextColor(PlayerHolder.defaultNameColors);
			PlayerHolder.item_daily_contest_ranking_tv_points.setTextColor(PlayerHolder.defaultPointsColors);
			PlayerHolder.item_daily_contest_ranking_tv_pos.setTextColor(PlayerHolder.defaultPosColors);
		}

		// The prize area keeps the alternating color, even on the current user's row.
		PlayerHolder.item_daily_contest_ranking_coins.setBackgroundColor(isPar? colorPar : colorImpar);
		
		PlayerHolder.item_daily_contest_ranking_iv_lupa.setVisibility(isFromMe? View.GONE : View.VISIBLE);
	}

	private void setListeners(PlayerRankingHolder PlayerHolder, final DailyContestRanking.DailyContestRankingPosition user) 
	{
		// Listeners are set again on every bind, so each click sees the user of the row currently
		// shown.
		PlayerHolder.item_daily_contest_ranking_coins.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v){
					if (listener != null)
						listener.showPrices();
				}
		});  
		
		PlayerHolder.item_daily_contest_ranking_name.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{ 
					// Taps on the current user's own name are ignored, which matches the hidden
					// magnifier.
					if (user.id != UserManager.getInstance().getUser().getId())
						if (listener != null) 
							listener.usuarioElegido(user);
				}
		});
	}

	@Override
	public int getItemCount()
	{
		// A null ranking gives an empty list, so the adapter can be attached before any data
		// arrives.
		if (ranking == null)
			return 0;
		
		return ranking.userRivals.size();
	}
	
	/**
	 * Does not notify; the caller must call notifyDataSetChanged afterwards, as showRanking does.
	 */
	public void setRanking(DailyContestRanking ranking, DailyContestData.EventData evento, DailyContestEventRankingListener listener)
	{
		this.ranking = ranking;
		this.evento = evento;
		this.listener  = listener;
	}
	
	/**
	 * Callbacks for a tap on a rival's name and a tap on a prize area.
	 */
	public interface DailyContestEventRankingListener 
	{
	    void usuarioElegido(DailyContestRanking.DailyContestRankingPosition user);
	    void showPrices();
	}
}
