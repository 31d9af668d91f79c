/*
 * Adds no behaviour: each of its three constructors passes its arguments straight to the matching
 * parent constructor, so everything it does comes from the parent class.
 */
package com.fennenex.commons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Older name of {@link com.fennenex.lib.views.TextViewPulsado}.
 */
public class TextViewPulsado extends com.fennenex.lib.views.TextViewPulsado {
	public TextViewPulsado(Context context) {
		super(context);
	}

	public TextViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewPulsado(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
