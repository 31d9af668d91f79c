/*
 * A card-styled button that inflates its own layout, paints itself with a rounded gradient
 * background in a fill colour and a border colour, and shows a downloaded background image, a
 * counter and a live label. Colours come from XML attributes or defaults in init, which then
 * inflates the layout, sets the label text and calls refresh. Both refresh and setBackgroundColor
 * rebuild the background through changeDrawableColor and reload the image named in the current
 * user's home section. Touches tint the image and the background while pressed, and setLiveMode
 * and setWaitingMode show or hide the counter and the live label together.
 */
package com.fennenex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;

public class SuperLeagueButton extends CardView
{
    private ImageView ivBackground;
    private TextView tvCounter;
    private int backgroundColor;
    private int borderColor;
    /**
     * Rebuilt on each changeDrawableColor call; it becomes null if the drawable resource cannot be
     * loaded, which turns off the pressed tint in onTouchEvent.
     */
    private GradientDrawable gradientDrawable;
    private Views views;

    private static final int DEFAULT_BACKGROUND_COLOR = 0xEEFFFFFF;
    private static final int DEFAULT_BORDER_COLOR = 0xFF333333;

    public SuperLeagueButton(Context context){
        super(context);
        init(context, null);
    }

    public SuperLeagueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SuperLeagueButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        // The single-argument constructor passes null, so a button built in code always gets the
        // default colours.
        if(attrs == null){
            backgroundColor = DEFAULT_BACKGROUND_COLOR;
            borderColor = DEFAULT_BORDER_COLOR;
        }
        else
        {
            // Attributes missing from the XML also fall back to the defaults through the second
            // argument of getColor.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Button, 0, 0);

            try {
                backgroundColor = a.getColor(R.styleable.Button_background_color, DEFAULT_BACKGROUND_COLOR);
                borderColor = a.getColor(R.styleable.Button_border_color, DEFAULT_BORDER_COLOR);
            }
            finally {
                // Recycled in finally so the TypedArray is returned even if reading a colour
                // throws.
                a.recycle();
            }
        }

        // Inflation must come before loadTexts and refresh, which read the child views, and the
        // colours above must already be set because refresh paints with them.
        View v = Layer.inflar(getContext(), R.layout.superleague_button, this, false);
        views = new Views(v);
        ivBackground = views.get(R.id.superleague_iv_image);
        tvCounter = views.get(R.id.superleague_tv_counter);

        addView(v);
        loadTexts();
        refresh();
    }

    private void refresh()
    {
        changeDrawableColor(backgroundColor);
        String superleagueButtonImage = UserManager.getInstance().getUser().getSections().getHome().getSuperleagueButtonImage();
        // A null or empty image name leaves whatever image is already shown.
        if(!TextUtils.isEmpty(superleagueButtonImage)) loadImage(superleagueButtonImage);
        invalidate();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color)
    {
        // The plain colour set by super is replaced at once, because refresh installs a new
        // gradient background filled with this colour and keeps the current border colour.
        super.setBackgroundColor(color);
        backgroundColor = color;
        refresh();
    }

    private void loadTexts()
    {
        // In the layout editor the label keeps the text its layout gives it.
        if (isInEditMode()) return;
        final TextView tvWait = views.get(R.id.superleague_tv_live);
        tvWait.setText(Lang.get("sprints", "live"));
    }

    public void setText(String text)
    {
        final TextView tv = views.get(R.id.superleague_button_tv);
        tv.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without a gradient background the event goes straight to CardView with no tint.
        if (gradientDrawable == null) return super.onTouchEvent(event);

        final int action = event.getAction();
        // DOWN and MOVE apply the multiply tint to both the image and the background; any other
        // action, such as UP or CANCEL, clears it, so the tint lasts only while the finger is
        // down.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            ivBackground.setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);
            gradientDrawable.setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);
        } else {
            ivBackground.setColorFilter(null);
            gradientDrawable.setColorFilter(null);
        }

        // CardView's result is returned on every path, so the tint never changes whether the touch
        // is consumed.
        return super.onTouchEvent(event);
    }

    public void setCounterText(String text)
    {
        tvCounter.setText(text);
    }

    /**
     * Live and waiting modes toggle the same two views, the counter and the live label, together.
     */
    public void setLiveMode()
    {
        views.get(R.id.superleague_tv_counter).setVisibility(View.VISIBLE);
        views.get(R.id.superleague_tv_live).setVisibility(View.VISIBLE);
    }

    public void setWaitingMode()
    {
        views.get(R.id.superleague_tv_counter).setVisibility(View.GONE);
        views.get(R.id.superleague_tv_live).setVisibility(View.GONE);
    }

    private void loadImage(String url)
    {
        // Nothing is loaded in edit mode or while Config.cdn is null; the image name is turned
        // into a full URL through cdn.
        if(isInEditMode() || Config.cdn == null) return;
        // Both outcomes refill the background with backgroundColor and the border stroke.
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(url), ivBackground, new ImageDownloader.Callback() {
            @Override
            public void onSuccess(ImageView imageView) {
                changeDrawableColor(backgroundColor);
            }

            @Override
            public void onError(ImageView imageView) {
                changeDrawableColor(backgroundColor);
                // A failed download falls back to a bundled background image.
                ivBackground.setImageResource(R.drawable.superliga_bg_home);
            }
        });
    }

    private void changeDrawableColor(int color)
    {
        // A fresh drawable is loaded on every call, so the previous one is dropped together with
        // any pressed tint on it.
        gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.button_background);
        if(gradientDrawable == null) return;
        // mutate() gives this drawable its own state, so setColor and setStroke do not change
        // other drawables loaded from the same resource.
        gradientDrawable = (GradientDrawable) gradientDrawable.mutate();

        gradientDrawable.setColor(color);
        // Border width scales the screen's horizontal dpi against the 160 dpi baseline and is
        // rounded: at 440 xdpi it is 440 / 160 = 2.75, so 3 pixels.
        int strokeWeight = Math.round(getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        gradientDrawable.setStroke(strokeWeight, borderColor);
        setBackground(gradientDrawable);
        invalidate();
    }
}
