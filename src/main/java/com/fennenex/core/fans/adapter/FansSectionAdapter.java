/*
 * Pager adapter for the fans screen with exactly two pages. Each page fragment is created on first
 * request and cached by position.
 */
package com.fennenex.core.fans.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fennenex.core.fans.sections.fansprizesection.FansPrizesSection;
import com.fennenex.core.fans.sections.fanssection.FansSection;
import com.fennenex.data.Lang;

/**
 * Two fixed pages: 0 is the fans section and 1 the fans prizes section. Pages are cached so
 * getItem always returns the same instance.
 */
public class FansSectionAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by page position, 0 or 1; it holds the one fragment built for each page.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public FansSectionAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the cached fragment when there is one, so a host can reach the same page
        // instance again to refresh it.
        if (fragments.get(position) != null) {
            return fragments.get(position);
        }

        // Any position other than 0 gets the prizes page.
        Fragment fragment = (position == 0) ? new FansSection() : new FansPrizesSection();
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 is titled with the fans section label and every other position with the prizes
        // label.
        return (position == 0) ? Lang.get("seccion", "socios") : Lang.get("socios", "premios");
    }
}
