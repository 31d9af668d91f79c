package com.fennenex.core.dailybonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.dailybonus.listeners.DailyBonusGestureListener;
import com.fennenex.core.dailybonus.listeners.ThrowBallListener;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.IDailyBonus;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Daily bonus layer shown by Home: the row of days, six dartboards and a ball. The player throws the
 * ball with a swipe (DailyBonusGestureListener); the goal shows today's reward, the host collects it
 * from the server and the other dartboards turn to show what they held. Continue closes the layer.
 * Nothing shows (and the end callback runs at once) when there is no bonus or it was collected today.
 */
public class DailyBonus implements ThrowBallListener {
	private IDailyBonus host;
	private JSONObject daily;
	private Runnable onEnd;

	private JSONArray bonus;
	private JSONArray bonusNot;
	private int dayRow;
	private int hitDartboard = -1;

	private View root;
	private ViewGroup dayRows;
	private ImageView ball;
	private View gestureDetector;
	private final ImageView[] dartboards = new ImageView[6];
	private final View[] dartboardBacks = new View[6];

	public DailyBonus(IDailyBonus host, JSONObject daily, Runnable onEnd) {
		this.host = host;
		this.daily = daily;
		this.onEnd = onEnd;
	}

	public void loadDailyBonus() {
		if (daily == null || daily.length() == 0
				|| Data.getInstance(daily).getJSONArray("bonus").toJSONArray().length() == 0
				|| daily.optInt("hasRecibidoHoy") == 1) {
			onEnd.run();
			return;
		}
		root = host.setupDailyView();
		if (root == null) {
			onEnd.run();
			return;
		}
		bonus = Data.getInstance(daily).getJSONArray("bonus").toJSONArray();
		bonusNot = Data.getInstance(daily).getJSONArray("bonus_not").toJSONArray();
		dayRow = daily.optInt("day_inRow");
		loadViews();
		loadDays();
		host.setLayer(root);
		enterBall();
	}

	private void loadViews() {
		dayRows = (ViewGroup) root.findViewById(R.id.inc_dailybonus_row);
		ball = (ImageView) root.findViewById(R.id.inc_dailybonus_pelota);
		gestureDetector = root.findViewById(R.id.inc_dailybonus_gesture_detector);
		ViewGroup row1 = (ViewGroup) root.findViewById(R.id.inc_dailybonus_dianas_row1);
		ViewGroup row2 = (ViewGroup) root.findViewById(R.id.inc_dailybonus_dianas_row2);
		// 0..2 the top row and 3..5 the bottom row, left to right, as DailyBonusGestureListener counts.
		for (int i = 0; i < 6; i++) {
			View dartboard = (i < 3 ? row1 : row2).getChildAt(i % 3);
			dartboards[i] = (ImageView) dartboard.findViewById(R.id.diana);
			dartboardBacks[i] = dartboard.findViewById(R.id.bonus);
		}
		((TextView) root.findViewById(R.id.inc_dailybonus_tv_goal)).setText(Lang.get("daily", "gool"));
		TextView continueButton = (TextView) root.findViewById(R.id.inc_dailybonus_tv_continuar);
		continueButton.setText(Lang.get("comun", "continuar"));
		continueButton.setOnClickListener(v -> host.close());
	}

	/** One entry a day: collected days and today show on, the rest off. */
	private void loadDays() {
		LayoutInflater inflater = LayoutInflater.from(root.getContext());
		for (int i = 0; i < bonus.length(); i++) {
			View day = inflater.inflate(R.layout.item_dailybonus_day, dayRows, false);
			boolean collected = i < dayRow && bonus.optJSONObject(i).optInt("recogido") == 1;
			((ImageView) day.findViewById(R.id.image)).setImageResource(collected ? R.drawable.dailybonus_day_on : R.drawable.dailybonus_day_off);
			((TextView) day.findViewById(R.id.text)).setText(Lang.get("daily", "dia") + " " + (i + 1));
			dayRows.addView(day);
		}
	}

