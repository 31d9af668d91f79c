/*
 * Shows an overlay where the player claims a reward, leaving the decisions to a presenter and
 * offering setters and animations for it to call. The fragment reads a video location, a type and
 * an amount from its arguments and builds the presenter with the host activity's ads object. It
 * then wires the two claim buttons to that presenter. Its visible content is not the view returned
 * to Android but a separate layer registered on the host under a safe layout id. That id ties
 * together full-screen detection, back handling and removal in onDestroyView.
 */
package com.fennenex.core.videorewardclaimant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.videorewardclaimant.presenter.VideoRewardClaimantFragmentPresenter;
import com.fennenex.core.videorewardclaimant.presenter.VideoRewardClaimantFragmentPresenterImpl;
import com.fennenex.core.videorewardclaimant.presenter.VideoRewardClaimantFragmentView;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoRewardClaimantFragment extends CommonFragment implements VideoRewardClaimantFragmentView {

    private static final String ARG_VIDEO_LOCATION = "arg_video_location";
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_AMOUNT = "arg_amount";

    /**
     * Values travel in the arguments bundle, the copy Android keeps when it recreates a fragment,
     * and the obtain methods read them back in onActivityCreated.
     */
    public static VideoRewardClaimantFragment newInstance(VideoLocation videoLocation, int type, long amount) {
        VideoRewardClaimantFragment fragment = new VideoRewardClaimantFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_VIDEO_LOCATION, videoLocation);
        bundle.putInt(ARG_TYPE, type);
        bundle.putLong(ARG_AMOUNT, amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    private VideoRewardClaimantFragmentPresenter presenter;
    private VideoRewardClaimantFragmentViewHolder viewHolder;
    /**
     * Id given to the inflated content layer; used to find the layer on the host, check it and
     * remove it.
     */
    private int safeLayoutId;

    @Override
    public boolean isFullScreenFragment() {
        // True only while the content layer is still registered with the host.
        return miInterfaz.getLayerById(safeLayoutId) != null;
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout gets the safe id and is handed to the host with setLayer. The
        // fragment returns a separately inflated R.layout.vacio as its own view, so the visible UI
        // lives in the host's layer, not in the fragment's container.
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.videoreward_claimant);
        View rootView = inflater.inflate(R.layout.videoreward_claimant, container, false);
        rootView.setId(safeLayoutId);
        viewHolder = new VideoRewardClaimantFragmentViewHolder(rootView);
        miInterfaz.setLayer(rootView);

        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist and have this fragment as its view before initialize() runs.
        // Listeners are hooked last so a click never reaches a presenter that is not yet
        // initialized.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.tvpReclaim.setOnClickListener(view -> presenter.onReclaimButtonClick());
        viewHolder.tvpReclaimAndNext.setOnClickListener(view -> presenter.onReclaimAndNextButtonClick());
    }

    private void initializeFragment() {
        MainActivity mainActivity = (MainActivity) miInterfaz;
        // The cast requires the host to be a MainActivity, which supplies the ads object the
        // presenter is built with.
        presenter = new VideoRewardClaimantFragmentPresenterImpl(mainActivity.getFMAds(), obtainVideoLocation(), obtainType(), obtainAmount());
        presenter.setView(this);
    }

    private VideoLocation obtainVideoLocation() {
        return (VideoLocation) getArguments().getSerializable(ARG_VIDEO_LOCATION);
    }

    private long obtainAmount() {
        return getArguments().getLong(ARG_AMOUNT);
    }

    private int obtainType() {
        return getArguments().getInt(ARG_TYPE);
    }

    @Override
    public void onDestroyView() {
        // Undoes the setLayer call from onCreateView; from here on isFullScreenFragment returns
        // false.
        miInterfaz.removeLayerById(safeLayoutId);
        super.onDestroyView();
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setReclaimAndNextButtonText(String text) {
        viewHolder.tvpReclaimAndNext.setText(text);
    }

    @Override
    public void setReclaimButtonText(String text) {
        viewHolder.tvpReclaim.setText(text);
    }

    @Override
    public void loadBackgroundImage(String url) {
        // Aplicamos la matriz sobre la imagen
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().postProcessor(bitmap -> {
            // Zooms into the centre: the matrix doubles the image and shifts it back by half the
            // original size. A 100x100 bitmap becomes 200x200 offset by (-50, -50), so the 100x100
            // output shows the original's central region, 25 to 75 on each axis.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(scaledBitmap);
            Matrix matrix = new Matrix();
            matrix.setScale(2, 2);
            matrix.postTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));

            return scaledBitmap;
        }).build();

        ImageLoader.getInstance().displayImage(url, viewHolder.ivBackground, displayImageOptions);
    }

    @Override
    public void loadShieldImage(int teamIndex) {
        String url = Config.cdn.getUrl(Functions.getTeamImgName(teamIndex));
        ImageDownloaderProvider.get().setImageCacheTagged(url, viewHolder.ivShield);
    }

    @Override
    public void loadRewardImage(int resource) {
        viewHolder.ivReward.setImageResource(resource);
    }

    @Override
    public void setRewardAmount(String amount) {
        viewHolder.tvRewardAmount.setText(amount);
    }

    @Override
    public void startReclaimAnimation(int type) {
        // The presenter gets onReclaimAnimationStopped once the amount text finishes animating.
        viewHolder.startReclaimAnimation(type, presenter::onReclaimAnimationStopped);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void startReclaimAndNextAnimation(int type) {
        // Same animation as a plain claim, but it ends in the presenter's reclaim-and-next
        // handler.
        viewHolder.startReclaimAnimation(type, presenter::onReclaimAndNextAnimationStopped);
    }

    @Override
    public void showVideoErrorDialog() {
        String message = Lang.get("shieldcash", "videos_no_disponibles");
        DialogBuilderImpl dialogFactory = new DialogBuilderImpl(miInterfaz);
        BasicBuilder builder = (BasicBuilder) dialogFactory.getBuilder(DialogType.BASIC);
        builder.setMessage(message);
        builder.setCancelButton(null, null);
        builder.setEmployeeImage(employeeManager.getFinance());
        builder.show();
    }

    @Override
    public void hideReclaimAndNext() {
        viewHolder.tvpReclaimAndNext.setVisibility(View.GONE);
    }

    @Override
    public void showReclaimAndNext() {
        viewHolder.tvpReclaimAndNext.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onFMBackPressed() {
        // Back is consumed only when this fragment's layer is on top; returning false leaves the
        // press to another handler.
        if (!isLastLayer(safeLayoutId)) return false;
        closeFragment();
        return true;
    }
}
