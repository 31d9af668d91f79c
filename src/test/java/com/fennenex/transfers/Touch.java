package com.fennenex.transfers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fennenex.testsupport.AppDriver;

import java.util.ArrayList;

/** As a person does: touches the screen where a text shows, so the view under the finger gets it. */
final class Touch {
    private Touch() { }

    /** Taps the view showing text within the list row that shows rowText. */
    static void tapNear(AppDriver app, Activity activity, String rowText, String text) {
        if (!shown(activity, rowText)) scrollListsTo(app, activity, rowText);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, rowText, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!v.isShown()) continue;
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
                row = (View) row.getParent();
            tapIn(app, activity, row, text);
            return;
        }
        throw new AssertionError("no " + rowText + " in " + AppDriver.visibleText(activity));
    }

    static void tap(AppDriver app, Activity activity, String text) {
        if (!shown(activity, text)) scrollListsTo(app, activity, text);
        tapIn(app, activity, activity.getWindow().getDecorView(), text);
    }

    private static void tapIn(AppDriver app, Activity activity, View within, String text) {
        ArrayList<View> found = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        // the window at the screen's size, as the device lays it out before a finger can touch it
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        within.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!v.isShown() || !(v instanceof TextView) || !text.equals(((TextView) v).getText().toString().trim())) continue;
            // scrolled into sight, as a person scrolls to it
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            // Within the screen that shows the text: the current fragment's view, else the layer (a
            // dialog) that holds it.
            View screen = v;
            View fragmentView = activity instanceof androidx.fragment.app.FragmentActivity ? currentFragmentView((androidx.fragment.app.FragmentActivity) activity) : null;
            while (screen.getParent() instanceof View && screen != fragmentView && ((View) screen.getParent()).getId() != android.R.id.content)
                screen = (View) screen.getParent();
            View target = hit(screen, (int) x, (int) y);
            if (target == null) throw new AssertionError("nothing takes a touch on " + text);
            // a disabled view takes the touch and does nothing
            if (target.isEnabled()) target.performClick();
            settle(app);
            return;
        }
        throw new AssertionError("no " + text + " in " + AppDriver.visibleText(activity));
    }

    private static boolean shown(Activity activity, String text) {
        return AppDriver.visibleText(activity).contains(text);
    }

    /** As a person scrolls the lists on screen until the text shows. */
    static void scrollListsTo(AppDriver app, Activity activity, String text) {
        ArrayList<androidx.recyclerview.widget.RecyclerView> lists = new ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count && !shown(activity, text); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
            if (shown(activity, text)) return;
        }
    }

    private static void collectLists(View v, ArrayList<androidx.recyclerview.widget.RecyclerView> out) {
        if (!v.isShown()) return;
        if (v instanceof androidx.recyclerview.widget.RecyclerView) out.add((androidx.recyclerview.widget.RecyclerView) v);
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectLists(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    private static View currentFragmentView(androidx.fragment.app.FragmentActivity activity) {
        if (activity instanceof com.fennenex.core.mainactivity.MainActivity) {
            androidx.fragment.app.Fragment f = ((com.fennenex.core.mainactivity.MainActivity) activity).getCurrentFragment();
            return f == null ? null : f.getView();
        }
        return null;
    }

    /** The view that takes a touch at x, y: the top-most clickable one under it, as Android hands touches down. */
    private static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = hit(g.getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        return v.isClickable() ? v : null;
    }

    /** Lets the app answer the touch: the requests it makes and what they change on screen. */
    static void settle(AppDriver app) {
        long until = System.currentTimeMillis() + 700;
        app.waitFor("the app to settle", () -> System.currentTimeMillis() > until);
    }
}
