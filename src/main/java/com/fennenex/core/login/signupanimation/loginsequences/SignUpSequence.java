package com.fennenex.core.login.signupanimation.loginsequences;

import android.view.View;
import android.view.ViewStub;

/**
 * Base of the sign-up sequences: inflates its stub on first use, tracks whether it is running and
 * ends early on skip. Taps on the presentation root go to generalListener.
 */
public abstract class SignUpSequence {

	protected SignUpSequenceListener listener;
	protected ViewStub vStub;
	protected View root;
	protected View generalListener;
	protected boolean running;
	protected int sequence;

	public SignUpSequence(SignUpSequenceListener listener, ViewStub vStub, View rootView, int sequence) {
		this.listener = listener;
		this.vStub = vStub;
		this.generalListener = rootView;
		this.sequence = sequence;
	}

	protected void inflateLayout() {
		if (root == null)
			root = vStub.inflate();
	}

	public void skip() {
		if (running)
			end(true);
	}

	public boolean isRunning() {
		return running;
	}

	public View getViewById(int id) {
		return root.findViewById(id);
	}

	protected abstract void end(boolean accelerate);

	public abstract void releaseAnimations();
}
