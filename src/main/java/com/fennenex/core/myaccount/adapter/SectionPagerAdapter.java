/*
 * Supplies the three account tabs (connect, data, more) to a ViewPager. getItem builds each page
 * once, passes it the shared MyAccountPresenter (page 0 also gets the parent fragment), caches it
 * by position in a SparseArray and returns the cached fragment on later calls. saveState returns
 * null. destroyItem also removes the fragment in its own transaction unless the parent's activity
 * is missing or finishing, and destroyAllItems runs this for every cached page using the pager
 * from the Callback.
 */
package com.fennenex.core.myaccount.adapter;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.myaccount.ConnectFragment;
import com.fennenex.core.myaccount.MoreFragment;
import com.fennenex.core.myaccount.MyDataFragment;
import com.fennenex.core.myaccount.presenter.MyAccountPresenter;
import com.fennenex.data.Lang;

public class SectionPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Lets destroyAllItems get the ViewPager at call time instead of the adapter holding a
     * reference to it.
     */
    public static interface Callback {
        ViewPager getViewPager();
    }

    private CommonFragment parentFragment;
    private MyAccountPresenter basePresenter;
    private FragmentManager fm;
    private SparseArray<Fragment> fragments;
    private Callback callback;

    public SectionPagerAdapter(FragmentManager fm, CommonFragment parentFragment, MyAccountPresenter basePresenter, Callback callback) {
        super(fm);
        this.fm = fm;
        this.parentFragment = parentFragment;
        this.basePresenter = basePresenter;
        this.fragments = new SparseArray<>();
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Fixed at three pages: getItem and getPageTitle map 0 and 1 to their own pages and any
        // other index to the third.
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        // Entries are never removed from this map, so a page destroyed by the pager is handed back
        // as the same instance later.
        if(fragments.get(i) != null) {
            return fragments.get(i);
        }

        Fragment f;
        switch (i) {
            case 0:
                f = new ConnectFragment();
                ((ConnectFragment)f).setParentFragment(parentFragment);
                ((ConnectFragment)f).setBasePresenter(this.basePresenter);
                break;
            case 1:
                f = new MyDataFragment();
                ((MyDataFragment)f).setBasePresenter(this.basePresenter);
                break;
            // Covers position 2 and any other index.
            default:
                f = new MoreFragment();
                ((MoreFragment)f).setBasePresenter(this.basePresenter);
        }

        fragments.put(i, f);
        return f;
    }

    @Override
    public Parcelable saveState(){
        // Returning null writes no page or fragment state into the pager's saved state.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return Lang.get("mi_cuenta", "conectar");
            case 1:
                return Lang.get("mi_cuenta", "datos");
            default:
                return Lang.get("mi_cuenta", "otros");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // The base class has already run; only the extra removal is skipped when the parent
        // fragment, its activity or a finishing activity makes a new transaction pointless.
        if(parentFragment == null || parentFragment.getActivity() == null || parentFragment.getActivity().isFinishing()) {
            return;
        }

        // Holds for every position from 0 to 3, so all pages of this adapter pass.
        if (position <= getCount()) {
            FragmentTransaction trans = fm.beginTransaction();
            trans.remove((Fragment) object);
            // commit() schedules the removal instead of running it at once.
            trans.commit();
        }
    }

    public void destroyAllItems() {
        for(int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            Fragment frag = fragments.get(key);
            if(frag == null)
                continue;

            // onDestroyView is called directly, before and regardless of whether a pager is found
            // below.
            frag.onDestroyView();

            ViewPager vp = callback.getViewPager();
            if(vp == null)
                continue;

            // The key is the page position used by getItem, so destroyItem receives the same
            // position the pager knows.
            destroyItem(vp, key, frag);
        }
    }
}
