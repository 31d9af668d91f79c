/*
 * Shows a list of gift items as inflated cards in one or two centered horizontal rows, and serves
 * as the GiftItemView that the presenter fills in. loadGiftItems resets state, builds the rows and
 * cards synchronously, and keys each card's view holder in vGiftItems by its list position. Every
 * GiftItemView method and click listener then addresses cards by that same index. Scaling, spacing
 * and the slide-in animation depend on measured sizes, so they are posted to run later. Clicks on
 * a card or its change-player button go to the GiftItemsCallback stored by loadGiftItems.
 */
package com.fennenex.core.starterpack.customviews.giftitems;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.core.starterpack.customviews.giftitems.presenter.GiftItemPresenterImpl;
import com.fennenex.core.starterpack.customviews.giftitems.presenter.GiftItemView;
import com.fennenex.core.starterpack.customviews.giftitems.presenter.GiftItemsPresenter;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.planets.Planet;
import com.fennenex.lib.core.Views;
import com.fennenex.view.PlayerView;
import com.fennenex.view.button.Button;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftItems extends LinearLayout implements GiftItemView {

    /**
     * Fraction of the container height that the stacked rows may fill. It is the threshold for
     * skipping scaling, a margin factor when scaling, and is divided back out when deriving the
     * new row height.
     */
    private static final float SCALE_OFFSET = .9f;
    /**
     * Card view holders keyed by position in the loaded list. Callers must pass an index that was
     * loaded, or the lookup yields null.
     */
    private Map<Integer, Views> vGiftItems;
    private GiftItemsPresenter presenter;
    /**
     * -1 means not computed yet, 1 means the cards fit unscaled, and any other value is the factor
     * applied to every card root.
     */
    private float scaleFactor;
    private GiftItemsCallback callback;
    private Views vw;

    public GiftItems(Context context) {
        super(context);
        init();
    }

    public GiftItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scaleFactor = -1;
        vGiftItems = new HashMap<Integer, Views>();
        setOrientation(VERTICAL);
        presenter = new GiftItemPresenterImpl(this);
    }

    /**
     * Cards are inflated before the presenter is initialized so that its view calls can already
     * find them by index. Callbacks and listeners are replaced on every call.
     */
    public void loadGiftItems(GiftItemsCallback callback, List<GiftItem> gitftItems, boolean isChangingPlayer) {
        scaleFactor = -1;
        this.callback = callback;
        vGiftItems.clear();
        inflateViews(gitftItems);
        // Views added a moment ago still report zero sizes, so the size-dependent work is queued
        // on the message loop to read them after a layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                // Scaling must run before distributing, because the vertical spacing reads
                // scaleFactor. requestLayout is needed at the end because row heights and margins
                // are changed directly on the layout params.
                scaleGiftItems();
                distributeGiftItems();
                animateGiftItems();
                requestLayout();
            }
        });
        presenter.initialize(gitftItems, isChangingPlayer);
        hookGiftItemsListeners(gitftItems);
    }

    /**
     * The first card decides the outcome. If the cards of all rows fit within 90% of the
     * container, scaleFactor becomes 1 and the method returns without touching row heights. For
     * example, a 600 px container with two rows of 250 px cards gives 500/600 ≈ 0.83, so no
     * scaling happens. Otherwise the factor is computed once and applied to every card. With 400
     * px cards, 600/800 × 0.9 = 0.675.
     */
    private void scaleGiftItems() {
        Set<Integer> keys = vGiftItems.keySet();
        float width = -1;
        scaleFactor = -1;
        for(Integer key : keys) {
            View vRoot = vGiftItems.get(key).get(R.id.giftitem_rl_root);
            float totalHeight = vRoot.getHeight() * getChildCount();
            float ratio = totalHeight / getHeight();
            if(totalHeight < getHeight() && ratio <= SCALE_OFFSET) {
                scaleFactor = 1;
                return;
            }
            if(scaleFactor < 0) {
                scaleFactor = (getHeight() / totalHeight) * SCALE_OFFSET;
            }
            vRoot.setScaleX(scaleFactor);
            vRoot.setScaleY(scaleFactor);
            // Despite its name, this is the new row height. For example, 400 × 0.675 / 0.9 = 300,
            // which is the container height divided by the row count, so the rows exactly fill the
            // container.
            if(width < 0) {
                width = vRoot.getHeight() * scaleFactor / SCALE_OFFSET;
            }
        }
        // setScaleX/Y does not change layout size, so without this the rows would keep the
        // unscaled card height.
        for(int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            params.height = (int) width;
        }
    }

    /**
     * Index i matches the vGiftItems keys because inflateGiftItems uses the same loop index. The
     * list must therefore have no more entries than the loaded cards.
     */
    private void hookGiftItemsListeners(List<GiftItem> gitftItems) {
        for(int i = 0;i < gitftItems.size();i++) {
            hookGiftItemListener(i, gitftItems.get(i));
            hookGiftItemButtonListener(i, gitftItems.get(i));
        }
    }

    /**
     * The listener captures the GiftItem object itself, which is why changePlayer re-hooks
     * listeners after the list changes.
     */
    private void hookGiftItemListener(int index, final GiftItem giftItem) {
        vGiftItems.get(index).get(R.id.gift_item_view_without_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGiftItemClick(giftItem);
            }
        });
    }

    private void hookGiftItemButtonListener(final int index, final GiftItem giftItem) {
        vGiftItems.get(index).get(R.id.gift_item_btn_change_player).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onGiftItemButtonClick(giftItem, index);
            }
        });
    }

    /**
     * Cards are staggered in map iteration order: the first starts at 500 ms and each later one
     * 300 ms after the previous.
     */
    private void animateGiftItems() {
        int delay = 500;
        for(Integer key : vGiftItems.keySet()) {
            animateGiftView(vGiftItems.get(key).get(R.id.giftitem_rl_root), delay);
            delay += 300;
        }
    }

    /**
     * The start offset is the card's screen x plus its width, so it begins just past the left
     * screen edge. For example, a card at x=100 with width 200 starts at -300 and overshoots into
     * place. Alpha stays 0 during the start delay so the card is not seen in its final spot first.
     */
    private void animateGiftView(final View vRoot, int delay) {
        vRoot.setAlpha(0);
        int[] location = new int[2];
        vRoot.getLocationOnScreen(location);
        ObjectAnimator animation = ObjectAnimator.ofFloat(vRoot, "translationX", new float[] {-location[0] - vRoot.getWidth(), 0});
        animation.setDuration(500);
        animation.setStartDelay(delay);
        animation.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                vRoot.setAlpha(1);
            }
        });
        animation.setInterpolator(new OvershootInterpolator());
        animation.start();
    }

    /**
     * Rows are processed bottom-up. The spacing computed for one multi-card row is reused for the
     * next, so columns line up. A single-card row returns -1, which makes the following row
     * compute its own spacing.
     */
    private void distributeGiftItems() {
        distributeGiftItemsVerticaly();
        float spacing = -1;
        for(int i = getChildCount() - 1;i >= 0;i--) {
            spacing = distributeGiftItemsHorizontaly((LinearLayout) getChildAt(i), spacing);
        }
    }

    /**
     * spacing = (container width − card width × n) / (n + 1), computed in integer arithmetic. Each
     * inner side gets 35% of it, so neighbouring cards are 0.7 × spacing apart, and the outer
     * sides get no margin because gravity centers the row. Example: width 1000 with two 300 px
     * cards gives 133, margins of 46 and a 92 px gap.
     */
    private float distributeGiftItemsHorizontaly(LinearLayout linearLayout, float spacing) {
        final int childCount = linearLayout.getChildCount();
        if(childCount == 1) {
            return -1;
        }
        if(spacing < 0) {
            View view = linearLayout.getChildAt(0);
            spacing = (getWidth() - (view.getWidth() * childCount)) / (childCount + 1);
        }
        for(int i = 0;i < childCount;i++) {
            LinearLayout.LayoutParams params = (LayoutParams) linearLayout.getChildAt(i).getLayoutParams();
            if(i < childCount -1) {
                params.rightMargin = (int) ((spacing / 2) * .7f);
            }
            if(i > 0) {
                params.leftMargin = (int) ((spacing / 2) * .7f);
            }
        }
        return spacing;
    }

    /**
     * Only applies with exactly two rows. The row height read here is still the pre-layout one,
     * and multiplying by scaleFactor / SCALE_OFFSET turns it into the height set by
     * scaleGiftItems. One third of the leftover height is split evenly between the first row's
     * bottom margin and the second row's top margin. Example: 600 px container, scale 1, 250 px
     * rows: leftover 100, so each margin is 16.
     */
    private void distributeGiftItemsVerticaly() {
        if(getChildCount() != 2) {
            return;
        }
        float spacing = getHeight() - ((scaleFactor == -1 || scaleFactor == 1) ? ((getChildAt(0).getHeight() * scaleFactor)) : ((getChildAt(0).getHeight() * scaleFactor) / SCALE_OFFSET)) * 2;
        spacing /= 3;
        LinearLayout llFirstRow = (LinearLayout) getChildAt(0);
        LayoutParams firstRowParams = (LayoutParams) llFirstRow.getLayoutParams();
        firstRowParams.bottomMargin = (int) (spacing / 2);
        LinearLayout llSecondRow = (LinearLayout) getChildAt(1);
        LayoutParams secondRowParams = (LayoutParams) llSecondRow.getLayoutParams();
        secondRowParams.topMargin = (int) (spacing / 2);
    }

    /**
     * The cast requires this view to sit in a RelativeLayout. A null or empty list leaves no rows
     * or cards. One or two items get one row, and three or more get two.
     */
    private void inflateViews(List<GiftItem> gitftItems) {
        removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setGravity(Gravity.CENTER);
        if(gitftItems == null || gitftItems.size() == 0) {
            return;
        }
        switch(gitftItems.size()) {
            case 1:
            case 2:
                inflateSingleRow();
                break;
            default:
                inflateTwoRows();
        }
        inflateGiftItems(gitftItems);
    }

    private void inflateGiftItems(List<GiftItem> gitftItems) {
        int max = gitftItems.size();
        for(int i = 0;i < max;i++) {
            GiftItem giftItem = gitftItems.get(i);
            // Index 0 always goes to row 0. Index 1 goes to row 1 only when there are exactly
            // three items, and later indexes go to row 1. So 3 items give [0] / [1,2], 4 give
            // [0,1] / [2,3], and 5 give [0,1] / [2,3,4].
            ViewGroup parent =(ViewGroup) ((i<2) ? getChildAt((i == 1 && max == 3) ? 1 : 0) : getChildAt(1));
            View vg = obtainGiftItem(parent, giftItem);
            parent.addView(vg);
            vGiftItems.put(i, new Views(vg));
        }
    }

    private View obtainGiftItem(ViewGroup parent, GiftItem giftItem) {
        // Inflated unattached, so the caller's addView is the single place it joins the row.
        return Layer.inflar(getContext(), R.layout.giftitem, parent, false);
    }

    private void inflateTwoRows() {
        addView(createRowContainer());
        addView(createRowContainer());
    }

    private void inflateSingleRow() {
        addView(createRowContainer());
    }

    /**
     * Each row is full width, wraps its height and centers its cards horizontally.
     */
    private LinearLayout createRowContainer() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        return linearLayout;
    }

    @Override
    public void setGiftItemTitle(int index, String title) {
        ((TextView) vGiftItems.get(index).get(R.id.giftitem_tv_title)).setText(title);
    }

    @Override
    public void setGiftItemBorderColor(int index, int color) {
        vGiftItems.get(index).get(R.id.giftitem_upper_border).setBackgroundColor(color);
        vGiftItems.get(index).get(R.id.giftitem_lower_border).setBackgroundColor(color);
    }

    @Override
    public void setGiftItemSubtitle(int index, String subtitle) {
        ((TextView) vGiftItems.get(index).get(R.id.giftitem_tv_subtitle)).setText(subtitle);
    }

    @Override
    public void loadGiftItemImage(int index, String imageUrl) {
        ImageView iv = (ImageView) vGiftItems.get(index).get(R.id.giftitem_iv_image);
        boolean cacheEnabled = !TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("drawable://");
        if(!cacheEnabled && !TextUtils.isEmpty(imageUrl)) {
            MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(cacheEnabled)
                .cacheInMemory(cacheEnabled)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, iv, options);
    }

    @Override
    public void loadGiftItemComposedImage(int index, final String backgroundImageUri, String imageUri) {
        final ImageView iv = (ImageView) vGiftItems.get(index).get(R.id.giftitem_iv_image);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .preProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return obtainComposedBitmap(bitmap, backgroundImageUri);
                    }
                }).build();
        ImageLoader.getInstance().displayImage(imageUri, iv, options);
    }

    /**
     * The result has the sticker's size. The background is loaded synchronously at that target
     * size and stretched onto the full rect without bitmap filtering, then recycled. The sticker
     * is drawn on top with SRC_OVER, so its transparent pixels show the background.
     */
    private Bitmap obtainComposedBitmap(Bitmap sticker, String backgroundUri) {
        Rect dst = new Rect(0, 0, sticker.getWidth(), sticker.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        ImageSize targetSize = new ImageSize(sticker.getWidth(), sticker.getHeight());
        Bitmap background = ImageLoader.getInstance().loadImageSync(backgroundUri, targetSize);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        Paint p = new android.graphics.Paint();
        p.setFilterBitmap(false);
        canvas.drawBitmap(background, null, dst, p);
        background.recycle();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(sticker, null, dst, p);
        p.setXfermode(null);
        return bitmap;
    }

    @Override
    public void loadFootballerImage(int index, Footballer footballer) {
        ((PlayerView) vGiftItems.get(index).get(R.id.giftitem_pl_footballer)).drawPlayer(footballer);
    }

    @Override
    public void showFootballerContainer(int index) {
        vGiftItems.get(index).get(R.id.giftitem_fl_footballer_container).setVisibility(VISIBLE);
    }

    @Override
    public void loadDefaultFootballerImage(int index) {
        ((PlayerView) vGiftItems.get(index).get(R.id.giftitem_pl_footballer)).drawDefaultPlayer();
    }

    @Override
    public void setGiftItemFootballerLevel(int index, String imageUrl) {
        ImageView iv = (ImageView) vGiftItems.get(index).get(R.id.giftitem_iv_level);
        ImageLoader.getInstance().displayImage(imageUrl, iv);
    }

    @Override
    public void showLicenseLabel(int index) {
        vGiftItems.get(index).get(R.id.giftitem_tv_license).setVisibility(VISIBLE);
    }

    @Override
    public void setGiftItemLicenseLabelText(int index, String label) {
        ((TextView) vGiftItems.get(index).get(R.id.giftitem_tv_license)).setText(label);
    }

    /**
     * Produces a left compound drawable at 70% of the resource's width. Example: width 200 gives
     * reqWidth 140; 100 is not above 140, so the sample size stays 1 and the scale is 0.7.
     */
    @Override
    public void setSubtitleCompoundDrawable(int index, int drawableResid) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableResid, options);

        int width = options.outWidth;
        int height = options.outHeight;

        // Calculate inSampleSize and scale
        int reqWidth = (int)(width * 0.7f);
        int inSampleSize = 1;
        // Halves the decode size while half is still wider than the target, keeping inSampleSize a
        // power of two.
        while(width / 2 > reqWidth) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        float scale = (float) reqWidth / (float) width;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = inSampleSize;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap sampledSrcBitmap = BitmapFactory.decodeResource(getResources(), drawableResid, options);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);
        // The matrix scales, so createBitmap returned a separate bitmap and the sampled source can
        // be released.
        sampledSrcBitmap.recycle();

        BitmapDrawable drawable = new BitmapDrawable(getResources(), scaledBitmap);

        ((TextView) vGiftItems.get(index).get(R.id.giftitem_tv_subtitle)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setFootballerPlanetImage(int index, Planet planet) {

    }

    @Override
    public void hideDescriptionIcon(int index) {
        vGiftItems.get(index).get(R.id.giftitem_iv_info).setVisibility(View.GONE);
    }

    @Override

    public void showDescriptionIcon(int index) {
        vGiftItems.get(index).get(R.id.giftitem_iv_info).setVisibility(VISIBLE);
    }

    /**
     * The shared circle drawable is tinted by multiplying its colors with the given color and set
     * as the icon's background.
     */
    @Override
    public void configureDescriptionIcon(int index, int color) {
        ImageView ivInfo = (ImageView) vGiftItems.get(index).get(R.id.giftitem_iv_info);
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.circle_simple);
        background.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        ivInfo.setBackground(background);
    }

    /**
     * Clicks that arrive with no callback set are ignored.
     */
    private void onGiftItemClick(GiftItem gitftItem) {
        if(callback == null) {
            return;
        }
        callback.onGiftItemClick(gitftItem);
    }

    private void onGiftItemButtonClick(GiftItem gitftItem, int index) {
        if(callback == null) {
            return;
        }
        callback.onGiftItemButtonClick(gitftItem, index);
    }

    /**
     * Delegates to the presenter, which decides which cards to update.
     */
    public void markAsOwned() {
        presenter.markAsOwned();
    }

    /**
     * The tick pops from twice its size down to normal with overshoot. It stays transparent until
     * its start delay of 200 ms per index ends, so index 3 starts at 600 ms.
     */
    @Override
    public void showGiftItemTick(int index) {
        final ImageView ivTick = (ImageView) vGiftItems.get(index).get(R.id.giftitem_iv_tick);
        ivTick.setVisibility(VISIBLE);
        ivTick.setAlpha(0);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(ivTick,
                PropertyValuesHolder.ofFloat("scaleX", 2, 1),
                PropertyValuesHolder.ofFloat("scaleY", 2, 1));
        animation.setDuration(500);
        animation.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivTick.setAlpha(1);
            }
        });
        animation.setInterpolator(new OvershootInterpolator());
        animation.setStartDelay(index * 200);
        animation.start();
    }

    @Override
    public void hideFootballerPlanetImage(int index) {
        vGiftItems.get(index).get(R.id.giftitem_iv_planet).setVisibility(GONE);
    }

    @Override
    public void showFootballerPlanetImage(int index) {
        vGiftItems.get(index).get(R.id.giftitem_iv_planet).setVisibility(VISIBLE);
    }

    /**
     * The image is chosen through the agent tied to the day count (see getAgentDaysImageResid).
     */
    @Override
    public void setRenewalDays(int index, int days) {
        ImageView ivRenewalDays = (ImageView) vGiftItems.get(index).get(R.id.giftitem_iv_agent_days);
        ivRenewalDays.setImageResource(getAgentDaysImageResid(days));
    }

    @Override
    public void showRenewalDays(int index) {
        vGiftItems.get(index).get(R.id.giftitem_iv_agent_days).setVisibility(VISIBLE);
    }

    /**
     * The label goes on the button, but the visibility change is made on its enclosing
     * button-and-border container.
     */
    @Override
    public void showChangePlayerButton(int pos, String label) {
        ((Button) vGiftItems.get(pos).get(R.id.gift_item_btn_change_player)).setText(label);
        vGiftItems.get(pos).get(R.id.giftitem_change_player_btn_and_border).setVisibility(VISIBLE);
    }

    /**
     * Cards are not re-inflated, so the list must match the loaded positions. Listeners are
     * re-hooked so clicks carry the new GiftItem objects.
     */
    @Override
    public void changePlayer(List<GiftItem> gitftItems) {
        presenter.changePlayer(gitftItems);
        presenter.initialize(gitftItems, true);
        hookGiftItemsListeners(gitftItems);
    }

    /**
     * Maps 30, 60 and 90 days to agents 1, 2 and 3, and any other value falls back to agent 1. The
     * drawable is resolved by name at runtime, and getIdentifier returns 0 if there is no drawable
     * with that name.
     */
    private int getAgentDaysImageResid(int days) {
        int agentId = 1;
        switch (days) {
            case 30:
                agentId = 1;
                break;
            case 60:
                agentId = 2;
                break;
            case 90:
                agentId = 3;
                break;
        }
        Agent agent = AgentsManager.getInstance().getAgent(agentId);
        return getContext().getResources().getIdentifier(agent.getDaysImagesResName(), "drawable", getContext().getPackageName());
    }
}
