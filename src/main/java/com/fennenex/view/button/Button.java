/*
 * An AppCompat button whose background is a mutated copy of the button_background
 * GradientDrawable, filled with a background color and outlined with a border color. Both colors
 * come from XML attributes or fall back to defaults. Each constructor funnels into init, which
 * resolves the colors and then calls refresh to build the drawable. onTouchEvent tints that same
 * drawable while a finger is down, and setBackgroundColor recolors it in place.
 */
package com.fennenex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.fennenex.core.R;

public class Button extends AppCompatButton
{
	private static final int DEFAULT_BACKGROUND_COLOR = 0xEEFFFFFF;
	private static final int DEFAULT_BORDER_COLOR = 0xFF333333;
	private int backgroundColor, borderColor, gravity;
	private GradientDrawable backgroundDrawable;
	
	public Button(Context context)
	{
		super(context);
		init(context, null);
	}
	
	public Button(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	public Button(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs)
	{
		// Without XML attributes, as with the one-argument constructor, both colors take their
		// defaults.
		if(attrs == null)
		{
			backgroundColor = DEFAULT_BACKGROUND_COLOR;
			borderColor = DEFAULT_BORDER_COLOR;
		}
		else
		{
			final TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.Button,
				0, 0);
			try
			{
				backgroundColor = a.getColor(R.styleable.Button_background_color,
					DEFAULT_BACKGROUND_COLOR);
				borderColor = a.getColor(R.styleable.Button_border_color,
					DEFAULT_BORDER_COLOR);
			}
			finally
			{
				a.recycle();
			}
		}
		refresh();
	}

	private void refresh()
	{
		setGravity(Gravity.CENTER);
		backgroundDrawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(),
			com.fennenex.core.R.drawable.button_background,
			null);
		if(backgroundDrawable == null)
			return;
		// mutate gives this button its own drawable state, so setting color and stroke does not
		// recolor other views that load the same resource.
		backgroundDrawable = (GradientDrawable) backgroundDrawable.mutate();
		backgroundDrawable.setColor(backgroundColor);
		// Stroke width is one pixel per 160 xdpi, rounded: xdpi 420 gives 2.625, rounded to 3 px.
		int strokeWidth = Math.round(1.0f * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
		backgroundDrawable.setStroke(strokeWidth, borderColor);
		setBackground(backgroundDrawable);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(backgroundDrawable == null)
			return super.onTouchEvent(event);
		// DOWN and MOVE darken the background with a multiply filter; UP, CANCEL and every other
		// action clear it, so the tint lasts only while touched.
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
		// super swaps in a plain color background, so refreshBackground recolors the kept rounded
		// drawable and sets it back as the background.
		super.setBackgroundColor(color);
		this.backgroundColor = color;
		refreshBackground();
	}

	private void refreshBackground()
	{
		if(backgroundDrawable == null)
			return;
		backgroundDrawable.setColor(backgroundColor);
		int strokeWidth = Math.round(1.0f * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
		backgroundDrawable.setStroke(strokeWidth, borderColor);
		setBackground(backgroundDrawable);
	}
}
