/*
 * Dagger members injector for OfferRewardBuilder. It holds a provider of EmployeeManager, and
 * injectMembers takes an instance from that provider and assigns it to the builder's
 * package-visible employeeManager field. The static injectEmployeeManager lets a caller set the
 * field directly with an instance it already has.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import com.fennenex.controllers.employees.EmployeeManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OfferRewardBuilder_MembersInjector implements MembersInjector<OfferRewardBuilder> {
    private final Provider<EmployeeManager> employeeManagerProvider;

    public OfferRewardBuilder_MembersInjector(Provider<EmployeeManager> employeeManagerProvider) {
        this.employeeManagerProvider = employeeManagerProvider;
    }

    public static MembersInjector<OfferRewardBuilder> create(
            Provider<EmployeeManager> employeeManagerProvider) {
        return new OfferRewardBuilder_MembersInjector(employeeManagerProvider);
    }

    @Override
    public void injectMembers(OfferRewardBuilder instance) {
        injectEmployeeManager(instance, employeeManagerProvider.get());
    }

    public static void injectEmployeeManager(
            OfferRewardBuilder instance, EmployeeManager employeeManager) {
        instance.employeeManager = employeeManager;
    }
}
