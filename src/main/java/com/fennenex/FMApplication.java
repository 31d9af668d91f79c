package com.fennenex;

import android.app.Application;
import android.webkit.CookieSyncManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.di.di2.application.ApplicationComponent;
import com.fennenex.di.di2.application.ApplicationModule;
import com.fennenex.di.di2.application.DaggerApplicationComponent;

/**
 * Application class: builds the application-wide Dagger component that every activity and dialog
 * component depends on, and starts attribution tracking and the cookie sync that Login uses.
 */
public class FMApplication extends Application {
    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        applicationComponent.inject(this);

        AttributionManager.getInstance().init(this);
        CookieSyncManager.createInstance(this);
        // What work-runtime's start-up provider does in a merged manifest: AlarmController schedules through it.
        WorkManager.initialize(this, new Configuration.Builder().build());
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