	/** The ball rises into place; swipes are read once it is there. */
	private void enterBall() {
		ObjectAnimator enter = ObjectAnimator.ofFloat(ball, "translationY", 200f, 0f).setDuration(1000);
		enter.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				gestureDetector.setVisibility(View.VISIBLE);
				gestureDetector.setOnTouchListener(new DailyBonusGestureListener(gestureDetector, DailyBonus.this));
			}
		});
		enter.start();
	}

	@Override
	public void onThrowGestureFinished(int dartboard) {
		// Only the first throw counts.
		if (hitDartboard >= 0)
			return;
		hitDartboard = dartboard;
		View target = dartboards[dartboard];
		int[] from = new int[2];
		int[] to = new int[2];
		ball.getLocationOnScreen(from);
		target.getLocationOnScreen(to);
		float distX = to[0] + target.getWidth() / 2f - from[0] - ball.getWidth() / 2f;
		float distY = to[1] + target.getHeight() / 2f - from[1] - ball.getHeight() / 2f;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(ball, "translationX", 0, distX),
				ObjectAnimator.ofFloat(ball, "translationY", 0, distY),
				ObjectAnimator.ofFloat(ball, "scaleX", 1f, 0.1f),
				ObjectAnimator.ofFloat(ball, "scaleY", 1f, 0.1f));
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				goal();
			}
		});
		set.setDuration(600).start();
	}

	/** Today's day turns on, the reward shows and is collected, the other dartboards turn. */
	private void goal() {
		ball.setVisibility(View.GONE);
		dartboards[hitDartboard].setImageResource(R.drawable.dailybonus_diana_hit);
		root.findViewById(R.id.inc_dailybonus_tv_goal).setVisibility(View.VISIBLE);
		if (dayRow < dayRows.getChildCount())
			((ImageView) dayRows.getChildAt(dayRow).findViewById(R.id.image)).setImageResource(R.drawable.dailybonus_day_on);
		showReward(bonus.optJSONObject(dayRow));
		turnDartboards();
		host.getReward(onEnd);
		root.findViewById(R.id.inc_dailybonus_tv_continuar).setVisibility(View.VISIBLE);
	}

	/** Tipo 1 coins and 2 cash show in the cash/coins block; 3 and 4 (items, players) in the reward block. */
	private void showReward(JSONObject current) {
		if (current == null)
			return;
		int tipo = current.optInt("tipo");
		if (tipo == 1 || tipo == 2) {
			((ImageView) root.findViewById(R.id.inc_dailybonus_iv_cash_coins)).setImageResource(tipo == 1 ? R.drawable.ico_coins : R.drawable.ico_cash);
			((TextView) root.findViewById(R.id.inc_dailybonus_tv_cash_coins)).setText("+" + Functions.formatNumber(current.optInt("cantidad")) + " " + Lang.get("comun", tipo == 1 ? "escudos" : "cash"));
			root.findViewById(R.id.inc_dailybonus_rl_cash_coins).setVisibility(View.VISIBLE);
		} else {
			JSONObject datos = Data.getInstance(current).getJSONObject("datos").toJSONObject();
			((TextView) root.findViewById(R.id.inc_dailybonus_tv_recompensa_item)).setText(datos.optString("nombre"));
			((TextView) root.findViewById(R.id.inc_dailybonus_tv_desc)).setText(tipo == 4 ? "+" + Functions.formatNumber(datos.optInt("team_value")) : datos.optString("desc"));
			ImageDownloaderProvider.get().setImageCache(Config.cdn.getUrl("mobile." + datos.optString("imagen")), (ImageView) root.findViewById(R.id.inc_dailybonus_iv_recompensa));
			root.findViewById(R.id.inc_dailybonus_rl_recompensa).setVisibility(View.VISIBLE);
		}
	}

	/** The five dartboards not hit show bonus_not's entries in order: an amount, or xN matches for items. */
	private void turnDartboards() {
		int next = 0;
		for (int i = 0; i < dartboards.length; i++) {
			if (i == hitDartboard)
				continue;
			JSONObject other = bonusNot.optJSONObject(next++);
			if (other == null)
				continue;
			int tipo = other.optInt("tipo");
			ImageView icon = (ImageView) dartboardBacks[i].findViewById(R.id.image);
			String amount = Functions.formatNumber(other.optInt("cantidad"));
			if (tipo == 1)
				icon.setImageResource(R.drawable.ico_coins);
			else if (tipo == 2)
				icon.setImageResource(R.drawable.ico_cash);
			else
				amount = "x" + Functions.formatNumber(Data.getInstance(other).getJSONObject("datos").getInt("partidos_valido").toInt());
			((TextView) dartboardBacks[i].findViewById(R.id.text)).setText(amount);
			dartboards[i].setVisibility(View.INVISIBLE);
			dartboardBacks[i].setVisibility(View.VISIBLE);
		}
	}
}
