/*
 * Frame layout that inflates the login welcome layout into itself and plays one of two intro
 * animations over it. The variant is fixed at construction from Config.lic, and showWelcomeScreen
 * builds a matching animator, handing it this view, the button flag and any listener attached
 * earlier.
 */
package com.fennenex.core.login.login.customviews.welcomescreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fennenex.core.R;
import com.fennenex.core.login.login.customviews.welcomescreen.animators.BoxWelcomeScreenAnimator;
import com.fennenex.core.login.login.customviews.welcomescreen.animators.SpecialWelcomeScreenAnimator;
import com.fennenex.core.login.login.customviews.welcomescreen.animators.WelcomeScreenAnimator;
import com.fennenex.data.Config;

public class WelcomeScreenCustomView extends FrameLayout {

    private States state;
    private WelcomeScreenListener listener;

    public WelcomeScreenCustomView(Context context) {
        super(context);
        init();
    }

    public WelcomeScreenCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WelcomeScreenCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WelcomeScreenCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Example: a value of 10000 selects BOX, 9999 selects SPECIAL_EDITION.
        if(Config.lic >= 10000) { // Transform in a constant
            state = States.BOX;
        } else {
            state = States.SPECIAL_EDITION;
        }

        // The animators look up their images by id inside this view, so the layout must be
        // inflated before showWelcomeScreen runs.
        inflate(getContext(), R.layout.login_welcome, this);
    }

    /**
     * Attach before showWelcomeScreen; the animators check for null and then skip the ready
     * callback.
     */
    public void attachListener(WelcomeScreenListener listener) {
        this.listener = listener;
    }

    public void showWelcomeScreen(boolean mostrarBotones) {
        getAnimator().animate(this, mostrarBotones, listener);
    }

    /**
     * A new animator is built on each call, and the default label shares the BOX branch, so any
     * other state also gets the box animation.
     */
    private WelcomeScreenAnimator getAnimator() {
        switch (state) {
            default:
            case BOX:
                return new BoxWelcomeScreenAnimator();
            case SPECIAL_EDITION:
                return new SpecialWelcomeScreenAnimator();
        }
    }

    public enum States {
        BOX,
        SPECIAL_EDITION
    }
}
