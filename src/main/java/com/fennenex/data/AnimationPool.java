/*
 * Collects animations and views so they can all be stopped in one call. add appends an object, and
 * release walks the list, cancelling or stopping each object by its runtime type. For views it
 * removes posted callbacks, and then it empties the list. Objects of any other type are only
 * removed from the list.
 */
package com.fennenex.data;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.fennenex.lib.animations.SimpleAnimation;

import java.util.ArrayList;
import java.util.List;

public class AnimationPool<T>
{
    private List<T> pool;
    
    
    public AnimationPool()
    {
        pool = new ArrayList<>();
    }
    
    
    public void add(T object)
    {
        pool.add(object);
    }
    
    
    public void release()
    {
        if ((pool == null)) {
            return;
        }
        
        for (int index = 0; index < pool.size(); index++)
        {
            T object = pool.get(index);
            
            if (object != null)
            {
                // An exception from one object is logged and the loop moves on, so the remaining
                // objects are still released and the list is still cleared.
                try {
                    // Animaciones
                    if (object instanceof ValueAnimator) {
                        ((ValueAnimator) object).cancel();
                    }
                    else if (object instanceof Animation) {
                        ((Animation) object).cancel();
                    }
                    else if (object instanceof SimpleAnimation) {
                        ((SimpleAnimation) object).stop();
                    }
                    else if (object instanceof AnimatorSet) {
                        ((AnimatorSet) object).cancel();
                    }

                    // Callbacks (runnables) de vistas
                    else if (object instanceof View) {
                        View v = (View) object;
                        v.removeCallbacks(null);
                    }
                }
                catch (Exception ex)
                {
                    Log.e("AnimationPool", "Error releasing object of type: " + object.getClass().getName(), ex);
                }
            }
        }
        
        // Clearing after the loop leaves the pool empty and ready for new adds. Calling release on
        // an empty pool does nothing else.
        pool.clear();
    }
    
}
