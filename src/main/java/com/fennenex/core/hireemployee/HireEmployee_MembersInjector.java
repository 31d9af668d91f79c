/*
 * Dagger members injector for HireEmployee. It keeps one provider for each injected dependency
 * and, in injectMembers, first fills the fields inherited from CommonFragment through
 * CommonFragment_MembersInjector, then the fragment's own presenter and audio controller. The
 * employee manager, presenter and audio controller are taken from their providers at injection
 * time, while both header animators are wrapped in DoubleCheck.lazy, so each is resolved on first
 * use and cached.
 */
package com.fennenex.core.hireemployee;

import com.fennenex.commons.commonfragment.CommonFragment_MembersInjector;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.controllers.audio.AudioController;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class HireEmployee_MembersInjector implements MembersInjector<HireEmployee> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  private final Provider<HeaderAnimator> mainHeaderAnimatorProvider;

  private final Provider<HeaderAnimator> secondaryHeaderAnimatorProvider;

  private final Provider<HireEmployeePresenter> presenterProvider;

  private final Provider<AudioController> audioControllerProvider;

  /**
   * Providers are only stored here; nothing is requested from them until injectMembers runs.
   */
  public HireEmployee_MembersInjector(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<HireEmployeePresenter> presenterProvider,
      Provider<AudioController> audioControllerProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.mainHeaderAnimatorProvider = mainHeaderAnimatorProvider;
    this.secondaryHeaderAnimatorProvider = secondaryHeaderAnimatorProvider;
    this.presenterProvider = presenterProvider;
    this.audioControllerProvider = audioControllerProvider;
  }

  /**
   * The factory takes the providers in the same order as the constructor and simply passes them
   * on.
   */
  public static MembersInjector<HireEmployee> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<HireEmployeePresenter> presenterProvider,
      Provider<AudioController> audioControllerProvider) {
    return new HireEmployee_MembersInjector(
        employeeManagerProvider,
        mainHeaderAnimatorProvider,
        secondaryHeaderAnimatorProvider,
        presenterProvider,
        audioControllerProvider);
  }

  @Override
  public void injectMembers(HireEmployee instance) {
    // Superclass fields are filled before the fragment's own fields.
    CommonFragment_MembersInjector.injectEmployeeManager(instance, employeeManagerProvider.get());
    CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(mainHeaderAnimatorProvider));
    CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(secondaryHeaderAnimatorProvider));
    injectPresenter(instance, presenterProvider.get());
    injectAudioController(instance, audioControllerProvider.get());
  }

  /**
   * Writes the field directly, which works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectPresenter(HireEmployee instance, HireEmployeePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAudioController(HireEmployee instance, AudioController audioController) {
    instance.audioController = audioController;
  }
}
