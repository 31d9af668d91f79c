/*
 * Draws gift particle animations on a transparent rendering surface. startAnimation turns each
 * GiftWrapper into a GiftSystem, starts each one 400 ms after the previous, and resumes rendering.
 * updateState advances every system under the giftSystems lock and pauses once no particle is
 * alive. renderDrawing clears the canvas and draws each visible particle's sprite centred on its
 * position. The isRunning flag, changed only by init, resumeRendering and pauseRendering, decides
 * whether anything moves or is drawn.
 */
package com.fennenex.view.gifts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.fennenex.core.R;
import com.fennenex.view.animationrenderer.TextureRenderer;
import com.fennenex.view.gifts.model.GiftParticle;
import com.fennenex.view.gifts.model.GiftSystem;
import com.fennenex.view.gifts.model.GiftType;
import com.fennenex.view.gifts.model.GiftWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftsRenderer extends TextureRenderer {

    /**
     * Gap in milliseconds between successive systems' start, so the third wrapper (index 2) starts
     * 800 ms after the animation starts.
     */
    private static final int GIFT_SYSTEM_DELAY = 400;
    /**
     * Final because it also serves as the lock shared by updateState and startAnimation.
     */
    private final List<GiftSystem> giftSystems;
    private Paint paint;
    /**
     * Only COINS and CASH get a sprite, so particles of any other type are skipped when drawing.
     */
    private Map<GiftType, Bitmap> sprites;
    /**
     * Full default-display size in pixels with its origin at (0,0), passed to every GiftSystem to
     * bound its particles' travel.
     */
    private Rect field;
    private boolean isRunning;
    /**
     * Wall-clock milliseconds at the latest startAnimation; each system adds its own delay to
     * this.
     */
    private long started;

    public GiftsRenderer(Context context) {
        super(context);
        giftSystems = new ArrayList<>();
        init();
    }

    public GiftsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        giftSystems = new ArrayList<>();
        init();
    }

    public GiftsRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        giftSystems = new ArrayList<>();
        init();
    }

    //region ▼ INITS ▼

    @Override
    protected void init() {
        // Starts stopped; only resumeRendering sets the flag to true.
        super.init();
        isRunning = false;
        loadPaint();
        loadSprites();
        loadField();
    }

    private void loadField() {
        field = new Rect();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int fieldWidth = size.x;
        int fieldHeight = size.y;
        field.set(0, 0, fieldWidth, fieldHeight);
    }

    private void loadSprites() {
        sprites = new HashMap<>();
        sprites.put(GiftType.COINS, getCoinsBitmap());
        sprites.put(GiftType.CASH, getCashBitmap());
    }

    private Bitmap getCashBitmap() {
        // The cast requires the resource to be a bitmap drawable, otherwise a ClassCastException
        // is thrown during construction.
        BitmapDrawable bit = (BitmapDrawable) getResources().getDrawable(R.drawable.cash_task);
        return bit.getBitmap();
    }

    private Bitmap getCoinsBitmap() {
        BitmapDrawable bit = (BitmapDrawable) getResources().getDrawable(R.drawable.ico_shield);
        return bit.getBitmap();
    }

    private void loadPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }
    //endregion

    //region ▼ DRAWING ▼

    @Override
    protected void updateState(double timeDif) {
        // While paused, systems keep their particles frozen where they are.
        if (!isRunning) return;
        // ORed over all systems, so an empty list leaves it false and rendering pauses on the
        // first update.
        boolean stillAlive = false;
        synchronized (giftSystems) {
            for (GiftSystem giftSystem : giftSystems) {
                // Every system gets the same start time and applies its own delay on top.
                giftSystem.updateState(started, timeDif);
                stillAlive |= giftSystem.isAlive();
            }
        }
        // Clearing isRunning here means later frames only clear the canvas.
        if (!stillAlive) pauseRendering();
    }

    /**
     * Clears the whole canvas on every call, even when stopped, so the last frame vanishes after
     * pausing; holds the renderer's monitor, the same one startAnimation holds.
     */
    @Override
    protected synchronized void renderDrawing(Canvas canvas) {
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (!isRunning) return;

        for (GiftSystem giftSystem : giftSystems) {
            drawGiftSystem(canvas, giftSystem);
        }
    }

    private void drawGiftSystem(Canvas canvas, GiftSystem giftSystem) {
        GiftParticle[] particles = giftSystem.getParticles();
        for (GiftParticle particle : particles) {
            drawParticle(canvas, particle);
        }
    }

    private void drawParticle(Canvas canvas, GiftParticle particle) {
        // Skips particles whose type has no sprite and particles not yet released by their start
        // delay.
        if (canvas == null || sprites.get(particle.getType()) == null || !particle.isVisible()) return;
        float halfWidth = sprites.get(particle.getType()).getWidth() / 2f;
        float halfHeight = sprites.get(particle.getType()).getHeight() / 2f;
        // Centres the sprite on the particle: a 64x48 bitmap at (200,300) is drawn with its
        // top-left at (168,276).
        int x = (int) (particle.getX() - halfWidth);
        int y = (int) (particle.getY() - halfHeight);
        canvas.drawBitmap(sprites.get(particle.getType()), x, y, paint);
    }
    //endregion

    //region ▼ METHODS ▼
    public synchronized void startAnimation(List<GiftWrapper> giftWrappers) {
        // Clearing and stamping the start time under the list lock keeps updateState from running
        // old systems against the new start time.
        synchronized (giftSystems) {
            giftSystems.clear();
            started = System.currentTimeMillis();
        }

        // A null list still resumes rendering with no systems, and the next updateState pauses
        // again at once.
        if (giftWrappers == null) {
            resumeRendering();
            return;
        }

        int iter = 0;
        for (GiftWrapper giftWrapper : giftWrappers) {
            GiftType giftType = giftWrapper.getType();
            Point pOrigin = giftWrapper.getOriginPoint();
            Point pTarget = giftWrapper.getTargetPoint();
            GiftSystem giftSystem = new GiftSystem(field, pOrigin, pTarget, giftType);
            // Index times 400 ms: wrappers 0, 1, 2 start at 0, 400 and 800 ms.
            giftSystem.setDelay(iter * GIFT_SYSTEM_DELAY);
            // Each add takes the lock separately, so updateState can advance systems already added
            // while later ones are still being built.
            synchronized (giftSystems) {
                giftSystems.add(giftSystem);
                ++iter;
            }
        }
        resumeRendering();
    }
    //endregion


    @Override
    protected void resumeRendering() {
        isRunning = true;
        super.resumeRendering();
    }

    @Override
    protected void pauseRendering() {
        // Reached from updateState when every particle is dead.
        isRunning = false;
        super.pauseRendering();
    }
}
