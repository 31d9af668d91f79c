/*
 * Runs the tutorial dialog of the sign-up animation: startPresentation inflates the layout, loads
 * the cloud background and, once the root has been laid out, asks the animator to bring in the
 * staff member and the speech box. The animator reports back through firstTimeElementsReady and
 * textReady. Each textReady arms a click listener that advances currentText and either shows the
 * next dialog entry or ends the sequence. end picks the full exit animation or a quick fade, and
 * finished hides the root and reports the sequence number to the listener.
 */
package com.fennenex.core.login.signupanimation.loginsequences;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.fennenex.core.R;
import com.fennenex.data.SigninDialog;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;

public class TutorialTextLoginSequence extends SignUpSequence implements TutorialTextLoginSequenceAnimator.LoginTutorialTextListener {

	private TutorialTextLoginSequenceAnimator animator;
	private SigninDialog dialog;
	private int currentText;
	private View rootView;

	public TutorialTextLoginSequence(SignUpSequenceListener listener, ViewStub vStub, View rootView) {
		super(listener, vStub, rootView, 0);
		this.rootView = rootView;
		currentText = 0;
		animator = new TutorialTextLoginSequenceAnimator(this);
	}

	private void loadResources() {
		//Carga el panorama
		Views v = new Views(rootView);
		ImageDownloaderProvider idp = ImageDownloaderProvider.get();
		idp.setImageCache("drawable://" + R.drawable.bg_3_nubes, (ImageView) v.get(R.id.team_presentation_iv_bgnubesf));
	}

	public void startPresentation(SigninDialog dialog, int sequence) {
		this.dialog = dialog;
		currentText = 0;

		// The sequence number stored here is the one finished later passes to onSequenceFinished.
		this.sequence = sequence;
		running = true;
		
		inflateLayout();
		//Cargamos todos los recursos ANTES de empezar
		loadResources();

		// ¡No ejecutar hasta renderizar!
		root.post(new Runnable() {
			@Override
			public void run() {
				showFirstTimeElements();
			}
		});
	}

	private void showFirstTimeElements() {
		// The first appearance uses the face of entry 0, so the dialog needs at least one entry.
		int staffId = dialog.getIdEmployee();
		int staffFace = dialog.getDialog(0).getFace();
		
		root.setVisibility(View.VISIBLE);
		root.setAlpha(1);
		animator.showFirstTimeElements(staffId, staffFace);
		listener.enableSkip(true);
	}

	//Se mostraron el staff, el bocadillo y el texto por primera vez
	@Override
	public void firstTimeElementsReady() {if(!running) return;
		showText();

	}

	private void showText() {
		SigninDialog.Dialog tutDialog = dialog.getDialog(currentText);
		String text = tutDialog.getText();
		int face = tutDialog.getFace();
		int staffId = dialog.getIdEmployee();

		animator.showText(staffId, face, text);
	}

	//Se acabó de mostrar el texto. Preparamos todo para avanzar
	@Override
	public void textReady() {if(!running) return;
		setListenerNextText();
	}
	
	private void setListenerNextText() {
		// The listener removes itself on the first click, so a double tap advances only once until
		// the next textReady re-arms it. With 3 entries, clicks move currentText from 0 to 1 and
		// then to 2, and the third click makes 3 >= 3 and ends the sequence.
		generalListener.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			//Volvemos a dejar el listener vacío
			generalListener.setOnClickListener(null);
			
			currentText++;
			if(currentText >= dialog.getDialogCount())
				end(false);//Terminamos la secuencia
			else
				showText();
		}});
	}
	
	@Override
	protected void end(boolean accelerate) {
		//Inhabilitamos el botón de skip
		listener.enableSkip(false);
		
		if(!accelerate) animator.finishScene();
		else animator.hideAllSkipping(root);
	}
	
	//Se ha terminado el fade out
	@Override
	public void finished() {if(!running) return;

		animator.stopAllAnimations();
		root.setVisibility(View.GONE);
		listener.onSequenceFinished(sequence);
		
		running = false;
	}

	@Override
	public void releaseAnimations() {
		if(animator != null)
			animator.stopAllAnimations();
	}
}
