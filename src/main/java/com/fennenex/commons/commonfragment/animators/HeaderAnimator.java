package com.fennenex.commons.commonfragment.animators;

import android.view.View;

import com.fennenex.busevents.header.OnHeaderAnimationData;

/**
 * Fills and animates a screen header (the main one or the secondary one).
 */
public interface HeaderAnimator {
    void updateData(View header);

    void animateHeader(View header, OnHeaderAnimationData headerAnimationData);
}
