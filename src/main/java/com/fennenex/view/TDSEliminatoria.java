/*
 * Two-dimensional scroll view over a knockout bracket that names the round nearest the screen
 * centre through an IBoxPreview listener. After the first layout, setup measures the content and
 * stores the horizontal centre of every other child as a column position. Scrolling reports the
 * position and picks the column centre nearest the viewport middle; anterior and posterior scroll
 * to the neighbouring column.
 */
package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fennenex.interfaces.IBoxPreview;

import java.util.ArrayList;
import java.util.List;

public class TDSEliminatoria extends TwoDScrollView {
    private static final String E_16 = "dieciseisavos_final";
    private static final String E_8 = "octavos_final";
    private static final String E_4 = "cuartos_final";
    private static final String E_2 = "semifinal";
    private static final String E_1 = "final";
    

	public TDSEliminatoria(Context context) {
		super(context);
		init();
	}
    
	public TDSEliminatoria(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
    public TDSEliminatoria(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	init();
	}
	
	int maxX = 0;
	int maxY = 0;
	int childNumber = 0;
	int currentDistance = 0;
	
	private IBoxPreview ipreview = null;
	
	private List<Integer> distancias = new ArrayList<Integer>();
	
	public void init(){
		getViewTreeObserver().addOnGlobalLayoutListener(
        	new ViewTreeObserver.OnGlobalLayoutListener() {
        		@Override
        		public void onGlobalLayout() {
        			getViewTreeObserver().removeGlobalOnLayoutListener(this);
        			setup();
        		}
        	}
		);
	}
	
	public void setup(){
		// The listener must be set before the first layout, because setup calls it with no null
		// check. With nine columns the outer label is E_16, otherwise E_8.
		if(getChildAt(0)!=null && ((ViewGroup) getChildAt(0)).getChildCount()!=0){
			maxX = getChildAt(0).getMeasuredWidth() - getWidth();
			maxY = getChildAt(0).getMeasuredHeight() - getHeight();
			childNumber = ((ViewGroup) getChildAt(0)).getChildCount();
			
			loadDistances();
			
			if(distancias.size()==9){
				ipreview.titleSeccion(E_16);
			}
			else
				ipreview.titleSeccion(E_8);
		}
	}
	
	/**
	 * The content children are taken as alternating column and spacer, and child 1's width is used
	 * as every gap. With 300 px columns and a 50 px spacer, the centres are 150, 500 and 850.
	 */
	private void loadDistances(){
		int espacio = 0;
		int distancia = 0;
		int posicion = 0;
		
		distancias.clear();
		
		espacio = ((ViewGroup) getChildAt(0)).getChildAt(1).getMeasuredWidth();
		
		for(int i = 0; i < childNumber; i+=2){
			int ancho = ((ViewGroup) getChildAt(0)).getChildAt(i).getMeasuredWidth();
			distancia = ancho / 2 + posicion;
			distancias.add(distancia);
			posicion += ancho + espacio;
		}
	}
	
	public void setInterface(IBoxPreview ip){
		ipreview = ip;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onScrollChanged(int newX, int newY, int oldX, int oldY){
		super.onScrollChanged(newX, newY, oldX, oldY);
		
		if(ipreview!=null){
			ipreview.moveLittleBox(getScrollX(), getScrollY(), maxX, maxY);
			ipreview.titleSeccion(computePreview());
		}
	}
	
	private String computePreview(){
		// This is the viewport centre in content coordinates; the nearest column centre wins and
		// ties keep the earlier index. Scroll 400 and width 400 give 600, so the nearest centre,
		// 500, is index 1. The labels mirror around the final, which is index 4 of 9 or index 3 of
		// 7.
		int scroll = getScrollX() + getMeasuredWidth() / 2;
		int g = 0;
		int v = Math.abs(distancias.get(0) - scroll);
		
		for(int i = 0; i < distancias.size(); i++){
			int diff = Math.abs(distancias.get(i) - scroll);
			if(diff < v){
				v = diff;
				g = i;
			}
		}
		
		// The chosen index is kept for anterior and posterior, and it changes only when the view
		// scrolls.
		currentDistance = g;

		if(distancias.size()==9){
			switch(g){
				case 0: return E_16;
				case 1: return E_8;
				case 2: return E_4;
				case 3: return E_2;
				case 4: return E_1;
				case 5: return E_2;
				case 6: return E_4;
				case 7: return E_8;
				default: return E_16;
			}
		}
			
		switch(g){
			case 0: return E_8;
			case 1: return E_4;
			case 2: return E_2;
			case 3: return E_1;
			case 4: return E_2;
			case 5: return E_4;
			default: return E_8;
		}
	}
	
	/**
	 * Centres the previous column, stopping at index 0 and at scroll 0; the vertical position
	 * moves to half of maxY.
	 */
	public void anterior(){
		int next = currentDistance - 1;
		
		if(next < 0)
			next = 0;
		
		int go = distancias.get(next) - (getMeasuredWidth() / 2);
		
		if(go<0)
			go = 0;
		
		smoothScrollTo(go, maxY / 2);
	}
	
	/**
	 * Centres the next column, stopping at the last index and at maxX.
	 */
	public void posterior(){
		int next = currentDistance + 1;
		
		if(next >= distancias.size())
			next = distancias.size() - 1;
		
		int go = distancias.get(next) - (getMeasuredWidth() / 2);
		
		if(go > maxX)
			go = maxX;
		
		smoothScrollTo(go, maxY / 2);
	}
}
