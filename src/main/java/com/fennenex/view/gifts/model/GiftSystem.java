/*
 * Runs one burst of ten particles flying from an origin point toward a target. Construction clips
 * the origin–target bounding box to the field, then creates hidden particles with staggered start
 * delays and velocities. Each updateState call releases the particles whose system delay plus own
 * delay has passed, moves them by their velocity and timeDif, and kills any that leaves the box.
 * On that exit it posts OnGiftParticleCollision with the gift type on the default EventBus.
 * isAlive reports whether any particle is still alive.
 */
package com.fennenex.view.gifts.model;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fennenex.busevents.giftsrenderer.OnGiftParticleCollision;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class GiftSystem {

    private static final int PARTICLES_DEFAULT = 10;
    /**
     * Speeds vary by up to 20% either way.
     */
    private static final float VELOCITY_VARIANCE = 0.2f;
    /**
     * Window in ms over which particles are released; also the base for the computed velocities.
     */
    private static final int DURATION_DEFAULT = 800;
    private GiftParticle[] particles;
    private Point pOrigin;
    private Point pTarget;
    private Rect field;
    private RectF subField;
    private GiftType type;
    private Random random;
    /**
     * Extra delay before any particle here may start; 0 unless setDelay is called.
     */
    private int giftSystemDelay;

    public GiftSystem(Rect field, Point pOrigin, Point pTarget, GiftType type) {
        this.field = field;
        this.pOrigin = pOrigin;
        this.pTarget = pTarget;
        this.type = type;
        random = new Random();
        loadSubField();
        createParticles();
    }

    public void setDelay(int giftSystemDelay) {
        this.giftSystemDelay = giftSystemDelay;
    }

    private void loadSubField() {
        float minX = Math.min(pOrigin.x, pTarget.x);
        float minY = Math.min(pOrigin.y, pTarget.y);
        float maxX = Math.max(pOrigin.x, pTarget.x);
        float maxY = Math.max(pOrigin.y, pTarget.y);

        // Origin (100,900) and target (500,50) in a 1080x1920 field give a sub-field of
        // (100,50)-(500,900); if origin and target share an x or y the rectangle is empty and
        // RectF.contains is false, so each particle dies on its first move.
        float x = Math.max(minX, field.left);
        float y = Math.max(minY, field.top);
        float x2 = Math.min(maxX, field.right);
        float y2 = Math.min(maxY, field.bottom);

        subField = new RectF(x, y, x2, y2);
    }

    private void createParticles() {
        particles = new GiftParticle[PARTICLES_DEFAULT];
        for (int p = 0; p < particles.length; p++) {
            // One random factor scales both axes, so each particle's speed varies but its
            // direction still points at the target.
            float randMul = random.nextFloat();
            GiftParticle giftParticle = new GiftParticle(pOrigin, type);
            float calculatedVelX = getCalculatedVelX();
            giftParticle.setVelX(getRandomVel(randMul, calculatedVelX));
            float calculatedVelY = getCalculatedVelY();
            giftParticle.setVelY(getRandomVel(randMul, calculatedVelY));
            // Hidden until updateParticle finds its start time has passed.
            giftParticle.setVisible(false);
            giftParticle.setStartDelay(getStartDelay(p));
            particles[p] = giftParticle;
        }
    }

    // Particles start 160 ms apart, each jittered by up to +/-20 ms, clamped to the duration
    private int getStartDelay(int particle) {
        float max = (float) DURATION_DEFAULT / 20f;
        float c = ((float) particle * ((float) DURATION_DEFAULT / 5f));
        int modifiedC = (int) (c - max * 0.5f + (float) random.nextInt((int) max));
        if (modifiedC < 0) return 0;
        if (modifiedC > DURATION_DEFAULT) return DURATION_DEFAULT;
        return modifiedC;
    }

    private float getCalculatedVelY() {
        // Distance divided by 800/33 ≈ 24.24: a y distance of -850 gives about -35.06.
        float dist = (float) (pTarget.y - pOrigin.y);
        float timeLeft = (float) DURATION_DEFAULT / 33.0f;
        return dist / timeLeft;
    }

    private float getCalculatedVelX() {
        float dist = (float) (pTarget.x - pOrigin.x);
        float timeLeft = (float) DURATION_DEFAULT / 33.0f;
        return dist / timeLeft;
    }

    public GiftParticle[] getParticles() {
        return particles;
    }

    public void updateState(long animInit, double timeDif) {
        for (GiftParticle p : particles) {
            updateParticle(animInit, timeDif, p);
        }
    }

    private void updateParticle(long animInit, double timeDif, GiftParticle p) {
        // Dead particles are skipped, so each one posts the collision event at most once.
        if (!p.isAlive()) return;
        long current = System.currentTimeMillis();
        // Uses the wall clock, not timeDif: with a 400 ms system delay and a 160 ms particle
        // delay, the particle appears 560 ms after animInit.
        if (current >= animInit + giftSystemDelay + p.getStartDelay()) {
            p.setVisible(true);
            p.incrementPosX(timeDif);
            p.incrementPosY(timeDif);

            // Leaving the sub-field, i.e. reaching the target side of the box, counts as arriving.
            if (!isParticleInSubfield(p)) {
                p.setAlive(false);
                EventBus.getDefault().post(new OnGiftParticleCollision(type));
            }
        }
    }

    private boolean isParticleInSubfield(GiftParticle p) {
        return subField.contains(p.getX(), p.getY());
    }

    public boolean isAlive() {
        boolean alive = false;
        for (GiftParticle particle : particles) {
            alive |= particle.isAlive();
        }
        return alive;
    }

    private float getRandomVel(float randVarianceMultiplier, float vel) {
        float variance = vel * VELOCITY_VARIANCE;
        // Result is vel times (0.8 + 0.4 times the factor): vel 10 with factor 0.25 gives 10 + (1
        // - 2) = 9, and any factor in [0,1) gives [8,12).
        return vel + ((randVarianceMultiplier * 2f * variance) - variance);
    }
}
