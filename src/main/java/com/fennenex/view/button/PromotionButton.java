/*
 * A card that shows one promotion: a title, an image, a remaining-stock line and, for rookie
 * promotions, a discount tag and a countdown. The background is a rounded drawable tinted with the
 * color from android:background, kept so image-download callbacks can reapply it. loadPromotion
 * stores the promotion and calls refreshPromotion, which fills each view. updateTime lets a caller
 * push new countdown seconds. darkenButton and removeDarkened toggle a multiply filter on both the
 * image and the background.
 */
package com.fennenex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.model.promotions.NullPromotion;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.PromotionType;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class PromotionButton extends CardView
{
	private static final int DEFAULT_COLOR = 0xCCFFECAA;
	private Drawable backgroundDrawable;
	private Views vw;
	private ImageView iv;
	private Promotion promotion;
	private Timer timer;
	private int configuredColor = DEFAULT_COLOR;

	public PromotionButton(Context context)
	{
		super(context);
		init(DEFAULT_COLOR);
	}

	public PromotionButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(obtainColor(attrs));
	}

	public PromotionButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(obtainColor(attrs));
	}

	private void init(int backgroundColor)
	{
		configuredColor = backgroundColor;
		changeDrawableColor(backgroundColor);
		View v = Layer.inflar(getContext(), R.layout.promotion_button, this, false);
		vw = new Views(v);
		addView(v);
		iv = (ImageView) vw.get(R.id.promotion_button_iv);
		// promotion is still null at this point, so the first refresh shows a NullPromotion.
		refreshPromotion();
		invalidate();
	}

	/**
	 * Permite cambiar el color del fondo del botón
	 *
	 * @param backgroundColor
	 */
	private void changeDrawableColor(int backgroundColor)
	{
		// mutate gives this card its own drawable state before the fill color is set.
		backgroundDrawable = getResources().getDrawable(R.drawable.button_background);
		if(backgroundDrawable == null)
			return;
		((GradientDrawable) backgroundDrawable.mutate()).setColor(backgroundColor);
		setBackgroundDrawable(backgroundDrawable);
		invalidate();
	}

	private void refreshPromotion()
	{
		// A null promotion is replaced by a NullPromotion, so the later steps can read its fields
		// without null checks.
		if(promotion == null)
			promotion = new NullPromotion();
		if
			(
			vw == null
				|| vw.get(R.id.promotion_button_tv_discount) == null)
			return;
		if(!TextUtils.isEmpty(promotion.getImageUri()))
			loadImage();
		loadTitle();
		loadMaxStockText();
		// Discount and counter are hidden first, and only the rookie branch shows them again, so a
		// promotion of another type never keeps the previous one's tag.
		vw.get(R.id.promotion_button_tv_discount).setVisibility(View.GONE);
		vw.get(R.id.promotion_button_tv_counter).setVisibility(View.GONE);
		if(PromotionType.ROOKIE == promotion.getPromotionType())
		{
			loadRookiePromotion((RookiePromotion) promotion);
		}
		else
		if(PromotionType.RANKING == promotion.getPromotionType())
		{
			loadRankingPromotion();
		}
	}

	private void loadRankingPromotion()
	{
		iv.setImageResource(R.drawable.home_notification_icon_prize_rank);
	}

	private void loadRookiePromotion(RookiePromotion promotion)
	{
		//DESCUENTO===================================
		TextView tvDiscount = (TextView) vw.get(R.id.promotion_button_tv_discount);
		// A discount of 20 shows as 20% OFF!; a discount of zero or less hides the tag.
		if(promotion.getDiscount() > 0)
		{
			tvDiscount.setVisibility(VISIBLE);
			tvDiscount.setText(promotion.getDiscount() + "% OFF!");
		}
		else
		{
			tvDiscount.setVisibility(GONE);
		}
		//CUENTA ATRAS===================================
		TextView tvTime = (TextView) vw.get(R.id.promotion_button_tv_counter);
		if(promotion.isTimeBased())
		{
			tvTime.setVisibility(VISIBLE);
			tvTime.setText(Functions.getFormattedTextFromSecs(promotion.getCountdown()));
		}
		else
		{
			tvTime.setVisibility(GONE);
		}
	}

	public void updateTime(long countdown)
	{
		TextView tvTime = (TextView) vw.get(R.id.promotion_button_tv_counter);
		// INVISIBLE rather than GONE keeps the counter's space, so the layout does not shift when
		// the countdown ends.
		if(countdown <= 0)
		{
			tvTime.setVisibility(View.INVISIBLE);
		}
		else
		{

			if(tvTime != null)
				tvTime.setText(Functions.getFormattedTextFromSecs(countdown));
		}
	}

	private void startTimer(final RookiePromotion promotion)
	{
		// A cancelled Timer cannot schedule again, so any previous timer is cancelled and a new
		// one is created.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// The timer thread only posts. Each second, the UI thread sets the text from the
				// promotion's current countdown, and the timer stops once that countdown reaches
				// zero.
				post(new TimerTask()
				{
					@Override
					public void run()
					{
						TextView tvTime = (TextView) vw.get(R.id.promotion_button_tv_counter);
						if(tvTime != null)
						{
							long reqSecs = promotion.getCountdown();
							if(reqSecs <= 0)
							{
								cancelTimer();
							}
							else
							{
								if(tvTime != null)
									tvTime.setText(Functions.getFormattedTextFromSecs(reqSecs));
							}
						}
					}
				});
			}
		}, 0, 1000);
	}

	private void cancelTimer()
	{
		if(timer != null)
			timer.cancel();
	}

	private void loadTitle()
	{
		TextView tvTitle = (TextView) vw.get(R.id.promotion_button_tv_name);
		if(vw == null || vw.get(R.id.promotion_button_tv_name) == null)
			return;
		tvTitle.setText(promotion.getTitle());
	}

	private void loadMaxStockText()
	{
		// The text is set only when both stock values are positive; otherwise whatever the view
		// already showed is left in place.
		if(promotion.getMaxStock() > 0 && promotion.getRemainingStock() > 0)
		{
			TextView tvMaxStock = (TextView) vw.get(R.id.promotion_button_tv_max_stock);
			if(vw == null || vw.get(R.id.promotion_button_tv_max_stock) == null)
				return;
			// The localized string's $$$ placeholder is replaced by the remaining stock, so a
			// remaining stock of 5 shows as 5.
			tvMaxStock.setText(Lang.get("promociones", "max_stock").replace("$$$", String.valueOf(promotion.getRemainingStock())));
		}
	}

	private void loadImage()
	{
		if(isInEditMode())
			return;
		// No download is attempted in the layout editor or when no CDN config is set; the image
		// then keeps whatever it already showed.
		if(Config.cdn == null)
			return;
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(promotion.getImageUri()), iv, new ImageDownloader.Callback(){
			@Override public void onSuccess(ImageView imageView)
			{
				// Both callbacks reset the background to the configured color. On error, the
				// promotion's default image replaces the download.
				changeDrawableColor(configuredColor);
			}
			@Override public void onError(ImageView imageView)
			{
				changeDrawableColor(configuredColor);
				iv.setImageResource(promotion.getDefaultImageId());
			}
		});
	}

	public void loadPromotion(Promotion promotion)
	{
		this.promotion = promotion;
		refreshPromotion();
	}

	private int obtainColor(AttributeSet attrs)
	{
		int[] attributes = new int[]{android.R.attr.background};
		TypedArray arr = getContext().obtainStyledAttributes(attrs, attributes);
		ColorDrawable background = (ColorDrawable) arr.getDrawable(0);
		arr.recycle();
		// A missing android:background yields the default color; when present, the attribute is
		// read as a ColorDrawable.
		if(background == null)
			return DEFAULT_COLOR;
		return background.getColor();
	}

	public void darkenButton()
	{
		iv.setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);
		backgroundDrawable.setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);
	}

	public void removeDarkened()
	{
		iv.clearColorFilter();
		backgroundDrawable.clearColorFilter();
	}

	public void onDestroyView()
	{
		// Stops the countdown timer; the view does not do this on detach, so the hosting screen
		// has to call it.
		cancelTimer();
	}
}
