package com.fennenex.core;

import android.content.Context;

import com.fennenex.interfaces.MiInterfaz;

/**
 * Team value layer opened from the headers. For now it holds only what its openers use and shows
 * nothing.
 */
public class TeamValue {

    public void show(MiInterfaz miInterfaz, Context context) {
    }
}
