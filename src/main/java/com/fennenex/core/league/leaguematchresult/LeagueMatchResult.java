/*
 * Shows a league match result as a layer on top of the host interface, not inside the fragment's
 * own view. onCreateView returns an empty placeholder and picks the layout ids. onActivityCreated
 * creates the presenter and hands it this fragment as its LeagueMatchResultView. loadViews
 * inflates the real layout, tags it with safeLayoutId, binds the widgets and hooks the listeners,
 * and the setters only work after that. That id is used again for the full-screen check, for back
 * handling and to remove the layer in onDestroyView, which also posts OnLeagueMatchResultClosed.
 */
package com.fennenex.core.league.leaguematchresult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.league.OnLeagueMatchResultClosed;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.league.leaguematchresult.presenter.LeagueMatchResultPresenter;
import com.fennenex.core.league.leaguematchresult.presenter.LeagueMatchResultPresenterImpl;
import com.fennenex.core.league.leaguematchresult.presenter.LeagueMatchResultView;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class LeagueMatchResult extends CommonFragment implements LeagueMatchResultView {

    private TextView tvTitle;
    private TextView tvLocalTeamName;
    private TextView tvAwayTeamName;
    private TextView tvLocalScore;
    private TextView tvAwayScore;
    private ImageView ivEmployee;
    private TextView tvMessage;
    private TextView tvKeepMoving;
    private Button btContinue;
    private ImageView ivClose;

    /**
     * Set in onCreateView: the resource to inflate, and the derived id given to the inflated layer
     * so the host can find it.
     */
    private int layoutId;
    private int safeLayoutId;

    private LeagueMatchResultPresenter presenter;

    public static LeagueMatchResult newInstance() {
        return new LeagueMatchResult();
    }

    /**
     * Full screen when no layer is on top or when the top layer is this result layer.
     */
    @Override
    public boolean isFullScreenFragment() {
        View lastLayer = miInterfaz.getLastLayer();
        return lastLayer == null || lastLayer.getId() == safeLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Placeholder only; the visible content is added later as a layer by loadViews.
        View view = inflater.inflate( R.layout.vacio, container, false );

        layoutId = R.layout.league_match_result;
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId( layoutId );

        return view;
    }

    private void bindViews(Views v) {
        tvTitle = v.get(R.id.league_match_result_tv_title);
        tvLocalTeamName = v.get(R.id.league_match_result_tv_local_username);
        tvAwayTeamName = v.get(R.id.league_match_result_tv_away_username);
        tvLocalScore = v.get(R.id.league_match_result_tv_local_score);
        tvAwayScore = v.get(R.id.league_match_result_tv_away_score);
        ivEmployee = v.get(R.id.league_match_result_iv_employee);
        tvMessage = v.get(R.id.league_match_result_tv_message);
        tvKeepMoving = v.get(R.id.league_match_result_tv_keep_moving);
        btContinue = v.get(R.id.league_match_result_bt_continue);
        ivClose = v.get(R.id.iv_close);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is created here, after the activity exists, because its view calls need
        // getCustomContext and the host interface.
        presenter = new LeagueMatchResultPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    private void hookListeners() {
        hookCloseListener();
        hookContinueListener();
    }

    private void hookCloseListener() {
        // Extends the close icon's touch area by 20 dp on each side through a touch delegate on
        // its parent. Posting it makes the delegate run once the icon has been laid out and its
        // bounds are known.
        int extraPadding = (int)Functions.convertDpToPixel(20);
        View touchArea = (View)ivClose.getParent();
        ivClose.post(Functions.getTouchDelegateRun( touchArea, ivClose, extraPadding, extraPadding, extraPadding, extraPadding ));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseButtonClick();
            }
        });
    }

    private void hookContinueListener() {
        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onContinueButtonClick();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The layer isn't in this fragment's view tree, so it has to be removed here. The closed
        // event is posted after that.
        miInterfaz.removeLayerById(safeLayoutId);
        EventBus.getDefault().post(new OnLeagueMatchResultClosed());
        super.onDestroyView();
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    /**
     * This and the other setters use fields bound in loadViews and must not be called before it.
     */
    @Override
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void setLocalTeamName(String text) {
        tvLocalTeamName.setText(text);
    }

    @Override
    public void setAwayTeamName(String text) {
        tvAwayTeamName.setText(text);
    }

    @Override
    public void setLocalUsernameColor(int color) {
        tvLocalTeamName.setTextColor(color);
    }

    @Override
    public void setAwayUsernameColor(int color) {
        tvAwayTeamName.setTextColor(color);
    }

    @Override
    public void setLocalScoreText(String text) {
        tvLocalScore.setText(text);
    }

    @Override
    public void setAwayScoreText(String text) {
        tvAwayScore.setText(text);
    }

    @Override
    public void loadEmployeeImage(String url) {
        ImageLoader.getInstance().displayImage(url, ivEmployee);
    }

    @Override
    public void setMessageText(String text) {
        tvMessage.setText(text);
    }

    @Override
    public void showKeepMovingText() {
        tvKeepMoving.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeepMovingText() {
        tvKeepMoving.setVisibility(View.GONE);
    }

    @Override
    public void setKeepMovingText(String text) {
        tvKeepMoving.setText(text);
    }

    @Override
    public void setContinueButtonText(String text) {
        btContinue.setText(text);
    }

    @Override
    public void loadViews() {
        // Inflated against the host container without attaching, then the id is set before
        // setLayer adds it, so lookups by safeLayoutId can find it.
        View bodyInflated = Layer.inflar( getCustomContext(), layoutId, miInterfaz.getParentViewContainer(), false );
        bodyInflated.setId( safeLayoutId );
        bindViews( new Views( bodyInflated ) );
        miInterfaz.setLayer( bodyInflated );
        // Hooked last because the listeners use ivClose and btContinue, which bindViews has just
        // assigned.
        hookListeners();
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean onFMBackPressed() {
        // Back is only handled while this layer is on top. Returning false otherwise lets the
        // press go to whatever is above it.
        if (!isLastLayer(safeLayoutId)) return false;
        presenter.onCloseButtonClick();
        return true;
    }
}
