package com.fennenex.di.di2.basemodules;

import dagger.Module;

/**
 * Empty Dagger module; listing it in a component adds no bindings.
 */
@Module
public class ThirdPartyApisModule {
}
