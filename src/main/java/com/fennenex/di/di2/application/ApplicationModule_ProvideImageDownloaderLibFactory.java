/*
 * Factory for the ImageDownloader binding that forwards to
 * ApplicationModule.provideImageDownloaderLib(), which hands back
 * UILImageDownloader.getInstance().
 */
package com.fennenex.di.di2.application;

import com.fennenex.imagedownloader.ImageDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideImageDownloaderLibFactory implements Factory<ImageDownloader> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideImageDownloaderLibFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ImageDownloader get() {
    // Goes through the static helper, so the null check runs for each get().
    return provideImageDownloaderLib(module);
  }

  public static ApplicationModule_ProvideImageDownloaderLibFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideImageDownloaderLibFactory(module);
  }

  public static ImageDownloader provideImageDownloaderLib(ApplicationModule instance) {
    // A null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideImageDownloaderLib());
  }
}
