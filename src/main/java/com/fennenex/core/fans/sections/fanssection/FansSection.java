package com.fennenex.core.fans.sections.fanssection;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.fans.model.SocialEntity;

/**
 * Page of the fans screen; for now only the members its callers use.
 */
public class FansSection extends CommonFragment {

    private SocialEntity socialEntity;
    private String fanCode;

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    public void refresh(SocialEntity socialEntity) {
        this.socialEntity = socialEntity;
    }

    /**
     * Once the tutorial arrow points at the send button, the fan code to send is the tutorial's.
     */
    public void onTutorialArrowPlaced() {
        fanCode = socialEntity.getTutorialFanCode();
    }
}
