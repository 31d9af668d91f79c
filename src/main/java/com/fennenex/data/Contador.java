/*
 * Counts seconds down on a background Timer, posts the formatted time to a TextView on each tick,
 * and runs an end callback once the count drops below zero. start schedules a tick every 1000 ms
 * with no initial delay, and stop cancels both the timer and the task. When cronoTorneos is set,
 * the tournament formatter is used.
 */
package com.fennenex.data;

import android.widget.TextView;

import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class Contador
{
	private TimerTask tt;
	private Timer t;
	private long restante;
	private Runnable rEnd;
	private TextView display;

	public Contador(long restante, TextView display, Runnable rEnd)
	{
		this(restante, display, rEnd, false);
	}

	public Contador(long restante, TextView display, Runnable rEnd, final boolean cronoTorneos)
	{
		this.restante = restante;
		this.display = display;
		this.rEnd = rEnd;
		tt = new TimerTask()
		{
			@Override
			public void run()
			{
				// The first tick runs at once and already subtracts one. For example, with
				// restante 3 the ticks show 2, 1 and 0, and the fourth tick reaches -1, runs rEnd
				// on the timer thread and stops.
				Contador.this.restante -= 1;
				if (Contador.this.restante < 0)
				{
					if (Contador.this.rEnd != null)
						Contador.this.rEnd.run();
					stop();
					return;
				}
				if (Contador.this.display != null)
				{
					// The tick runs on the Timer's own thread, so the text change is posted to the
					// view to run where the view can be touched.
					Contador.this.display.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (Contador.this.display != null)
								Contador.this.display.setText(cronoTorneos ? Functions
										.getFormattedTextFromSecsTorneos(Contador.this.restante) : Functions.getFormattedTextFromSecs(Contador.this.restante));
						}
					});
				}
			}
		};
		t = new Timer();
	}

	public void start()
	{
		// A java.util.Timer cannot schedule after it has been cancelled, or schedule the same task
		// twice, so calling start after stop or calling it twice throws IllegalStateException.
		if (t != null)
			t.schedule(tt, 0, 1000);
	}

	public void stop()
	{
		if (t != null)
			t.cancel();
		if (tt != null)
			tt.cancel();
	}
}
