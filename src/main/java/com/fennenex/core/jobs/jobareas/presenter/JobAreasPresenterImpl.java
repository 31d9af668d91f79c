/*
 * Drives the screen where the player picks promotion areas for a job and then collects gifts.
 * initialize loads images and texts and restores the saved area selection. Once the selected count
 * reaches the finance employee's maximum, it shows the collect button and locks the other areas.
 * An area click starts an animation: the start saves the selection and may lock areas, and the end
 * may show the button. The first collect click runs CollectGiftsImpl with this presenter as
 * callback. Its reply sets areGiftsCollected, so the next click closes the screen and opens the
 * jobs view with the returned JobsManager.
 */
package com.fennenex.core.jobs.jobareas.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.jobs.jobareas.interactor.CollectGifts;
import com.fennenex.core.jobs.jobareas.interactor.CollectGiftsImpl;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobArea;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.employees.FinanceEmployee;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.view.gifts.model.GiftType;

import java.util.List;

public class JobAreasPresenterImpl extends BasePresenterImpl implements JobAreasPresenter, CollectGifts.Callback {
    private EmployeeManager employeeManager;
    private JobAreasView view;
    private Job job;
    /**
     * False until onCollectedGifts runs; it switches onCollectClick from sending the request to
     * leaving the screen.
     */
    private boolean areGiftsCollected;
    /**
     * Set together with areGiftsCollected and only read once that flag is true.
     */
    private JobsManager jobsManager;

    public JobAreasPresenterImpl( EmployeeManager employeeManager, Job job ) {
        this.employeeManager = employeeManager;
        this.job = job;
        this.areGiftsCollected = false;
    }

    @Override
    public void initialize() {
        // The attached view must implement JobAreasView, and this cast has to come first because
        // every later step uses the view.
        view = ( JobAreasView ) super.view;

        loadResources();
        loadTexts();
        setupAreas();
        // The button starts hidden; checkMaxAreasSelected shows it again if the restored selection
        // already meets the limit.
        view.hideCollectButton();

        // Restored selections are animated straight away so they show as picked.
        if ( job.getJobAreaManager().getSeletecAreasCount() > 0 ) {
            animateSelectedAreas();
        }

        checkMaxAreasSelected();
    }

    private void setupAreas() {
        // The selection is restored before the areas are pushed to the view, so each setArea call
        // gets the restored state.
        loadAreas();

        for ( int i = 0; i < job.getJobAreaManager().getAreasCount(); i++ ) {
            JobArea area = job.getJobAreaManager().getAreas().get( i );
            view.setArea( i, area );
        }
    }

    private void checkMaxAreasSelected() {
        if ( !hasToShowCollectButton() ) {
            return;
        }

        view.showCollectButton();
        lockUnselectedAreas();
    }

    private boolean hasToShowCollectButton() {
        FinanceEmployee financeEmployee = employeeManager.getFinance();
        // With a maximum of 2, two selected areas give true and one gives false; >= also covers a
        // count above the limit.
        return ( job.getJobAreaManager().getSeletecAreasCount() >= financeEmployee.getHabilidades().getMaxAreas() );
    }

    private void lockUnselectedAreas() {
        List< JobArea > areas = job.getJobAreaManager().getAreas();

        for ( int i = 0; i < areas.size(); i++ ) {
            JobArea area = areas.get( i );

            if ( !area.isSelected() ) {
                // Locks by position, the same index used for setArea.
                view.lockArea( i );
            }
        }
    }

    private void animateSelectedAreas() {
        List< JobArea > areas = job.getJobAreaManager().getAreas();

        for ( int i = 0; i < areas.size(); i++ ) {
            JobArea area = areas.get( i );
            if ( area.isSelected() ) {
                view.startAreaAnimation( i );
            }
        }
    }

    private void loadAreas() {
        SharedPreferences gesture = PreferenceManager.getDefaultSharedPreferences( view.getCustomContext() );
        int user = UserManager.getInstance().getUser().getId();

        // The selection is read from default SharedPreferences through the area manager, together
        // with the current user id.
        job.getJobAreaManager().loadSelectedAreas( gesture, user );
    }

    private void loadTexts() {
        view.setBalloonText( Lang.get( "trabajos", "elige_zona_promocion" ) );
        view.setCollectText( Lang.get( "comun", "recoger" ) );
        view.setSectionTitle( Lang.get( "seccion", "trabajos" ) );
    }

