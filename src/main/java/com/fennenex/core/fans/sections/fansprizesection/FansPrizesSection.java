package com.fennenex.core.fans.sections.fansprizesection;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.fans.model.SocialEntity;

/**
 * Page of the fans screen; for now only the members its callers use.
 */
public class FansPrizesSection extends CommonFragment {

    private SocialEntity socialEntity;

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    public void refresh(SocialEntity socialEntity) {
        this.socialEntity = socialEntity;
    }
}
