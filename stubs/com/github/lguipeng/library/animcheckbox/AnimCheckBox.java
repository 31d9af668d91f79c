// Stand-in for the AnimCheckBox widget (github.com/lguipeng/AnimCheckBox, never published to a
// registry): a plain check box, without the animation.
package com.github.lguipeng.library.animcheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box that the user toggles by tapping it. */
public class AnimCheckBox extends CheckBox {

    public AnimCheckBox(Context context) {
        super(context);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
