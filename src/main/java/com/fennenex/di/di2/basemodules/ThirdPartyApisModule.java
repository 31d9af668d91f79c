/*
 * Dagger module that binds WizzoController to the object returned by
 * WizzoControllerImpl.getInstance().
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.controllers.eventtrackers.WizzoController;
import com.fennenex.controllers.eventtrackers.WizzoControllerImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the outside services' trackers.
 */
@Module
public class ThirdPartyApisModule {

    /**
     * Unscoped, so every injection calls getInstance() again.
     */
    @Provides
    WizzoController provideWizzoController() {
        return WizzoControllerImpl.getInstance();
    }
}
