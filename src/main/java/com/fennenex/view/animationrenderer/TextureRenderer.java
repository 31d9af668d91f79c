package com.fennenex.view.animationrenderer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.TextureView;

import com.fennenex.core.R;

/**
 * Base for views that draw on a background thread into a TextureView. Subclasses supply
 * updateState and renderDrawing, which run on that thread, not on the UI thread.
 */
public abstract class TextureRenderer 
	extends TextureView 	
	implements TextureView.SurfaceTextureListener
{
	// Constantes y Enums.
	public static final int FRAME_DURATION = 1000/TextureRenderer.MIN_FRAMES_PER_SECOND;
	private static final int MIN_FRAMES_PER_SECOND = 30;
	
	// Atributos.
	private RenderThread renderThread;
	/**
	 * This stays false for the context-only constructor, so such views start paused. The XML
	 * constructors read the attribute, which defaults to true when absent.
	 */
	private boolean hasToAutoStart=false;
	
	// -------------------------------------------------------------------------------
	// Constructores.
	public TextureRenderer (Context context, AttributeSet attrs, int defStyle)
	{		
		super(context, attrs, defStyle);		
		hasToAutoStart = obtainAutoStartValue(attrs);
		init();
	}
	
	public TextureRenderer (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		hasToAutoStart = obtainAutoStartValue(attrs);
		init();
	}
	
	public TextureRenderer(Context context)
	{
		super(context);
		init();
	}
	
	// -------------------------------------------------------------------------------
	// Métodos.
	private boolean obtainAutoStartValue(AttributeSet attrs)
	{
		boolean autostart=true;
		int[] ids = new int[]{R.attr.autostart};
		TypedArray arr = getContext().obtainStyledAttributes(attrs,ids);		
		// Default true: a view declared in XML without autostart starts rendering at once.
		autostart = arr.getBoolean(0, true);
		arr.recycle();
		return autostart;
	}
	
	protected void init()
	{		
		setSurfaceTextureListener (this);
		setOpaque(false);
	}	
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		setSurfaceTextureListener (this);
	}
	
	// -------------------------------------------------------------------------------
	// Implementación de SurfaceTextureListener
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// A new thread is created for each available surface. When autostart is off, pause is
		// applied right after start, and resumeRendering undoes it.
		renderThread = new RenderThread(this);
		renderThread.start();
		if (!hasToAutoStart){
			renderThread.onPause();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// Opcional
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if(renderThread!=null){
			renderThread.stopRendering();
			renderThread = null;
		}
		// Returning true lets the view release the SurfaceTexture. The listener is cleared here
		// and set again when the view is attached to a window.
		setSurfaceTextureListener(null);
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Opcional
	}
	
	// -------------------------------------------------------------------------------
	// Métodos para implementar.
	protected abstract void updateState (double lapseSeconds);
	protected abstract void renderDrawing (Canvas canvas);
	
	// -------------------------------------------------------------------------------
	// Thread de renderizado.
	private class RenderThread extends Thread{
		
		// Atributos.		
        private volatile boolean running = true;    // Mientras running==false debe parar
        private volatile boolean isPaused = false;  // Mientras isPaused==true debe estar en pause
        
        private final TextureView textureView;      // Modo de pintar, no es único.   
       
        private final Object pauseLock = new Object();      // Utilizado en wait() y notify() con pauseLock 

        public RenderThread(TextureView texture){
            textureView = texture;         
        }
        
	    @Override
	    public void run(){
	        long lastTime = SystemClock.elapsedRealtime();
	        // running is checked on each pass, and isInterrupted catches the flag re-raised below,
	        // so either step of stopRendering ends the loop.
	        while(running && !isInterrupted()){
	        	boolean prepareInterrupt = false;
	        	try{
                    synchronized(pauseLock){
                        // The thread also waits while the surface is unavailable, so lockCanvas is
                        // only reached with a surface present.
                        while(isPaused || !textureView.isAvailable()){
                           pauseLock.wait();
                        }
                    }
                    long currentTime = SystemClock.elapsedRealtime();
                    long elapsedTime = currentTime - lastTime;
                    if (elapsedTime>FRAME_DURATION){
                    	// Si hemos pausado el renderizado y se vuelve a reanudar, puede que en una única pasada
                    	// elapsedTime tenga un valor muy alto, provocando un skip de frames. En estos casos, pasamos a
                    	// la siguiente iteracion para reiniciar.
                    	lastTime = currentTime;
                    	continue;
                    }
                    lastTime = currentTime;
                    Canvas canvas = null;
                    try{                   
                        canvas = textureView.lockCanvas();                                
                        
                        // When lockCanvas returns null the frame is skipped, but the sleep below
                        // still runs.
                        if(canvas!=null){
                        	// El paso de tiempo que se pasa a updateState es constante.
                        	updateState(1.0);
                        	renderDrawing(canvas);
                        }                        
                    }finally{
                    	// El finally siempre se ejecuta pero no es una zona de catch.
                        // Si llegamos a hacer un return o throw en el try o catch, este bloque
                        // se ejecuta igualmente.
                        if(canvas!=null){
                        	try{
                        		textureView.unlockCanvasAndPost(canvas); 
                        	}
                            catch(IllegalArgumentException e){
                                // Nada, ignoramos.
                            }catch(IllegalStateException e){
                                // Nada, ignoramos.
                            }
                        }
                    } 
                    try{
	                    Thread.sleep(TextureRenderer.FRAME_DURATION);
	                }catch(InterruptedException e){
	                	// Sirve para interruptir el sleep. Para que se entere que luego se vuelve a
	                	//comprobar si debe pararse dentro del if.
	                	prepareInterrupt = true;
	                }
			    } catch(InterruptedException ex){
			    	// Para que se entere que ya debe terminar.
			    	prepareInterrupt = true;
			    }
			    
			    // Si el thread ha sido cancelado.
			    if (prepareInterrupt){
			    	// Process interruption.
	                Thread.currentThread().interrupt();
			    }
	        }
	    }

	    // Detiene el thread finalmente.
	    public void stopRendering(){
	    	// Para que se termine esté en pause o no.
	        synchronized(pauseLock){
	            // Clearing isPaused as well lets a thread blocked in wait() leave the inner loop
	            // and see running==false.
	            running=false;
	            isPaused=false;
	            pauseLock.notifyAll();
	        }
	        // Para que salga del sleep o del wait.
	        interrupt(); 
	    }

	    // Para el thread en modo pause.
	    public void onPause(){
	        synchronized(pauseLock){
	            isPaused=true;
	        }
	    }

	    // Sale del modo pause y vuelve al estado anterior como si no hubiera habido interrupcion.
	    public void onResume(){
	        synchronized(pauseLock){
	            isPaused=false;
	            pauseLock.notifyAll();
	        }
	    }
	}	
	
	// -------------------------------------------------------------------------------
	// Métodos para pausar y reanudar el animador de la vista.
	protected void resumeRendering()
	{
		// This does nothing before the surface is available or after it is destroyed, since
		// renderThread is null then.
		if (renderThread!=null){
			renderThread.onResume();
		}
	}
	
	protected void pauseRendering()
	{
		if (renderThread!=null){
			renderThread.onPause();
		}
	}	
}
