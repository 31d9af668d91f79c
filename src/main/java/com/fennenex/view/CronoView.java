/*
 * Animates a match clock: each frame draws a background bitmap, reveals a progress bitmap through
 * a pie wedge that grows clockwise from the top, advances the progress and draws the current
 * minute in the centre. Progress advances only while resume() has set the running flag. onDraw
 * requests another draw every frame, so updatePhysics is polled continuously. Goal callbacks
 * registered per minute pause the clock and fire once when that minute is reached. The end
 * callback fires when progress reaches 100 percent.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennenex.core.R;
import com.fennenex.data.Config;

import java.util.HashMap;
import java.util.Map;

public class CronoView extends View
{
	private static final int UPDATE_TIME = 60;
	private static final int TIEMPO_EN_COMPLETAR = 6000;//TIEMPO QUE LE LLEVA COMPLETAR EL PARTIDO (en milisegundos)
	private long lastUpdatePhysics = 0;
	private float completado = 0.0f;//completado en porcentaje(0-100)
	private int width;
	private int height;
	private Bitmap background;
	private Bitmap progreso;
	private float intervalo = 0.0f;
	private int minutos_totales = 90;
	private boolean run = false;
	private int minutos = 0;
	private Map<Integer, Runnable> hGoles;
	private Runnable rEnd = null;
	private Paint pTexto;
	private Rect boundsTexto;
	
	public CronoView(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		background = BitmapFactory.decodeResource(getResources(), R.drawable.scoreboard01, options);//fondo cronometro
		progreso = BitmapFactory.decodeResource(getResources(), R.drawable.scoreboard02, options);//progreso cronometro
		
		// With a 60 ms tick and 6000 ms per match this gives 100 * 60 / 6000 = 1.0 percent per
		// tick, so a full match takes about 100 ticks.
		intervalo = (100.0f * UPDATE_TIME) / TIEMPO_EN_COMPLETAR;//el intervalo que debe incrementar
		run = false;
		
		hGoles = new HashMap<Integer, Runnable>();
		
		pTexto = getPincelTexto();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		
		canvas.drawBitmap(this.background, 0f, 0f, p);
		
		
		drawArc(canvas);
		updatePhysics();
		drawMin(canvas);
		invalidate();
	}	
	
	
	@Override public void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		
		width = w;
		height = h;
	}
	
	public void resetCrono()
	{
		completado = 0.0f;
		minutos = 0;
		minutos_totales = 90;
		hGoles.clear();
		invalidate();

	}
	public void addGolMarcado(int min, Runnable r)
	{
		hGoles.put(min, r);
		// A goal after minute 90 stretches the match so its minute can be reached before the end;
		// for min 92 the total becomes 93 and minute 92 is first reached at 99 percent.
		if(min > 90 )
			minutos_totales = min + 1;
			
	}
	
	
	
	//////////=========================== PRIVADOS ===================/////////////////////	
	private void drawArc(Canvas canvas) {
		// Drawing into an offscreen layer lets SRC_IN keep the progress bitmap only where the
		// wedge was painted, instead of compositing against the background already on the canvas.
		int count = canvas.saveLayer (0f, 0f, width, height, null, Canvas.ALL_SAVE_FLAG);
		//1ro el circulo
			Paint p = new Paint();
			canvas.drawArc(new RectF(0f, 0f, width, height), -90f, porcentajeAgrados(completado), true, p);
		//2ro la mascara
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			if(progreso != null)
			canvas.drawBitmap(progreso, 0f, 0f, p);		
		p.setXfermode(null);

		canvas.restoreToCount((count == 0)?1:count);
	}
	
	private int porcentajeAMinutos(float porc)
	{
		return (int) ((porc * minutos_totales) / 100.0f);
	}
		
	private int porcentajeAgrados(float porc)
	{
		if(porc >= 100.0f)
			return 360;
		
		if(porc <= 0.0f)
			return 0;
		
		// For example 50 percent gives (int)(179.6 + 0.2) = 179 degrees; progress beyond the
		// limits, including overshoot past 100, is clamped to 0 or 360.
		return (int) (porc * 3.592 + 0.2);
	}	
	private void updatePhysics()
	{
		if(run)
		{
			// The first tick after resume() fires at once because lastUpdatePhysics starts at 0;
			// later ticks need more than 60 ms since the previous one.
			if (System.currentTimeMillis() - lastUpdatePhysics > UPDATE_TIME)
			{
				completado += intervalo;
				
				if(minutos != porcentajeAMinutos(completado))
				{
					minutos = porcentajeAMinutos(completado);
					//procesar si se marco gol
					procesarSiGol();
				}
				if(completado >= 100.0f)
				{
					run = false;
					if(rEnd != null)//ejecutar el runnable de final del partido
						rEnd.run();
				}
				
				lastUpdatePhysics = System.currentTimeMillis();
			}
		}
		
		
		
	}
	
	private void procesarSiGol() 
	{
		if(hGoles.containsKey(minutos))
		{
			// The clock stops before the callback runs and stays stopped until resume() is called;
			// removing the entry makes each goal fire only once.
			run = false;
			//mostrar el gol
			hGoles.get(minutos).run();
			//eliminar el gol
			hGoles.remove(minutos);
		}
	}
	

	private void drawMin(Canvas canvas) 
	{
		// The "88'" bounds lie above the baseline, so their centre is negative and subtracting it
		// moves the baseline down until the text is vertically centred.
		canvas.drawText(minutos + "'", width/2, height/2 - boundsTexto.centerY(), pTexto);
	}
	
	private Paint getPincelTexto()
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(Config.scale * 22f);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		String texto = "88'";
		boundsTexto = new Rect();
		p.getTextBounds(texto, 0, texto.length(), boundsTexto);
		p.setColor(Color.parseColor("#333333"));
		p.setTextAlign(Paint.Align.CENTER);
		return p;
	}
	/////// METODOS DE CONTROL =========================================
	public void pause() 
	{
		run = false;
		
	}
	
	public void resume()
	{
		run = true;
		
	}
	public int getCurrentMinute()
	{
		return minutos;
	}
	public void setOnceMatchEnd(Runnable r)
	{
		rEnd = r;
	}
}