    private void loadResources() {
        loadBackground();
        loadEmployee();
        view.setCollectButtonTint();
    }

    private void loadEmployee() {
        Employee employee = employeeManager.getFinance();
        String employeeImage = employee.getImageUrlForPose( 1 );

        view.setEmployeeImage( employeeImage );
    }

    private void loadBackground() {
        // An image id name of "north" would request "jobs_bg_north.jpg", resolved to a full
        // address by Config.cdn.
        String background = "jobs_bg_" + job.getIdNameImage() + ".jpg";
        String backgroundUrl = Config.cdn.getUrl( background );

        view.setBackgroundImage( backgroundUrl );
    }

    @Override
    public void onAreaClick( int position ) {
        // The click changes no presenter state. Saving and locking happen in onAreaAnimationStart,
        // and the button appears in onAreaAnimationEnd.
        view.startAreaAnimation( position );
    }

    @Override
    public void onAreaAnimationEnd() {
        if ( hasToShowCollectButton() ) {
            view.showCollectButton();
        }
    }

    private void saveAreas() {
        SharedPreferences gesture = PreferenceManager.getDefaultSharedPreferences( view.getCustomContext() );
        int user = UserManager.getInstance().getUser().getId();

        job.getJobAreaManager().saveSelectedAreas( gesture, user );
    }

    @Override
    public void onAreaAnimationStart() {
        // The selection is saved whenever an animation starts. At the limit, unselected areas are
        // locked right away, while the button waits for the animation to end.
        saveAreas();

        if ( hasToShowCollectButton() ) {
            lockUnselectedAreas();
        }
    }

    @Override
    public void onCollectClick() {
        // The second click, after gifts arrive, leaves the screen instead of sending the request
        // again.
        if ( areGiftsCollected ) {
            view.closeFragment();
            view.launchJobs( jobsManager );

            return;
        }

        view.showLoading();
        // Passes the whole area list; CollectGiftsImpl sends only the selected ids. The reply
        // comes back through onCollectedGifts on the main thread.
        new CollectGiftsImpl().execute( job.getJobAreaManager().getAreas(), this);
    }

    @Override
    public void onCollectedGifts( JobsManager jobsManager ) {
        areGiftsCollected = true;
        this.jobsManager = jobsManager;

        view.hideLoading();
        // Clears the stored selection through the area manager before the gift steps below read
        // each area's isSelected.
        clearSelectedAreas();
        view.setCollectText( Lang.get( "comun", "btn_aceptar" ) );
        animateSelectedGiftAreas();
        revealHiddenGift();
    }

    private void revealHiddenGift() {
        List< JobArea > areas = job.getJobAreaManager().getAreas();

        for ( int i = 0; i < areas.size(); i++ ) {
            JobArea area = areas.get( i );

            // Areas the player did not pick have their hidden gift revealed.
            if ( !area.isSelected() ) {
                view.revealHiddenGift( i );
            }
        }
    }

    private void animateSelectedGiftAreas() {
        List< JobArea > areas = job.getJobAreaManager().getAreas();
        boolean canAnimate = true;
        boolean hasGift = false;

        for ( int i = 0; i < areas.size(); i++ ) {
            JobArea area = areas.get( i );
            if ( !area.isSelected() ) {
                continue;
            }

            // Bonus type 1 queues a COINS gift and 2 a CASH gift. Any selected area with type 4
            // cancels the group animation. Selected types [1, 4] queue one COINS gift but never
            // call animateGifts. Types [2, 3] queue one CASH gift, skip the 3, and call
            // animateGifts.
            int type = area.getBonus().getType();

            if ( 1 == type || 2 == type ) {
                // This default is always replaced by the switch, since only types 1 and 2 reach
                // it.
                GiftType giftType = GiftType.CASH;

                switch ( type ) {
                    case 1:
                        giftType = GiftType.COINS;
                        break;
                    case 2:
                        giftType = GiftType.CASH;
                        break;
                }

                view.addGiftToAnimate( i, giftType );
                hasGift = true;
            } else if ( 4 == type ) {
                canAnimate = false;
            }
        }

        if ( canAnimate && hasGift ) {
            view.animateGifts();
        }
    }

    private void clearSelectedAreas() {
        SharedPreferences gesture = PreferenceManager.getDefaultSharedPreferences( view.getCustomContext() );
        int user = UserManager.getInstance().getUser().getId();

        job.getJobAreaManager().clearSelectedAreas( gesture, user );
    }
}
