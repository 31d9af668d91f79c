package com.fennenex.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennenex.lib.R;
import com.fennenex.lib.listeners.EasterEggListener;

/**
 * Avisa de un "easter egg" (secreto) al pulsar un deterninado número de veces en un
 * periodo de tiempo.
 */
public class EasterEggTextView extends TextView {
    private EasterEggListener listener;                     //listener
    private int                 tapLimit;                   //pulsaciones
    private int                 maxDuration;                //tiempo
    private long startedTap;                //momento en el que se empezó el easter egg
    private long lastTap;                   //momento en el cual se pulsó por última vez
    private int                 tapCount;                   //número de pulsaciones realizadas

    /**
     * Built from code, tapLimit and maxDuration stay 0 until the setters are called. With both at
     * 0, every tap resets the count and the listener never fires.
     */
    public EasterEggTextView(Context context) {
        super(context);
        init(null);
        initClickListener();
    }

    public EasterEggTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        initClickListener();
    }

    public EasterEggTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
        initClickListener();
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // The defaults of 7 taps within 2000 ms apply only when the view is inflated from XML.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EasterEggTextView);
            //obtención de los atributos
            tapLimit = a.getInteger(R.styleable.EasterEggTextView_tapLimit, 7);
            maxDuration = a.getInteger(R.styleable.EasterEggTextView_maxDuration, 2000);
            a.recycle();
        }
    }
    public void attachListener(EasterEggListener listener) {
        this.listener = listener;
    }
    public void setTapLimit(int tapLimit) {
        this.tapLimit = tapLimit;
    }
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /////////////
    //CONTROLES//
    /////////////
    private void initClickListener() {
        //valores por defecto
        startedTap = 0;
        lastTap = 0;
        tapCount = 0;

        //establecer listener de click... controlar easter eggs
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Empezar el easter egg
                if (tapCount == 0) startedTap = System.currentTimeMillis();

                //sumar 1 al contador de easter eggs
                tapCount += 1;

                //contabilizar el tiempo
                lastTap = System.currentTimeMillis();
                // Time is measured from the first tap of the current run, not between taps. With
                // the defaults, 7 taps with the last at 1900 ms fire, but a last tap at 2000 ms
                // fails the strict check and resets. A tap past the window is dropped and does not
                // start a new run.
                long timeTilTap = lastTap - startedTap;

                //fin del easter
                //límite de easter alcanzado en el tiempo indicado
                if (tapCount >= tapLimit && timeTilTap < maxDuration) {
                    if(listener != null)
                        listener.onEasterEggLimitReached();

                    // Counting restarts after firing, so a full new run is needed to fire again.
                    tapCount = 0;
                }
                //antes de llegar al mínimo de easter se superó el tiempo... reiniciar contador
                else if(timeTilTap >= maxDuration)
                    tapCount = 0;
            }
        });
    }
}
