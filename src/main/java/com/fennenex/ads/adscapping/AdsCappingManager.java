package com.fennenex.ads.adscapping;

import com.fennenex.ads.adscapping.interactor.SetPlacementShownImpl;
import com.fennenex.ads.adscapping.model.AdsCapping;
import com.fennenex.ads.adscapping.model.Capping;
import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.user.UserManager;

import java.util.Calendar;

/**
 * Controls when interstitials and videos may be shown, based on the capping data received from the server.
 */
public class AdsCappingManager {

    private static AdsCappingManager instance;
    private AdsCapping adsCapping;

    /**
     * Starts with an empty AdsCapping so the field is set before any server data arrives.
     */
    private AdsCappingManager() {
        this.updateAdsCapping(null);
    }

    public static AdsCappingManager getInstance() {
        if (instance == null) {
            instance = new AdsCappingManager();
        }
        return instance;
    }

    /**
     * A null argument is replaced by an empty AdsCapping instead of being stored, so adsCapping
     * itself is never null.
     */
    public void updateAdsCapping(AdsCapping adsCapping) {
        if (adsCapping == null) {
            this.adsCapping = new AdsCapping();
        } else {
            this.adsCapping = adsCapping;
        }
    }

    /**
     * Check if we have to show interstitial depending on:
     * 1. Date now. If not greater than time to block, we block this placement
     * 2. First login or paying user, so block it.
     * 3. If user has Undone Tutorial blocks, only allow ads while a tutorial layer is on screen
     *
     * @return - true if we have to show ; false otherwise
     */
    public boolean hasToShowInterstitial(AdAction action) {
        // A missing interstitial capping blocks every interstitial rather than allowing them.
        Capping globalCapping = adsCapping.getInterstitialCapping();
        if (globalCapping == null || this.isAFutureDate(globalCapping.getTimeToBlock()) // If no capping for interstitials or time to block greater than now, we have to block ads
                || UserManager.getInstance().isFirstLogin()
                || UserManager.getInstance().getUser().isPayer()
                || (TutorialManager.getInstance().hasUndoneSequence() && !TutorialManager.getInstance().hasLayerOnScreen())) {
            return false;
        }

        // Placement values are read as Long epoch seconds; a placement with no entry is never
        // blocked.
        if (globalCapping.getPlacements() != null && globalCapping.getPlacements().containsKey(action)) {
            return !this.isAFutureDate((Long) globalCapping.getPlacements().get(action)); // If date of placement not greater than now, we have to show ads
        } else {
            return true; // Always show ads if we dont have block for this placement
        }

    }

    /**
     * Sends the shown placement to the server, which answers with the updated AdsCapping
     */
    public void setPlacementShown(Object placement, String network, String adType) {

        // Placements of any other type are ignored and nothing is sent to the server.
        if (placement instanceof AdAction) {
            new SetPlacementShownImpl<>().execute((AdAction) placement, network, adType);
        } else if (placement instanceof VideoLocation){
            new SetPlacementShownImpl<>().execute((VideoLocation) placement, network, adType);
        }
    }

    /**
     * Check if we have to show video depending on:
     * 1. Date now. If not greater than time to block, we block this placement
     * 2. Date of the placement block, if any
     *
     * @return - true if we have to show ; false otherwise
     */
    public boolean hasToShowVideo(VideoLocation location) {
       
        // Unlike interstitials, videos skip the first-login, payer and tutorial checks; a missing
        // capping still blocks all videos.
        Capping globalCapping = adsCapping.getVideoLocationCapping();
        if (globalCapping == null || this.isAFutureDate(globalCapping.getTimeToBlock())) { // If no capping for videos or time to block greater than now, we have to block ads
            return false;
        }
        if (globalCapping.getPlacements() != null && globalCapping.getPlacements().containsKey(location)) {
            return !this.isAFutureDate((Long) globalCapping.getPlacements().get(location)); // If date of placement not greater than now, we have to show ads
        } else {
            return true; // Always show ads if we dont have block for this placement
        }
    }

    /**
     * Check if given timeToBlock is greater than now
     *
     * @param timeStamp - Time to block in seconds
     * @return - true if timeToBlock is greater than now
     */
    private boolean isAFutureDate(long timeStamp) {
        // The timestamp is in seconds, so it is scaled to milliseconds before comparing, e.g.
        // 1700000000 s becomes 1700000000000 ms. Equality counts as future, so a block ending
        // exactly now still blocks.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp * 1000);
        long nowDate = System.currentTimeMillis();
        long timeToBlockDate = cal.getTimeInMillis();
        return nowDate  <= timeToBlockDate;
    }

    /**
     * Disables interstitials and videos by placing time to block one year from now
     */
    public void disableAds() {
        // One year ahead, truncated to whole seconds. The block lasts only until updateAdsCapping
        // replaces the object, for example with the server's reply to setPlacementShown.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        long timestampInSeconds = cal.getTimeInMillis() / 1000;

        this.adsCapping.getInterstitialCapping().setTimeToBlock(timestampInSeconds);
        this.adsCapping.getVideoLocationCapping().setTimeToBlock(timestampInSeconds);
    }

}
