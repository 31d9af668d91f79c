/*
 * A FrameLayout that builds an animated background from a presenter-supplied list of drawables,
 * one full-size ImageView per drawable, stacked so later frames draw above earlier ones. The first
 * frame is shown immediately; each later frame stays invisible until its image has loaded, then
 * slides down from one view height above into place after a growing delay. When the last frame's
 * slide ends, the presenter is notified, and deleteFrames and setFirstFrameFinalImage let it
 * reduce the stack to one child showing a final image. In the layout editor only a static drawable
 * is shown.
 */
package com.fennenex.view.jobsbackground;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennenex.commons.AnimListener;
import com.fennenex.core.R;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.view.jobsbackground.presenter.JobsBackgroundPresenter;
import com.fennenex.view.jobsbackground.presenter.JobsBackgroundPresenterImpl;
import com.fennenex.view.jobsbackground.presenter.JobsBackgroundView;

/**
 * Fondo animado hecho con elementos normales de Android: una serie de frames
 * (ImageView) que entran uno tras otro desplazándose verticalmente.
 */
public class JobsBackground extends FrameLayout implements JobsBackgroundView {

    private JobsBackgroundPresenter presenter;

    public JobsBackground(Context context) {
        super(context);
        init();
    }

    public JobsBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JobsBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        presenter = new JobsBackgroundPresenterImpl();
        presenter.setView(this);
        if(!isInEditMode())
            presenter.initialize();

        // preview
        else setBackgroundResource(R.drawable.bg_jobs_home_final);
    }


    //create views holders from images
    @Override
    public void createImageViewHolders(int[] drawableResources, int translationDuration, int delay) {
        // Clearing first makes repeated calls rebuild the stack instead of appending to it.
        removeAllViews();
        // Frame i (from 1) gets a start delay of delay times i: with delay 200, frames 1, 2 and 3
        // wait 200, 400 and 600 ms. Each delay counts from when that frame's image finished
        // loading, not from a shared start.
        int startDelay = delay;

        for (int i = 0; i < drawableResources.length; i++) {
            int resourceId = drawableResources[i];
            final ImageView imageView = getNewImageView();
            this.addView(imageView);

            if (i > 0) {
                // With a single drawable no frame animates, so the presenter is never told the
                // animation ended; an empty array adds nothing.
                final boolean lastOne = (i == (drawableResources.length - 1));
                // Hidden so the frame does not show at its final position while its image loads or
                // its start delay runs.
                imageView.setVisibility(INVISIBLE);

                final int duration = translationDuration;
                final int frameDelay = startDelay;
                startSingleFrameAnimation(imageView, resourceId, duration, frameDelay, lastOne);

                startDelay += delay;
            } else
                ImageDownloaderProvider.get().setImageCache("drawable://" + resourceId, imageView);
        }
    }

    private ImageView getNewImageView() {
        ImageView imageView = new ImageView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    private void startSingleFrameAnimation(final ImageView imageView, int resourceId, final int duration, final int delay, final boolean lastOne) {
        ImageDownloaderProvider.get().setImageCacheWithCallback("drawable://" + resourceId, imageView, new Runnable() {
            @Override
            public void run() {
                onFrameLoaded(imageView, duration, delay, lastOne);
            }
        });
    }

    private void onFrameLoaded(ImageView imageView, int duration, int delay, boolean lastOne) {
        // Measures this layout to get the height used as the start offset.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Starting at minus the measured height places the frame just above the top edge, so it
        // slides down to its resting position at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", -getMeasuredHeight(), 0);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        AnimListener frameAnimationListener = getFrameAnimationListener(imageView, lastOne);
        animator.addListener(frameAnimationListener);
        animator.start();
    }

    private AnimListener getFrameAnimationListener(final ImageView imageView, final boolean lastOne) {
        return new AnimListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                imageView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the last frame's end is reported, so the presenter hears of the animation
                // once per build.
                if (!lastOne) return;
                presenter.onJobsBackgroundAnimationEnd();
            }
        };
    }

    public void setJobsBackgroundCallback(JobsBackgroundCallback callback) {
        presenter.setCallback(callback);
    }

    @Override
    public void deleteFrames() {
        // eliminar todo menos el frame original
        for(int i = getChildCount() - 1; i > 0; i--)
            removeViewAt(i);
    }

    @Override
    public void setFirstFrameFinalImage(final int resourceId) {
        // getChildAt returns null when there are no children, in which case a new frame is created
        // for the image.
        ImageView imageView = (ImageView) this.getChildAt(0);
        if(imageView == null) {
            imageView = getNewImageView();
            addView(imageView);
        }
        ImageDownloaderProvider.get().setImageCache("drawable://" + resourceId, imageView);
    }

    public void startAnimation() {
        presenter.startAnimation();
    }
}
