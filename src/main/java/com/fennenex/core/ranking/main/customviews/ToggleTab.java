/*
 * A horizontal segmented control whose buttons come from a ToggleData source. setToggleData stores
 * the source and rebuilds every button: one equal-width, bold, upper-case text button per entry,
 * each with its own rounded GradientDrawable. After the rebuild, the source's active position is
 * highlighted. A click highlights the clicked button first and then reports its position back
 * through onActivedTab. The highlight colour is read once, at construction, from the signed-in
 * user's planet.
 */
package com.fennenex.core.ranking.main.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.commit451.foregroundviews.ForegroundTextView;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;

public class ToggleTab extends LinearLayout {

    /**
     * The source a ToggleTab reads its tabs from. size and getTitle drive button creation,
     * getActivedTabPosition picks the first highlight, and onActivedTab receives each click.
     */
    public interface ToggleData<T> {
        T get(int position);

        String getTitle(int position);

        void onActivedTab(int position);

        T getActivedTab();

        int getActivedTabPosition();

        int size();

        void updateUserPosition(int userPosition);
    }

    /**
     * Placeholder item used only in the layout editor.
     */
    private final class DumpToggleData {
        private int type;

        DumpToggleData(int type) {
            this.type = type;
        }

        public String getTitle() {
            // The int is printed in decimal, so type 2 gives "Dump #2".
            return String.format("Dump #%s", type);
        }
    }

    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF323232;
    private static final int DEFAULT_BACKGROUND_STROKE = 0xFF181818;
    /**
     * Raw type; it stays null outside edit mode until setToggleData is called, and loadButtons
     * builds nothing while it is null.
     */
    private ToggleData toggleData;
    private int activedColor;

    public ToggleTab(Context context) {
        super(context);
        initialize();
    }

    public ToggleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ToggleTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // In the layout preview, a stub source replaces real data. Its size is 0, so the preview
        // also draws no buttons.
        if (isInEditMode()) {
            toggleData = new ToggleData<DumpToggleData>() {
                public DumpToggleData get(int position) {
                    return new DumpToggleData(position);
                }

                public String getTitle(int position) {
                    return new DumpToggleData(position).getTitle();
                }

                public void onActivedTab(int position) {}

                public DumpToggleData getActivedTab() {
                    return new DumpToggleData(0);
                }

                public int getActivedTabPosition() {
                    return 0;
                }

                public int size() {
                    return 0;
                }

                @Override
                public void updateUserPosition(int userPosition) {

                }
            };
        }

        // Read only here, so a later planet change is not reflected. It requires a signed-in user
        // whose planet is known to planetsManager.
        activedColor = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId()).getColor();

        loadButtons();
    }

    private void loadButtons() {
        // Rebuilds from scratch, so child index always equals tab position, which setActivedTab
        // relies on.
        removeAllViews();

        if (toggleData == null) {
            return;
        }

        // Every button after the first is shifted 2dp left, so neighbouring 2dp strokes overlap
        // into one shared border instead of a doubled one.
        float negativeAMarginPixels = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int pAddPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        for (int index=0;index < toggleData.size();index++) {
            String title = toggleData.getTitle(index);

            boolean isFirst = index == 0;
            boolean isLast = index == (toggleData.size() - 1);

            ForegroundTextView button = new ForegroundTextView(getContext());
            button.setId(index);

            // Zero width with weight 1 splits the row evenly; for example, three tabs each take a
            // third.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            if (index > 0) {
                lp.leftMargin = (int)negativeAMarginPixels;
            }
            button.setLayoutParams(lp);
            button.setPadding(0, pAddPixels, 0, pAddPixels);
            button.setText(title);
            button.setTypeface(button.getTypeface(), Typeface.BOLD);
            button.setAllCaps(true);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            // Each button gets its own new drawable, so recolouring one leaves the others
            // untouched.
            button.setBackground(createButtonDrawable(isFirst, isLast));

            // The theme's selectableItemBackground goes on as a foreground for touch feedback,
            // leaving the background free for colouring.
            setTextViewForeground(button);

            // The click highlights locally before notifying the source, so the view updates even
            // if the source does nothing.
            final int position = index;
            button.setOnClickListener(v -> {
                setActivedTab(position);
                toggleData.onActivedTab(position);
            });

            addView(button);
        }

        // A position outside 0..size-1 matches no child and leaves every button unhighlighted.
        setActivedTab(toggleData.getActivedTabPosition());
    }

    private void setTextViewForeground(ForegroundTextView button) {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        Drawable selectableItemBackground = ResourcesCompat.getDrawable(getResources(), outValue.resourceId, null);
        button.setForeground(selectableItemBackground);
    }

    private void setActivedTab(int position) {

        for (int index=0;index < this.getChildCount();index++) {

            boolean isActived = position == index;

            ForegroundTextView button = (ForegroundTextView) getChildAt(index);
            // mutate() keeps the colour change from spreading to drawables that share state. The
            // cast assumes the background came from createButtonDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable)button.getBackground().mutate();
            gradientDrawable.setColor(isActived? activedColor : DEFAULT_BACKGROUND_COLOR);
            button.setBackgroundDrawable(gradientDrawable);
            // The active tab gets the planet colour with dark text; the others get dark grey with
            // white text.
            button.setTextColor(isActived? DEFAULT_BACKGROUND_COLOR : Color.WHITE);
        }
    }

    private GradientDrawable createButtonDrawable(boolean isFirst, boolean isLast) {

        float strokePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        float cornerPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(DEFAULT_BACKGROUND_COLOR);
        gd.setStroke((int)strokePixels, DEFAULT_BACKGROUND_STROKE);

        // Radii are four x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // The first button rounds its left corners, the last its right corners, a single button
        // all four, and middle buttons none.
        float[] radii;
        if (isFirst) {
            radii = isLast ? new float[]{cornerPixels, cornerPixels, cornerPixels, cornerPixels, cornerPixels, cornerPixels, cornerPixels, cornerPixels} : new float[]{cornerPixels, cornerPixels, 0, 0, 0, 0, cornerPixels, cornerPixels};
        } else {
            radii = isLast ? new float[]{0, 0, cornerPixels, cornerPixels, cornerPixels, cornerPixels, 0, 0} : new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }

        gd.setCornerRadii(radii);

        return gd;
    }

    /**
     * Replacing the source discards all existing buttons and builds new ones from it.
     */
    public void setToggleData(ToggleData toggleData) {
        this.toggleData = toggleData;
        loadButtons();
    }
}
