/*
 * Turns CommonActivityModule.provideAudioController into a Dagger Factory for AudioController.
 * Each get() first asks audioControllerProvider for an FMAudioController, passes it through the
 * module method and rejects a null result with checkNotNullFromProvides. The factory holds no
 * instance of its own, so any once-per-activity reuse has to come from whatever wraps it.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.controllers.audio.AudioController;
import com.fennenex.controllers.audio.FMAudioController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CommonActivityModule_ProvideAudioControllerFactory implements Factory<AudioController> {
  private final CommonActivityModule module;

  private final Provider<FMAudioController> audioControllerProvider;

  public CommonActivityModule_ProvideAudioControllerFactory(CommonActivityModule module,
      Provider<FMAudioController> audioControllerProvider) {
    this.module = module;
    this.audioControllerProvider = audioControllerProvider;
  }

  @Override
  public AudioController get() {
    return provideAudioController(module, audioControllerProvider.get());
  }

  public static CommonActivityModule_ProvideAudioControllerFactory create(
      CommonActivityModule module, Provider<FMAudioController> audioControllerProvider) {
    return new CommonActivityModule_ProvideAudioControllerFactory(module, audioControllerProvider);
  }

  /**
   * Can also be called directly with an FMAudioController already at hand, skipping the provider.
   */
  public static AudioController provideAudioController(CommonActivityModule instance,
      FMAudioController audioController) {
    return Preconditions.checkNotNullFromProvides(instance.provideAudioController(audioController));
  }
}
