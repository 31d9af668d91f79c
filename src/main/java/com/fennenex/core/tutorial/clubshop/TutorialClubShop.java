package com.fennenex.core.tutorial.clubshop;

import android.os.Bundle;

import com.fennenex.core.tutorial.base.TutorialBase;

/**
 * Club shop tutorial. For now it holds only what its openers use.
 */
public class TutorialClubShop extends TutorialBase {

    public static TutorialClubShop newInstance(boolean hasToUnlock) {
        TutorialClubShop tutorialClubShop = new TutorialClubShop();
        Bundle args = new Bundle();
        args.putBoolean("hasToUnlock", hasToUnlock);
        tutorialClubShop.setArguments(args);
        return tutorialClubShop;
    }
}
