/*
 * A frame layout that shows a football position code from 1 to 4 as a short label on a colored
 * block, and switches between a normal and a "checked" look. The constructors inflate the layout,
 * read the position attribute, then paint the first color and text. Later changes to position or
 * checked state call requestLayout, and onLayout reapplies the text, the colors and which shadow
 * views are visible. onMeasure scales the text to the text view's width, and clicks flip the
 * checked state before any caller listener runs.
 */
package com.fennenex.view.playerposition;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.core.R;

public class PlayerPositionLabel extends FrameLayout
{
	/**
	 * Valid codes are 1 to 4; it stays 0 when the view is built without attributes, and both
	 * lookups then fall back to the goalkeeper text and color.
	 */
	private int position;
	private boolean checked;


	public PlayerPositionLabel(Context context)
	{
		super(context);
		init(null);
	}

	public PlayerPositionLabel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public PlayerPositionLabel(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	public PlayerPositionLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	/**
	 * Inflation must come first so the setup methods can find the color and text children.
	 */
	private void init(AttributeSet attrs)
	{
		inflate(getContext(), R.layout.player_position_label, this);

		parseInitialAttributes(attrs);
		setupColor();
		setupText();
	}

	private void setupColor()
	{
		findViewById(R.id.color).setBackgroundColor(getColorForPosition(position));
	}

	private void setupText()
	{
		((TextView) findViewById(R.id.positionText)).setText(getTextForPosition(position));
	}

	/**
	 * Any value outside 1 to 4, including the initial 0 and unchecked XML values, gets the
	 * goalkeeper color.
	 */
	private int getColorForPosition(int position)
	{
		final Resources resources = getResources();

		switch (position)
		{
			case 1:
				return resources.getColor(R.color.goalkeeper_player_label);
			case 2:
				return resources.getColor(R.color.defense_player_label);
			case 3:
				return resources.getColor(R.color.midfielder_player_label);
			case 4:
				return resources.getColor(R.color.forward_player_label);
			default:
				return resources.getColor(R.color.goalkeeper_player_label);
		}
	}

	private void parseInitialAttributes(AttributeSet attrs)
	{
		if(attrs != null)
		{
			final Context context = getContext();
			final Theme theme = context.getTheme();
			final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.PlayerPositionLabel, 0, 0);

			try
			{
				// The XML value is not passed through validatePosition; a missing attribute gives
				// 1.
				position = typedArray.getInt(R.styleable.PlayerPositionLabel_position, 1);
			}
			finally
			{
				// Recycled in finally so the styled array is released even when reading fails.
				typedArray.recycle();
			}
		}
	}

	public int getPosition()
	{
		return position;
	}

	/**
	 * Out-of-range values throw before anything is stored; the requestLayout triggers onLayout,
	 * which repaints both text and color for the new value.
	 */
	public void setPosition(int position)
	{
		validatePosition(position);

		this.position = position;

		requestLayout();
	}

	private void validatePosition(int position)
	{
		if(position < 1 || position > 4)
		{
			throw new IllegalArgumentException("Position must be a value from 1 to 4");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final TextView positionText = (TextView) findViewById(R.id.positionText);
		// Pixel units keep the size tied to the measured width, for example a 60px wide text view
		// gets 30px text.
		positionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, positionText.getMeasuredWidth() * 0.50F);
	}

	private String getTextForPosition(int position)
	{
		switch (position)
		{
			case 1:
				return "GK";
			case 2:
				return "DF";
			case 3:
				return "MD";
			case 4:
				return "FW";
			default:
				return "GK";
		}
	}

	public boolean isChecked()
	{
		return checked;
	}

	/**
	 * Only stores the flag without requesting layout, so the look changes on the next layout pass;
	 * changeStatus requests one itself.
	 */
	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public void changeStatus()
	{
		checked = !checked;

		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		final Resources resources = getResources();
		final TextView positionTextView = (TextView) findViewById(R.id.positionText);
		positionTextView.setText(getTextForPosition(position));

		final View darkView = findViewById(R.id.darkHalf);
		final View horizontalShadowView = findViewById(R.id.horizontalShadow);
		final View verticalShadowView = findViewById(R.id.verticalShadow);

		// Checked swaps in the disabled colors, hides the dark half and shows both shadows; the
		// else branch restores the position color and reverses the visibility.
		if(checked)
		{
			final View colorView = findViewById(R.id.color);
			colorView.setBackgroundColor(resources.getColor(R.color.player_label_disabled));

			positionTextView.setTextColor(resources.getColor(R.color.player_label_disabled_shadow));

			darkView.setVisibility(INVISIBLE);

			horizontalShadowView.setVisibility(VISIBLE);
			verticalShadowView.setVisibility(VISIBLE);
		}
		else
		{
			setupColor();

			positionTextView.setTextColor(Color.WHITE);

			darkView.setVisibility(VISIBLE);

			horizontalShadowView.setVisibility(INVISIBLE);
			verticalShadowView.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void setOnClickListener(final OnClickListener listener)
	{
		// Every listener is wrapped so the toggle runs first and the caller's isChecked sees the
		// new state; with a null listener clicks still toggle.
		super.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeStatus();

				if(listener != null)
					listener.onClick(v);
			}
		});
	}
}
