/*
 * Detaches drawable callbacks from a view tree and empties its ViewGroups, so the views stop
 * referencing their drawables and can be collected. unbindDrawablesSingle walks the tree
 * depth-first by recursion and unbindDrawablesIt walks it breadth-first with a queue, both on the
 * calling thread. start instead runs LiberarMemoriaAT, whose background walk hands each non-empty
 * group to onProgressUpdate for removal and then requests a GC and logs heap figures. showMemInfo
 * logs the same figures without clearing anything, and TAG is the only state shared.
 */
package com.fennenex.memory;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennenex.tools.Functions;

import java.util.ArrayList;

public class LiberarMemoria {
    public static String TAG = "MEMORY";

    /**
     * Clears the callbacks of an ImageView's content drawable and of any view's background, then
     * recurses into every child before emptying the group; a null view does nothing.
     */
    public static void unbindDrawablesSingle(View view) {
        if (view != null) {
            if (view instanceof ImageView) {
                Drawable background = ((ImageView) view).getDrawable();
                if (background != null)
                    background.setCallback(null);
            }
            if (view.getBackground() != null)
                view.getBackground().setCallback(null);

            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawablesSingle(((ViewGroup) view).getChildAt(i));
                }
                // Children are visited before this call because getChildCount would return 0 once
                // they are removed; any exception here is swallowed silently.
                try { ((ViewGroup) view).removeAllViews(); }
                catch (Exception e) {  }
            }
        }
    }

    /**
     * Uses the ArrayList as a FIFO queue (append at the end, take from index 0), so depth costs no
     * stack frames. For a root with children A and B: [root] becomes [root, A, B], then root is
     * emptied and dropped, leaving [A, B].
     */
    public static void unbindDrawablesIt(View view) {
        ArrayList<View> stack = new ArrayList<>();

        if (view != null)
            stack.add(view);

        while (!stack.isEmpty()) {
            if (stack.get(0) != null && stack.get(0).getBackground() != null)
                stack.get(0).getBackground().setCallback(null);

            if (stack.get(0) instanceof ImageView) {
                Drawable background = ((ImageView) stack.get(0)).getDrawable();
                if (background != null)
                    background.setCallback(null);
            }

            if (stack.get(0) != null && stack.get(0) instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) stack.get(0)).getChildCount(); i++) {
                    // Children are queued before removeAllViews, so they are still visited after
                    // being detached from this parent.
                    stack.add(((ViewGroup) stack.get(0)).getChildAt(i));
                }

                if (((ViewGroup) stack.get(0)).getChildCount() > 0) {
                    try { ((ViewGroup) stack.get(0)).removeAllViews(); }
                    catch (Exception e) { e.printStackTrace(); }
                }
            }
            stack.remove(0);
        }
    }

    /**
     * Returns at once; the clearing and the memory log happen later through the AsyncTask
     * callbacks.
     */
    public static void start(View v) {
        new LiberarMemoriaAT().execute(v);
    }

    /**
     * Takes the root View as input, publishes ViewGroups as progress and returns no result.
     */
    public static class LiberarMemoriaAT extends AsyncTask<View, View, Void> {
        protected void onPreExecute() {
            Functions.myLog(TAG, "Vamos a liberar memoria");
        }

        /**
         * Same breadth-first walk as unbindDrawablesIt, but emptying a group is deferred to
         * onProgressUpdate through publishProgress rather than done here.
         */
        protected Void doInBackground(View ... array) {
            // With no argument nothing is cleared, yet onPostExecute still runs and logs memory.
            if(array.length == 0)
                return null;

            View view = array[0];
            ArrayList<View> stack = new ArrayList<>();

            if (view != null)
                stack.add(view);

            while (!stack.isEmpty()) {
                if (stack.get(0) != null && stack.get(0).getBackground() != null)
                    stack.get(0).getBackground().setCallback(null);

                if (stack.get(0) instanceof ImageView) {
                    Drawable background = ((ImageView) stack.get(0)).getDrawable();
                    if (background != null)
                        background.setCallback(null);
                }

                if (stack.get(0) != null && stack.get(0) instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) stack.get(0)).getChildCount(); i++) {
                        stack.add(((ViewGroup) stack.get(0)).getChildAt(i));
                    }

                    if (((ViewGroup) stack.get(0)).getChildCount() > 0) {
                        try { publishProgress(stack.get(0)); }
                        catch (Exception e) { e.printStackTrace(); }
                    }
                }
                stack.remove(0);
            }

            return null;
        }

        /**
         * Runs once per published group on the UI thread; array[0] is the single group passed to
         * publishProgress.
         */
        protected void onProgressUpdate(View ... array) {
            try { ((ViewGroup) array[0]).removeAllViews(); }
            catch (Exception e) { e.printStackTrace(); }
        }

        protected void onPostExecute(Void result) {
            // Only a request; the figures logged below are read immediately after it, whether or
            // not a collection has run.
            System.gc();

            Functions.myLog(TAG, "---");
                Functions.myLog(TAG, "DESPU\ufffdS DE LIBERAR MEMORIA");
                Functions.myLog(TAG, "Memoria disponible: " + Runtime.getRuntime().totalMemory());
                Functions.myLog(TAG, "Memoria libre despu\ufffds de liberar: " + Runtime.getRuntime().freeMemory());
                Functions.myLog(TAG, "Native Heap Size: " + Debug.getNativeHeapSize());
                Functions.myLog(TAG, "Native Heap Allocated Size: " + Debug.getNativeHeapAllocatedSize());
                Functions.myLog(TAG, "Native Heap Free Size: " + Debug.getNativeHeapFreeSize());
            Functions.myLog(TAG, "---");
        }
    }

    /**
     * Prints the same lines as onPostExecute, including the after-freeing heading, even when
     * nothing was freed.
     */
    public static void showMemInfo() {
        Functions.myLog(TAG, "---");
            Functions.myLog(TAG, "DESPU\ufffdS DE LIBERAR MEMORIA");
            Functions.myLog(TAG, "Memoria disponible: " + Runtime.getRuntime().totalMemory());
            Functions.myLog(TAG, "Memoria libre despu\ufffds de liberar: " + Runtime.getRuntime().freeMemory());
            Functions.myLog(TAG, "Native Heap Size: " + Debug.getNativeHeapSize());
            Functions.myLog(TAG, "Native Heap Allocated Size: " + Debug.getNativeHeapAllocatedSize());
            Functions.myLog(TAG, "Native Heap Free Size: " + Debug.getNativeHeapFreeSize());
        Functions.myLog(TAG, "---");
    }
}
