/*
 * Activity where the user picks an entry from a list and confirms it, acting as the passive view
 * for LeagueSelectorPresenter. onCreate builds the list and wires the listeners, then hands itself
 * to the injected presenter and initializes it. The presenter then pushes texts, images and
 * visibility changes back through the view methods. List selection, the change and confirm
 * buttons, the back icon and the hardware back key are all forwarded to the presenter.
 * reportTeamSelected ends the activity with result -1. Apart from the RecyclerView, views are
 * looked up with findViewById on every call.
 */
package com.fennenex.core.leagueselector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.R;
import com.fennenex.core.leagueselector.adapter.LeagueSelectorAdapter;
import com.fennenex.core.leagueselector.model.LeagueSelectorItem;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenter;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorView;
import com.fennenex.core.login.signupanimation.customviews.SignUpBackgroundView;
import com.fennenex.core.more.adapter.SpacesItemDecoration;
import com.fennenex.imagedownloader.ImageDownloaderProvider;

import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, as the adapter's item callback and as the click listener shared by
 * the two confirmation buttons.
 */
public class LeagueSelector extends CommonActivity implements LeagueSelectorView, LeagueSelectorAdapter.Callback,
    View.OnClickListener {

  public static final int REQUEST_CODE = 7;

  /**
   * Package-visible rather than private so the injector in the same package can assign it
   * directly.
   */
  @Inject
  LeagueSelectorPresenter presenter;

  private RecyclerView recyclerView;
  private LeagueSelectorAdapter adapter;

  public static Intent newIntent(Context context){
    return new Intent(context, LeagueSelector.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.league_selector);
    // The list and listeners are set up before setView and initialize, so presenter calls such as
    // loadItems already find recyclerView and its adapter in place.
    loadRecyclerView();
    hookListeners();
    presenter.setView(this);
    presenter.initialize();
  }

  @Override
  protected void injectCustomDependencies() {
    // Fills the @Inject fields, including presenter, which onCreate uses right after building the
    // layout.
    commonActivityComponent.inject(this);
  }

  private void hookListeners(){
    TextView tvChange = (TextView) findViewById(R.id.league_selector_tv_confirmation_change);
    TextView tvConfirm = (TextView) findViewById(R.id.league_selector_tv_confirmation_confirm);
    // Both buttons share this activity as their listener; onClick tells them apart by view id.
    tvChange.setOnClickListener(this);
    tvConfirm.setOnClickListener(this);
    hookBackListener();
  }

  private void hookBackListener() {
    // The back icon goes to the same presenter method as the back key, but here its boolean result
    // is ignored.
    findViewById(R.id.league_selector_iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.onBackPressed();
      }
    });
  }

  private void loadRecyclerView() {
    recyclerView = (RecyclerView) findViewById(R.id.league_selector_rv);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getCustomContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    // Tells RecyclerView that changes to the adapter's content do not change the list's own size.
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new SpacesItemDecoration(8));
    loadAdapter();
  }

  private void loadAdapter() {
    // Passing this as the Callback routes item taps to onItemSelected.
    adapter = new LeagueSelectorAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void loadBackground() {
    SignUpBackgroundView signUpBackgroundView = (SignUpBackgroundView) findViewById(R.id.league_selector_subv);
    signUpBackgroundView.loadImages();
    signUpBackgroundView.animateTeamPresentationBackground();
  }

  @Override
  public void setChooseText(String text) {
    ((TextView) findViewById(R.id.league_selector_tv_choose)).setText(text);
  }

  @Override
  public void setChoiseText(String text) {
    ((TextView) findViewById(R.id.league_selector_tv_choise)).setText(text);
  }

  @Override
  public void hideLeagueFlag() {
    findViewById(R.id.league_selector_iv_league_flag).setVisibility(View.GONE);
  }

  @Override
  public void showLeagueFlag() {
    findViewById(R.id.league_selector_iv_league_flag).setVisibility(View.VISIBLE);
  }

  @Override
  public void setLeagueFlagImage(String flagUrl) {
    ImageView ivLeagueImage = (ImageView) findViewById(R.id.league_selector_iv_league_flag);
    ImageDownloaderProvider.get().setImageCacheTagged(flagUrl, ivLeagueImage);
  }

  @Override
  public void loadItems(List<LeagueSelectorItem> items) {
    // Each call builds and attaches a fresh adapter before filling it, so the previous adapter and
    // its items are dropped.
    loadAdapter();
    adapter.updateItems(items);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemSelected(LeagueSelectorItem item) {
    presenter.onItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Whether the back key is consumed is up to the presenter's return value; all other keys get
    // the default handling.
    if(keyCode == KeyEvent.KEYCODE_BACK)
      return presenter.onBackPressed();
    else
      return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean isSelectingLeague() {
    return presenter.isSelectingLeague();
  }

  @Override
  public void hideLeagueText() {
    findViewById(R.id.league_selector_tv_league_title).setVisibility(View.GONE);
  }

  @Override
  public void showLeagueText() {
    findViewById(R.id.league_selector_tv_league_title).setVisibility(View.VISIBLE);
  }

  @Override
  public void setLeagueText(String leagueName) {
    ((TextView) findViewById(R.id.league_selector_tv_league_title)).setText(leagueName);
  }

  @Override
  public void setLeagueFlagImage(int flagRes) {
    ImageView ivLeagueImage = (ImageView) findViewById(R.id.league_selector_iv_league_flag);
    ivLeagueImage.setImageResource(flagRes);
  }

  @Override
  public void hideConfirmationTeamShield() {
    ImageView ivTeamShield = (ImageView) findViewById(R.id.league_selector_iv_confirmation_team_shield);
    ivTeamShield.setVisibility(View.GONE);
  }

  @Override
  public void hideConfirmationTeamName() {
    TextView tvTeamName = (TextView) findViewById(R.id.league_selector_tv_confirmation_team_name);
    tvTeamName.setVisibility(View.GONE);
  }

  @Override
  public void hideConfirmationChangeButton() {
    TextView tvChange = (TextView) findViewById(R.id.league_selector_tv_confirmation_change);
    tvChange.setVisibility(View.GONE);
  }

  @Override
  public void hideConfirmationConfirmButton() {
    TextView tvConfirm = (TextView) findViewById(R.id.league_selector_tv_confirmation_confirm);
    tvConfirm.setVisibility(View.GONE);
  }

  @Override
  public void showConfirmationTeamShield() {
    ImageView ivTeamShield = (ImageView) findViewById(R.id.league_selector_iv_confirmation_team_shield);
    ivTeamShield.setVisibility(View.VISIBLE);
  }

  @Override
  public void showConfirmationTeamName() {
    TextView tvTeamName = (TextView) findViewById(R.id.league_selector_tv_confirmation_team_name);
    tvTeamName.setVisibility(View.VISIBLE);
  }

  @Override
  public void showConfirmationChangeButton() {
    TextView tvChange = (TextView) findViewById(R.id.league_selector_tv_confirmation_change);
    tvChange.setVisibility(View.VISIBLE);
  }

  @Override
  public void showConfirmationConfirmButton() {
    TextView tvConfirm = (TextView) findViewById(R.id.league_selector_tv_confirmation_confirm);
    tvConfirm.setVisibility(View.VISIBLE);
  }

  @Override
  public void setConfirmationTeamShield(String teamShieldUrl) {
    ImageView ivTeamShield = (ImageView) findViewById(R.id.league_selector_iv_confirmation_team_shield);
    ImageDownloaderProvider.get().setImageCacheTagged(teamShieldUrl, ivTeamShield);
  }

  @Override
  public void setConfirmationTeamName(String teamName) {
    TextView tvTeamName = (TextView) findViewById(R.id.league_selector_tv_confirmation_team_name);
    tvTeamName.setText(teamName);
  }

  @Override
  public void hideList() {
    recyclerView.setVisibility(View.GONE);
  }

  @Override
  public void showList() {
    recyclerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setConfirmationChangeButtonText(String changeButtonText) {
    TextView tvChange = (TextView) findViewById(R.id.league_selector_tv_confirmation_change);
    tvChange.setText(changeButtonText);
  }

  @Override
  public void setConfirmationConfirmButtonText(String confirmButtonText) {
    TextView tvConfirm = (TextView) findViewById(R.id.league_selector_tv_confirmation_confirm);
    tvConfirm.setText(confirmButtonText);
  }

  @Override
  public void reportTeamSelected() {
    // -1 is the value of Activity.RESULT_OK, so the caller sees success when finish closes the
    // screen.
    setResult(-1);
    finish();
  }

  @Override
  public void onClick(View v) {
    // Only the two confirmation buttons are registered here; clicks from any other view fall
    // through both checks.
    if(v.getId() == R.id.league_selector_tv_confirmation_change){
      presenter.onChangeClick();
    } else if(v.getId() ==  R.id.league_selector_tv_confirmation_confirm) {
      presenter.onConfirmClick();
    }
  }

  @Override
  public void showBackButton() {
    findViewById(R.id.league_selector_iv_back).setVisibility(View.VISIBLE);
  }

  @Override
  public void hideBackButton() {
    // Uses INVISIBLE, unlike the other hide methods, which use GONE, so the icon keeps its layout
    // space.
    findViewById(R.id.league_selector_iv_back).setVisibility(View.INVISIBLE);
  }
}
