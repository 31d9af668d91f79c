/*
 * Builds the staff, speech box, text and arrow animations for the tutorial text sequence. Every
 * started SimpleAnimation goes into animationPool, so stopAllAnimations can release them together.
 * Views are looked up through the listener, and progress is reported back to it:
 * firstTimeElementsReady when the speech box has slid in, textReady when a text has slid in (or at
 * once for an empty text), and finished when the staff has slid out or the skip fade has ended.
 * currentstaffId and currentstaffFace record what is on screen, so changestaff can skip a swap
 * that would change nothing.
 */
package com.fennenex.core.login.signupanimation.loginsequences;

import android.view.View;
import android.widget.TextView;

import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.R;
import com.fennenex.data.AnimationPool;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.view.ImageViewCrossfade;

public class TutorialTextLoginSequenceAnimator {

	private EmployeeManager employeeManager;

	private int currentstaffId;
	private int currentstaffFace;
	private int chainDelay;
	private boolean speechBoxVisible;
	private AnimationPool animationPool;

	private LoginTutorialTextListener listener;

	public TutorialTextLoginSequenceAnimator(LoginTutorialTextListener listener) {
		// -1 marks that no staff is shown, so any real id counts as a change in changestaff.
		currentstaffId = -1;
		currentstaffFace = -1;
		this.listener = listener;
		animationPool = new AnimationPool();
		employeeManager = FMEmployeeManager.getInstance();
	}

	public void showFirstTimeElements(int staffId, int staffFace) {
		// chainDelay is reset here and raised by showstaffFirstTime before showSpeechBox posts its
		// runnable, so the speech box waits 600 ms for the staff.
		chainDelay = 0;
		showstaffFirstTime(staffId, staffFace);
		showSpeechBox();
	}
	
	private void showstaffFirstTime(final int _staffId, final int _staffFace) {
		final ImageViewCrossfade ivStaff = (ImageViewCrossfade) listener.getViewById(R.id.team_presentation_iv_staff_main);
		if(ivStaff == null) return;

		// The slide-up and fade start only in the crossfade callback, and the isRunning check
		// drops them if the sequence has ended meanwhile.
		ivStaff.showEmpleado(employeeManager.getEmployeeById(_staffId, true), _staffFace, 400, new Runnable() {public void run() {if(!listener.isRunning()) return;

			SimpleAnimation anim =
			new SimpleAnimation()
			.newAnimation(ivStaff, "translationY", ivStaff.getHeight(), 0)
			.setVisibilityInitial(View.INVISIBLE).setDuration(500)
			.newAnimation(ivStaff, "alpha", 0, 1).setDuration(300).playWithLast();
			anim.start(); animationPool.add(anim);
		}});

		ivStaff.setVisibility(View.INVISIBLE);
		currentstaffId = _staffId;
		currentstaffFace = _staffFace;

		chainDelay += 600;
	}

	private void showSpeechBox() {
		final View borde = listener.getViewById(R.id.team_presentation_iv_bordebocadillo);
		final TextView tvText = (TextView) listener.getViewById(R.id.team_presentation_tv_text);
		if(borde == null || tvText == null) return;

		// Posted so getLocationOnScreen returns the laid-out position. The box starts off screen
		// by its own x offset; for example, a box at x = 40 starts at translationX -40.
		borde.post(new Runnable() {
			@Override
			public void run() {
				if (!listener.isRunning()) return;

				int[] pos = new int[2];
				borde.getLocationOnScreen(pos);
				SimpleAnimation anim =
						new SimpleAnimation()
								.newAnimation(borde, "translationX", -pos[0], 0).setDuration(200).setStartDelay(chainDelay).setVisibilityInitial(View.INVISIBLE)
								.addListener(new Runnable() {
									public void run() {
										speechBoxVisible = true;
										// Calling this at the end of the slide-in starts the first
										// showText in the sequence.
										listener.firstTimeElementsReady();
									}
								}, false)
								.newAnimation(borde, "alpha", 0, 1).setDuration(200).playWithLast();
				anim.start();
				animationPool.add(anim);
			}

		});

		// An empty view makes the first changePresentationText skip the fade-out step.
		tvText.setText("");
	}

	public void showText(int staffId, int staffFace, String text) {
		changestaff(staffId, staffFace);
		changePresentationText(text);
	}

	private void changestaff(final int _staffId, final int _staffFace) {
		boolean staffChange = _staffId != currentstaffId;
		boolean faceChange = _staffFace != currentstaffFace;
		if(!staffChange && !faceChange) return;

		final ImageViewCrossfade ivStaff = (ImageViewCrossfade) listener.getViewById(R.id.team_presentation_iv_staff_main);
		if(ivStaff == null) return;

		// The current id and face are updated only when the swap finishes, so a call made during a
		// swap still compares against the old values.
		ivStaff.swapEmpleado(employeeManager.getEmployeeById(_staffId, true), _staffFace, 400, new Runnable() {
			public void run() {
				currentstaffId = _staffId;
				currentstaffFace = _staffFace;
			}
		});
	}

