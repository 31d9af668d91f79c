/*
 * Declares the singleton-scoped Dagger graph built from ApplicationModule: it injects members into
 * FMApplication and hands out the employee manager, executor and main-thread objects on request.
 */
package com.fennenex.di.di2.application;

import com.fennenex.FMApplication;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(FMApplication fmApplication);

    EmployeeManager provideEmployeeManager();

    Executor provideExecutor();

    MainThread provideMainThread();

}
