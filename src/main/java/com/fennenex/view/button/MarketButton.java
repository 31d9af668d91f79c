/*
 * A framed container that inflates a buy or sell layout and draws its children clipped to a
 * rounded rectangle with a stroked border. While touched, it overlays a translucent dark mask.
 * Touch events feed LastStates, and a redraw is requested only when the pressed flag changes; draw
 * then reads the latest flag. While attached to a window, it listens on the default EventBus for
 * user updates and shows a count badge. The inflated layout decides whether that count is the buy
 * or the sell number.
 */
package com.fennenex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.busevents.OnUserUpdate;
import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.user.UserManager;
import com.fennenex.lib.core.Views;

import de.greenrobot.event.EventBus;

public class MarketButton extends FrameLayout
{
	private int layoutId;
	private float cornerRadius, strokeWidth;
	private Paint paint, maskPaint, framePaint, darkMaskPaint;
	private Bitmap maskBitmap, darkMaskBitmap;
	private RectF frame;
	private Views vw;
	private LastStates lastStates;

	public MarketButton(Context context)
	{
		super(context);
		this.layoutId = R.layout.market_buy_button;
		init();
	}

	public MarketButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadParams(attrs);
		init();
	}

	public MarketButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		loadParams(attrs);
		init();
	}

	/*CARGA TODOS LOS ATRIBUTOS DEL CUSTOM VIEW*/
	private void loadParams(AttributeSet attrs)
	{
		// A one-element attribute array, so the layout id is read at index 0; without the
		// attribute the buy layout is used.
		int[] attrsArr = {R.attr.layout};
		TypedArray a = getContext().obtainStyledAttributes(attrs, attrsArr);
		layoutId = a.getResourceId(0, R.layout.market_buy_button);
		a.recycle();
	}

	private void init()
	{
		lastStates = new LastStates();
		addView(Layer.inflar(getContext(), layoutId, this, false));
		cornerRadius = getResources().getDimension(R.dimen._3dp);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		darkMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		strokeWidth = getResources().getDimension(R.dimen._1p5dp);
		framePaint = createFramePaint();
		// A FrameLayout skips its own drawing by default; this lets the overridden draw run so the
		// mask, frame and overlay get painted.
		setWillNotDraw(false);
		// Only the top-left inset is set here; obtainFrame supplies the size at draw time, once
		// the view has been measured.
		frame = new RectF(strokeWidth / 2, strokeWidth / 2, 0, 0);
		vw = new Views(this);
	}

	private Paint createFramePaint()
	{
		Paint style = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		style.setStyle(Paint.Style.STROKE);
		style.setColor(0xFF333333);
		style.setStrokeWidth(strokeWidth);
		return style;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Children render into an offscreen bitmap the size of the canvas. The mask is then drawn
		// onto that copy with a CLEAR paint, erasing what lies outside the inset rounded
		// rectangle, before the copy reaches the real canvas.
		Bitmap b = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
			Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		super.draw(c);
		// Built from the current draw's size and reused until that size changes. The dark mask is
		// handled the same way.
		if(maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight())
			maskBitmap = createMask(canvas.getWidth(),canvas.getHeight());
		c.drawBitmap(maskBitmap, 0, 0, maskPaint);
		canvas.drawBitmap(b, 0, 0, paint);
		RectF frame = obtainFrame();
		canvas.drawRoundRect(frame, cornerRadius, cornerRadius, framePaint);
		// The dark overlay is drawn last, above the children and the border, and only while the
		// latest touch event was a press.
		if(lastStates.isPressed())
		{
			Bitmap darkMask = obtainDarkMask(canvas);
			canvas.drawBitmap(darkMask, 0, 0, darkMaskPaint);
		}
	}

	private Bitmap obtainDarkMask(Canvas canvas)
	{
		if(darkMaskBitmap == null || darkMaskBitmap.getWidth() != canvas.getWidth() || darkMaskBitmap.getHeight() != canvas.getHeight())
			darkMaskBitmap = createDarkMask(canvas.getWidth(), canvas.getHeight());
		return darkMaskBitmap;
	}

	private RectF obtainFrame()
	{
		// Half the stroke is inset on every side because a stroke is centered on its path. A 3 px
		// stroke gives an inset of 1.5 px, which keeps the border's outer edge on the view bounds.
		float strokeCompensation = strokeWidth / 2;
		if(!frame.contains(getWidth()-strokeCompensation, getHeight()- strokeCompensation))
			frame = new RectF(strokeCompensation, strokeCompensation, getWidth()- strokeCompensation, getHeight()- strokeCompensation);
		return frame;
	}

	private Bitmap createDarkMask(int width, int height)
	{
		//crear mascara para que al hacer click, se oscurezca el fondo
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		Canvas c = new Canvas(bm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// ALPHA_8 keeps only this color's alpha, and darkMaskPaint draws it with the default
		// black, so the pressed overlay is translucent black over the rounded area.
		paint.setColor(0x88555555);
		paint.setStyle(Paint.Style.FILL);
		RectF maskRect = new RectF(0, 0, getWidth(), getHeight());
		c.drawRoundRect(maskRect, cornerRadius, cornerRadius, paint);
		return bm;
	}

	private Bitmap createMask(int width, int height)
	{
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		Canvas c = new Canvas(bm);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The mask starts fully opaque, then CLEAR punches out the inset rounded rectangle,
		// leaving coverage only in the corners and the border band.
		paint.setColor(0xFFFFFFFF);
		c.drawRect(0, 0, width, height, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		float strokeCompensation = strokeWidth / 2;
		RectF maskRect = new RectF(0 + strokeCompensation, 0 + strokeCompensation, getWidth() - strokeCompensation, getHeight() - strokeCompensation);
		c.drawRoundRect(maskRect, cornerRadius, cornerRadius, paint);


		return bm;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				lastStates.add(true);
				break;
			default:
				lastStates.add(false);	//actionUp y canceled llegan aqui
		}
		// The first event always redraws; after that, repeated MOVE events with the same state
		// skip invalidate.
		if(lastStates.hasToInvalidate())
			invalidate();
		return super.onTouchEvent(ev);
	}

	public void setText(CharSequence text)
	{
		((TextView)vw.get(R.id.market_button_tv)).setText(text);
	}

	//EVENT BUS INTEGRATION==============
	@Override
	protected void onDetachedFromWindow()
	{
		// Unregistering on detach pairs with registering on attach, so the bus keeps no reference
		// to a view that has left the window.
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	//EVENTOS SUBSCRITOS
	public void onEventMainThread(OnUserUpdate e)
	{
		int qty;
		// Only the buy layout shows the buy count; any other layout, including a custom one, shows
		// the sell count. A count of zero or less hides the badge.
		if(layoutId == R.layout.market_buy_button)
			qty=UserManager.getInstance().getUser().getFinishedPlayerMarketBuyNumber();
		else
			qty=UserManager.getInstance().getUser().getFinishedPlayerMarketSellNumber();

		if(qty>0)
		{
			((TextView)vw.get(R.id.market_tv_badge_icon)).setText(""+qty);
			vw.get(R.id.market_tv_badge_icon).setVisibility(View.VISIBLE);
		}
		else
			vw.get(R.id.market_tv_badge_icon).setVisibility(View.GONE);
	}
}