	private void changePresentationText(final String nextText) {
		final TextView textView = (TextView) listener.getViewById(R.id.team_presentation_tv_text);
		if(textView == null) return;

		// Four cases follow. Old text with new text fades out and slides to -100, then fades in
		// and slides back. No old text skips the fade-out. An empty new text clears the view and
		// calls textReady at once, without arrows.
		boolean clearText = textView.getText().equals("");
		boolean setNewText = !nextText.equals("");


		SimpleAnimation anim = new SimpleAnimation();
		if(!clearText) anim.newAnimation(textView, "alpha", 1, 0).setDuration(300).newAnimation(textView, "translationX", 0, -100).setDuration(300).playWithLast();
		if(setNewText) {
			anim.newAnimation(textView, "alpha", 0, 1).setDuration(300)
					.addListener(new Runnable() {
						public void run() {
							// The new text is set by a listener on the fade-in, so it appears only
							// after the old one has gone.
							textView.setText(nextText);
						}
					}, true).playAfterLast()
					.newAnimation(textView, "translationX", -100, 0).setDuration(300)
					.addListener(new Runnable() {
						public void run() {
							if (!listener.isRunning()) return;
							listener.textReady();
							showAndAnimateTextArrows();
						}
					}, false).playWithLast();
		} else {
			textView.setText("");
			listener.textReady();
		}
		anim.start(); animationPool.add(anim);

		// The arrows stay hidden during the transition, until showAndAnimateTextArrows runs at the
		// end of the slide-in.
		hideTextArrows();
	}

	private boolean arrowsAnimationOn = false;
	private void showAndAnimateTextArrows() {
		View vChevrones = listener.getViewById(R.id.team_presentation_ll_flechas);
		vChevrones.setVisibility(View.VISIBLE);
		// arrowsAnimationOn keeps a single loop running across texts. Only stopAllAnimations
		// resets it.
		if(!arrowsAnimationOn) animateTextArrows(0);
	}

	//Animación de las flechas que avisan de que se puede pasar de texto
	private void animateTextArrows(int startDelay) {
		View flechaTop = listener.getViewById(R.id.team_presentation_iv_flecha_01);
		View flechaBot = listener.getViewById(R.id.team_presentation_iv_flecha_02);

		SimpleAnimation anim =
		new SimpleAnimation().setDurationGeneral(300)
		.newAnimation(flechaTop, "alpha", 0, 1).setStartDelay(startDelay).setVisibilityInitial(View.INVISIBLE)//Aparece la primera flecha
		.newAnimation(flechaBot, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).playAfterLast()//Aparece la segunda flecha al acabar con la primera
		.newAnimation(flechaTop, "alpha", 1, 0).playAfterLast()//Desaparece la primera flecha
		.newAnimation(flechaBot, "alpha", 1, 0).playAfterLast()//Desaparece la segunda flecha
		.addListener(new Runnable() {
			public void run() {if(!listener.isRunning()) return;
				// Each pass restarts itself after 400 ms. The loop stops when the sequence is no
				// longer running or the pool is released.
				animateTextArrows(400);//Empezar el bucle de nuevo después de un tiempo
			}}, false);
		anim.start(); animationPool.add(anim);
		
		arrowsAnimationOn = true;
	}

	private void hideTextArrows() {
		View vChevrones = listener.getViewById(R.id.team_presentation_ll_flechas);
		vChevrones.setVisibility(View.INVISIBLE);
	}

	private void disableTextArrows() {
		View vChevrones = listener.getViewById(R.id.team_presentation_ll_flechas);
		vChevrones.setVisibility(View.GONE);
	}


	/**
	 * The four exits run together. hidestaff's 500 ms slide is the one that reports finished.
	 */
	public void finishScene() {
		disableTextArrows();
		hideSpeechBox();
		hideText();
		hidestaff();
	}
	
	private void hidestaff() {
		View ivStaff = listener.getViewById(R.id.team_presentation_iv_staff_main);
		SimpleAnimation anim =
		new SimpleAnimation()
		.newAnimation(ivStaff, "translationY", 0, ivStaff.getHeight()).setDuration(500)
		.addListener(new Runnable() {
			public void run() {
				listener.finished();
			}
		}, false);
		anim.start(); animationPool.add(anim);

		// Resetting these means a later showText swaps the staff image in again.
		currentstaffId = -1;
		currentstaffFace = -1;
	}

	private void hideSpeechBox() {
		View bordeBocadillo = listener.getViewById(R.id.team_presentation_iv_bordebocadillo);
		int[] pos = new int[2];
		// The box slides back off screen to the left by its current x offset, mirroring
		// showSpeechBox.
		bordeBocadillo.getLocationOnScreen(pos);
		SimpleAnimation anim =
		new SimpleAnimation()
		.newAnimation(bordeBocadillo, "translationX", 0, -pos[0]).setDuration(200).setVisibilityInitial(View.INVISIBLE)
		.addListener(new Runnable() {
			public void run() {
				speechBoxVisible = false;
			}
		}, false)
		.newAnimation(bordeBocadillo, "alpha", 1, 0).setDuration(200).playWithLast();
		anim.start(); animationPool.add(anim);
	}
	private void hideText() {
		final TextView textView = (TextView) listener.getViewById(R.id.team_presentation_tv_text);
		SimpleAnimation anim =
		new SimpleAnimation()
		.newAnimation(textView, "alpha", 1, 0).setDuration(300)
		.addListener(new Runnable() {
			public void run() {
				textView.setText("");
			}
		}, false).playWithLast();
		anim.start(); animationPool.add(anim);
	}

	/**
	 * Skip path: one 200 ms fade of the whole root replaces the separate exits and then reports
	 * finished.
	 */
	public void hideAllSkipping(View root) {
		SimpleAnimation anim =
		new SimpleAnimation()
		.newAnimation(root, "alpha", 1, 0).setDuration(200)
		.addListener(new Runnable() {
			public void run() {
				listener.finished();
			}
		}, false).playWithLast();
		anim.start(); animationPool.add(anim);
	}
	
	public void stopAllAnimations() {
		animationPool.release();
		// Resetting the flag lets the next showAndAnimateTextArrows start a new arrow loop.
		arrowsAnimationOn = false;
	}

	public interface LoginTutorialTextListener {
		boolean isRunning();

		View getViewById(int id);

		void firstTimeElementsReady();

		void textReady();

		void finished();
	}
}
