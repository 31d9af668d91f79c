/*
 * A compound button whose layout is inflated into this ConstraintLayout and whose children are
 * reached through TopPlayerButtonViewHolder. The locked or unlocked state lives in the isEnabled
 * field: setLocked and setUnlocked store it, and reload applies the matching style through enable
 * or disable, which recolour the background, border, icons and texts. Clicks and the enabled flag
 * are forwarded to the inner root layout rather than handled by this view, setActived shows or
 * hides the whole button, and setNumNotifications drives a badge.
 */
package com.fennenex.view.button.topplayersbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.fennenex.core.R;
import com.fennenex.tools.Functions;

public class TopPlayerButton extends ConstraintLayout
{
    /**
     * Lock state read by reload; it stays false until setUnlocked is called, which matches the
     * locked style that init applies.
     */
    private boolean isEnabled;
    private boolean isActive;
    private TopPlayerButtonViewHolder viewHolder;

    public TopPlayerButton(Context context) {
        super(context);
        init(context);
    }

    public TopPlayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopPlayerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        inflateViews(context);

        // Outside the layout editor every new button starts in the locked style.
        if (!isInEditMode()) disable();
    }

    private void inflateViews(Context context)
    {
        // Attached to this view so the holder can find the children by id right after.
        LayoutInflater.from(context).inflate(R.layout.top_player_button, this, true);
        viewHolder = new TopPlayerButtonViewHolder(this);
    }

    public void setTitle(String title)
    {
        viewHolder.tvTitle.setText(title);
    }

    public void setSubtitle(String subtitle)
    {
        viewHolder.tvSubtitle.setText(subtitle);
    }

    public void reload()
    {
        if(isEnabled) enable();
        else disable();
    }

    private void disable()
    {
        setEnabled(false);
        final int textColor = getResources().getColor(R.color.top_players_text_color_disabled);
        // Alpha 204 out of 255 makes the fill 80% opaque; a locked button uses the normal text
        // colour as its fill and the disabled text colour for text and border.
        final ColorDrawable bgDrawable = new ColorDrawable(getResources().getColor(R.color.top_players_text_color));bgDrawable.setAlpha(204);
        setCustomBackgroudColor(bgDrawable, textColor);

        viewHolder.ivLeft.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.icon_mini_block_transfers, null));
        viewHolder.ivRight.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.icon_mini_block_transfers, null));
        viewHolder.tvTitle.setTextColor(textColor);
        viewHolder.tvSubtitle.setTextColor(textColor);
        // Locked buttons hide the badge and show the subtitle.
        viewHolder.tvNotif.setVisibility(GONE);
        viewHolder.tvSubtitle.setVisibility(VISIBLE);
    }

    private void enable()
    {
        setEnabled(true);
        final int textColor = getResources().getColor(R.color.top_players_text_color);
        // Unlocked buttons are filled with the colour from Functions.getPersonalizedColor() at the
        // same 80% opacity.
        final ColorDrawable bgDrawable = new ColorDrawable(Functions.getPersonalizedColor());bgDrawable.setAlpha(204);
        setCustomBackgroudColor(bgDrawable, textColor);

        viewHolder.ivLeft.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.icon_mini_stars_transfers, null));
        viewHolder.ivRight.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.icon_mini_stars_transfers, null));
        viewHolder.tvTitle.setTextColor(textColor);
        viewHolder.tvSubtitle.setTextColor(textColor);
        // The badge is left as setNumNotifications last set it.
        viewHolder.tvSubtitle.setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // Listeners go to the inner root, so clicks are handled there and its enabled flag decides
        // whether they fire.
        viewHolder.clRoot.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // super is not called, so only the inner root is enabled or disabled and this view's own
        // enabled flag stays as it was.
        viewHolder.clRoot.setEnabled(enabled);
    }

    public boolean isActived() {
        return isActive;
    }

    public void setActived(boolean actived) {
        // GONE removes the button from the layout as well as hiding it.
        setVisibility(actived ? VISIBLE : GONE);
        isActive = actived;
    }

    public void setNumNotifications(int numNotif)
    {
        if(numNotif > 0){
            viewHolder.tvNotif.setVisibility(VISIBLE);
            ColorDrawable bgDrawable = new ColorDrawable(Functions.getPersonalizedColor());
            viewHolder.tvNotif.setBackground(bgDrawable);
            viewHolder.tvNotif.setTextColor(Color.WHITE);
            // Counts from 1 to 9 are shown as digits and anything larger as 9+; a count of 12
            // reads 9+, while zero or a negative count hides the badge.
            viewHolder.tvNotif.setText(numNotif < 10 ? String.valueOf(numNotif) : "9+");
        }
        else viewHolder.tvNotif.setVisibility(GONE);
    }

    /**
     * Both lock setters store the state before calling reload, because reload reads isEnabled.
     */
    public void setUnlocked()
    {
        isEnabled = true;
        reload();
    }

    public void setLocked()
    {
        isEnabled = false;
        reload();
    }

    private void setCustomBackgroudColor(ColorDrawable color, @ColorInt int borderColor)
    {
        int borderWeight = 1;
        // The root's background from the layout must be a GradientDrawable for this cast, and
        // mutate keeps the change off other drawables that share its state.
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.clRoot.getBackground().mutate();
        // ColorDrawable.getColor returns the colour with the drawable's alpha applied, so the 80%
        // opacity carries into the fill.
        gradientDrawable.setColor(color.getColor());
        // With a 1-pixel base weight the stroke is xdpi / 160 rounded, so at 320 xdpi it is 2
        // pixels.
        int strokeWeight = Math.round(borderWeight * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
        gradientDrawable.setStroke(strokeWeight, borderColor);
        viewHolder.clRoot.setBackground(gradientDrawable);
        invalidate();
    }
}
