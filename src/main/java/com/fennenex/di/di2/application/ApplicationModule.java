/*
 * Supplies application-wide bindings, each marked @Singleton so the component keeps one instance
 * per binding. The module holds the FMApplication given to its constructor and serves it as the
 * Context. The employee manager, image downloader and executor come from their classes'
 * getInstance() methods, the main-thread object is created with new, and EmployeeParser requests
 * are answered with an FMEmployeeParser that the graph builds.
 */
package com.fennenex.di.di2.application;

import android.content.Context;

import com.fennenex.FMApplication;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.data.employees.validator.EmployeeParser;
import com.fennenex.data.employees.validator.FMEmployeeParser;
import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.executor.ThreadExecutor;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.universalimageloader.UILImageDownloader;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    private FMApplication fmApplication;

    /**
     * No binding creates the application, so it must be passed in here when the component is
     * assembled.
     */
    public ApplicationModule(FMApplication fmApplication) {
        this.fmApplication = fmApplication;
    }

    @Provides
    @Singleton
    Context provideApplicationContext(){
        return fmApplication;
    }

    @Provides
    @Singleton
    EmployeeManager provideEmployeeManager(){
        return FMEmployeeManager.getInstance();
    }

    @Provides
    @Singleton
    ImageDownloader provideImageDownloaderLib(){
        return UILImageDownloader.getInstance();
    }

    @Provides
    @Singleton
    Executor provideExecutor(){
        return ThreadExecutor.getInstance();
    }

    @Provides
    @Singleton
    MainThread provideMainThread() {
        return new MainThreadImpl();
    }

    @Provides
    @Singleton
    EmployeeParser provideEmployeePresenceValidator(FMEmployeeParser employeePresenceValidator){
        return employeePresenceValidator;
    }

}
