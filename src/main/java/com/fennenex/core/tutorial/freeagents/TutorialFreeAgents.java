/*
 * Tutorial overlay fragment for the free-agents sequence. It points an arrow at the free-agents
 * button on the transfers screen and at the first agent's purchase button, and dims everything
 * else. Over each target it lays a touch view that forwards touches to the real control.
 * onActivityCreated builds the presenter with this fragment as both navigator and view. The
 * presenter then calls back the arrow, configuration and query methods as steps load. Taps on the
 * free-agents button and purchase events delivered to onEvent are reported back to the presenter,
 * which advances the sequence.
 */
package com.fennenex.core.tutorial.freeagents;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.busevents.tutorial.OnLimitedFreeAgentPurchased;
import com.fennenex.core.R;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.transfers.Transfers;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.freeagents.model.AgentInfo;
import com.fennenex.core.tutorial.freeagents.presenter.TutorialFreeAgentsPresenter;
import com.fennenex.core.tutorial.freeagents.presenter.TutorialFreeAgentsPresenterImpl;
import com.fennenex.core.tutorial.freeagents.presenter.TutorialFreeAgentsView;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.view.button.Button;

public class TutorialFreeAgents
        extends TutorialBase
        implements TutorialFreeAgentsView
{
    private TutorialFreeAgentsPresenter presenter;

    /**
     * The flag goes into the fragment arguments so it is still there when onActivityCreated reads
     * it.
     */
    public static TutorialFreeAgents newInstance(boolean hasToUnlock) {
        TutorialFreeAgents tutorialManagement = new TutorialFreeAgents();

        Bundle bundle = new Bundle();
        bundle.putBoolean("hasToUnlock", hasToUnlock);

        tutorialManagement.setArguments(bundle);

        return tutorialManagement;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without the tutorial views nothing can be shown, so the presenter is not created at all.
        if (vw == null) return;

        Bundle args = getArguments();
        if(args != null) {
            // The jump to the free-agents sequence has to happen before the presenter is created
            // and initialised, since initialize loads a step from the current sequence.
            if(args.getBoolean("hasToUnlock")) {
                TutorialManager.getInstance().moveToSequence(SequenceType.FREE_AGENTS);
                TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
            }
        }

        // initialize runs last because it loads the first step, which calls back into this
        // fragment as the view.
        presenter = new TutorialFreeAgentsPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);
        presenter.initialize();
    }

    @Override public void moveArrowToFreeAgents() {
        Fragment fragment = miInterfaz.getFragmentByTag(Transfers.class.getName());
        View view = fragment.getView();

        if(view == null) {
            presenter.onTutorialException();
            return;
        }

        final Button btFreeAgents = (Button)view.findViewById(R.id.transfer_bt_direct_buy);

        // Posting defers the work until the button has been laid out, so its measured width and
        // window position are current.
        btFreeAgents.post(new Runnable() {
            @Override public void run() {
                if(btFreeAgents == null) {
                    presenter.onTutorialException();
                    return;
                }

                View vArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

                int arrowWidth = vArrow.getMeasuredWidth();
                int arrowHeight = vArrow.getMeasuredHeight();

                int freeAgentsButtonWidth = btFreeAgents.getMeasuredWidth();
                int[] stats = new int[2];
                btFreeAgents.getLocationInWindow(stats);

                // Arrow centred horizontally right above the button
                vArrow.setY(stats[1] - arrowHeight);
                // Example: a button at window x 100 with width 200 and an arrow 40 wide gives x =
                // 100 + 100 - 20 = 180. The y above puts the arrow's bottom edge on the button's
                // top edge.
                vArrow.setX(stats[0] + freeAgentsButtonWidth/2 - arrowWidth/2);

                showDimmingBehindView(btFreeAgents);
            }
        });
    }

    @Override public void configFreeAgentsButton() {
        Transfers transfers = (Transfers)miInterfaz.getFragmentByTag(Transfers.class.getName());

        final View transfersView = transfers.getView();

        if(transfersView == null)
            return;

        // Posted so the transfers layout is complete before the touch view is sized over the
        // button.
        transfersView.post(new Runnable() {
            @Override public void run() {
                View touchView = vw.get(R.id.tutorial_employee_touch);
                Button btFreeAgents = (Button)transfersView.findViewById(R.id.transfer_bt_direct_buy);

                resizeTouchViewToViewSize(touchView, btFreeAgents);
                hookFreeAgentsButtonListener(touchView, btFreeAgents);
            }
        });
    }

    private void hookFreeAgentsButtonListener(View touchView, final Button btFreeAgents) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(final View v, MotionEvent event) {
                // Every event is forwarded to the real button so it handles the gesture as if
                // touched directly; the result records whether the button consumed it.
                boolean dispatched = btFreeAgents.dispatchTouchEvent(event);

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    // Event coordinates are relative to the touch view, so adding its left and top
                    // converts them to parent coordinates for the bounds test. For example, bounds
                    // (50,300)-(250,380) and a release at (10,20) give (60,320), which is inside,
                    // so the click counts. Releases outside are ignored.
                    if(r.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY())) {
                        presenter.onFreeAgentsClicked(dispatched);
                        hideDimmingOverlay();
                    }
                }

                // Returning true keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    @Override public void moveArrowToFirstAgentPurchaseButton() {
        FreeAgents freeAgents = (FreeAgents)miInterfaz.getFragmentByTag(FreeAgents.class.getName());
        View freeAgentsView = freeAgents.getView();

        if(freeAgentsView == null) {
            presenter.onTutorialException();
            return;
        }

        RecyclerView freeAgentList = (RecyclerView)freeAgentsView.findViewById(R.id.freeAgentList);

        // With no rows attached there is no first agent to point at, and this is reported as a
        // tutorial failure.
        if(freeAgentList.getChildCount() == 0) {
            presenter.onTutorialException();
            return;
        }

        // Child 0 is the first row currently attached to the list, and this step targets that
        // agent.
        View purchaseButton = freeAgentList.getChildAt(0).findViewById(R.id.item_subastas_tv_comprar);

        int[] st = new int[]{0, 0};
        purchaseButton.getLocationInWindow(st);

        View vArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
        // This method is not posted, so measuring with UNSPECIFIED supplies the arrow's natural
        // size even before it has been laid out.
        vArrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int purchaseBtWidth = purchaseButton.getWidth();
        int arrowWidth = vArrow.getMeasuredWidth();
        int arrowHeight = vArrow.getMeasuredHeight();

        vArrow.setX(st[0] + purchaseBtWidth/2 - arrowWidth/2);
        vArrow.setY(st[1] - arrowHeight);

        showDimmingBehindView(purchaseButton);
    }

    @Override public void loadFirstAgentInfo() {
        FreeAgents freeAgents = (FreeAgents)miInterfaz.getFragmentByTag(FreeAgents.class.getName());

        if(freeAgents == null) {
            presenter.onTutorialException();
            return;
        }

        // Stored in the manager so the presenter can put this agent's name into a later step's
        // text.
        AgentInfo agentInfo = freeAgents.getFirstAgentInfo();
        TutorialManager.getInstance().setAgentInfo(agentInfo);
    }

    @Override public void configFirstAgentPurchaseButton() {
        FreeAgents freeAgents = (FreeAgents)miInterfaz.getFragmentByTag(FreeAgents.class.getName());
        final View freeAgentsView = freeAgents.getView();

        if(freeAgentsView == null)
            return;

        freeAgentsView.post(new Runnable() {
            @Override public void run() {
                View touchView = vw.get(R.id.tutorial_employee_touch);
                RecyclerView freeAgentList = (RecyclerView)freeAgentsView.findViewById(R.id.freeAgentList);

                // Unlike moveArrowToFirstAgentPurchaseButton, an empty list here just returns
                // without reporting a failure.
                if(freeAgentList.getChildCount() == 0)
                    return;

                View purchaseButton = freeAgentList.getChildAt(0).findViewById(R.id.item_subastas_tv_comprar);

                resizeTouchViewToViewSize(touchView, purchaseButton);
                hookFirstAgentPurchaseButtonListener(touchView, purchaseButton);
            }
        });
    }

    /**
     * After a purchase, the step advances from this event, not from the touch listener below.
     */
    public void onEvent(OnLimitedFreeAgentPurchased event) {
        presenter.onAgentPurchased();
    }

    private void hookFirstAgentPurchaseButtonListener(View touchView, final View purchaseButton) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(final View v, MotionEvent event) {
                // There is no ACTION_UP check here: the dimming hides on the first event of any
                // touch, and the step advances only when the purchase event arrives.
                purchaseButton.dispatchTouchEvent(event);
                hideDimmingOverlay();

                return true;
            }
        });
    }

    @Override public boolean hasToMoveArrowToTransfers() {
        Fragment fragment = getCurrentNonTutorialFragment();

        // True when neither the transfers nor the free-agents screen is showing, so the user still
        // has to reach transfers.
        return !(fragment instanceof Transfers) && !(fragment instanceof FreeAgents);
    }

    @Override public boolean hasToMoveArrowToFreeAgents() {
        Fragment fragment = getCurrentNonTutorialFragment();

        // True on any screen except free agents, including transfers.
        return !(fragment instanceof FreeAgents);
    }

}
