/*
 * Supplies a WizzoController to Dagger by asking the held module on every get call, with no
 * caching, and failing on a null result.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.controllers.eventtrackers.WizzoController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThirdPartyApisModule_ProvideWizzoControllerFactory implements Factory<WizzoController> {
  private final ThirdPartyApisModule module;

  public ThirdPartyApisModule_ProvideWizzoControllerFactory(ThirdPartyApisModule module) {
    this.module = module;
  }

  @Override
  public WizzoController get() {
    // Delegates to the static method so instance and static lookups share one null check.
    return provideWizzoController(module);
  }

  public static ThirdPartyApisModule_ProvideWizzoControllerFactory create(
      ThirdPartyApisModule module) {
    return new ThirdPartyApisModule_ProvideWizzoControllerFactory(module);
  }

  public static WizzoController provideWizzoController(ThirdPartyApisModule instance) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideWizzoController());
  }
}
