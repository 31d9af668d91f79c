/*
 * A framed pay button that inflates a label and currency-amount layout. It draws a mutated rounded
 * background in configurable fill and border colors, and darkens that background while touched.
 * init reads the text size and colors, then refresh rebuilds the drawable and rewrites both texts.
 * setCurrency, setText and setBackgroundColor each store their value and call refresh again, so
 * every visible change goes through the same path.
 */
package com.fennenex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.currency.Currency;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.lib.core.Views;

import java.util.Locale;

public class PayButton extends FrameLayout
{
	private static final int DEFAULT_BACKGROUND_COLOR = 0xEEFFFFFF;
	private static final int DEFAULT_BORDER_COLOR = 0xFF333333;
	private static final int DEFAULT_TEXT_COLOR = 0xFF000000;
	private DisplayMetrics displayMetrics;
	private int backgroundColor, borderColor, textColor;
	private float textSize;
	private String labelText;
	private GradientDrawable backgroundDrawable;
	private LinearLayout llCurrencyLayer;
	private TextView tvCurrency, tvLabel;
	private Currency currency;

	public PayButton(Context context)
	{
		super(context);
		init(context, null);
	}

	public PayButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public PayButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		inflateViews();
		displayMetrics = getContext().getResources().getDisplayMetrics();
		// Starts with a zero COINS amount so refreshTexts has something to show before setCurrency
		// is called.
		currency = new Currency(CurrencyType.COINS, 0);
		// densityDpi 480 gives 3 * 14 = 42 px, while 420 gives 2.625 * 14, rounded to
		// 37 px.
		textSize = Math.round(displayMetrics.densityDpi / 160f * 14);
		if(attrs == null)
		{
			backgroundColor = DEFAULT_BACKGROUND_COLOR;
			borderColor = DEFAULT_BORDER_COLOR;
			labelText = "";
			textColor = DEFAULT_TEXT_COLOR;
		}
		else
		{
			final TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.PayButton,
				0, 0);
			try
			{
				// The label is read from XML only in the layout editor; at runtime labelText stays
				// null and the label stays hidden until setText supplies one.
				if(isInEditMode())
					labelText = a.getString(R.styleable.PayButton_pay_text);
				// When given, the XML text size replaces the computed default; both values are in
				// pixels.
				textSize = a.getDimensionPixelSize(R.styleable.PayButton_pay_textSize, (int) textSize);
				textColor = a.getColor(R.styleable.PayButton_pay_textColor, DEFAULT_TEXT_COLOR);
				backgroundColor = a.getColor(R.styleable.PayButton_pay_background_color,
					DEFAULT_BACKGROUND_COLOR);
				borderColor = a.getColor(R.styleable.PayButton_pay_border_color,
					DEFAULT_BORDER_COLOR);
			}
			finally
			{
				a.recycle();
			}
		}
		refresh();
		// Setting a click listener makes the view clickable, so super.onTouchEvent consumes
		// ACTION_DOWN and the MOVE and UP events that drive the tint keep arriving.
		setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
	}

	private void inflateViews()
	{
		// removeAllViews keeps a repeated inflation from stacking a second copy of the layout.
		removeAllViews();
		View v = Layer.inflar(getContext(), R.layout.label_pay_button, this, false);
		bindViews(new Views(v));
		addView(v);
	}

	private void bindViews(Views vw)
	{
		tvLabel = (TextView) vw.get(R.id.pay_button_tv_label);
		tvCurrency = (TextView) vw.get(R.id.pay_button_tv);
		llCurrencyLayer = (LinearLayout) vw.get(R.id.pay_button_currency_container);
	}

	private void refresh()
	{
		refreshDrawable();
		refreshTexts();
		invalidate();
	}

	private void refreshTexts()
	{
		RelativeLayout.LayoutParams currencyLayerLp = (RelativeLayout.LayoutParams) llCurrencyLayer.getLayoutParams();
		// With no label, the amount is centered and the right and end rules are cleared by setting
		// them to 0. With a label, the amount is pinned to the right and end edge.
		if(TextUtils.isEmpty(labelText))
		{
			tvLabel.setVisibility(GONE);
			currencyLayerLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			currencyLayerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			currencyLayerLp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
		}
		else
		{
			currencyLayerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			currencyLayerLp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			tvLabel.setVisibility(VISIBLE);
			tvLabel.setTextColor(textColor);
			// setTextSize takes scaled pixels, so the pixel size is divided by density: 42 px at
			// density 3 becomes 14.
			tvLabel.setTextSize(textSize / displayMetrics.density);
			tvLabel.setText(labelText);
		}
		tvCurrency.setTextSize(textSize / displayMetrics.density);
		tvCurrency.setTextColor(textColor);
		// The amount is printed as a whole number using the default locale's digits.
		tvCurrency.setText(String.format(Locale.getDefault(), "%d", currency.getAmount()));
	}

	private void refreshDrawable()
	{
		backgroundDrawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(),
			com.fennenex.core.R.drawable.button_background,
			null);
		if(backgroundDrawable == null)
			return;
		// mutate keeps the color and stroke changes from reaching other views that load
		// button_background.
		backgroundDrawable = (GradientDrawable) backgroundDrawable.mutate();
		backgroundDrawable.setColor(backgroundColor);
		// Stroke width is xdpi over 160, rounded: xdpi 320 gives 2 px.
		int strokeWidth = Math.round(1.0f * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		backgroundDrawable.setStroke(strokeWidth, borderColor);
		setBackground(backgroundDrawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(backgroundDrawable == null)
			return super.onTouchEvent(event);
		// DOWN and MOVE keep the multiply tint on; UP, CANCEL and every other action remove it.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				backgroundDrawable.setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);
				break;
			default:
				backgroundDrawable.setColorFilter(null);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setBackgroundColor(int color)
	{
		// super swaps in a plain color background; refresh then rebuilds the rounded drawable with
		// the new color and sets it back.
		super.setBackgroundColor(color);
		this.backgroundColor = color;
		refresh();
	}

	public void setCurrency(Currency currency)
	{
		this.currency = currency;
		refresh();
	}

	public void setText(String text)
	{
		labelText = text;
		refresh();
	}
}
