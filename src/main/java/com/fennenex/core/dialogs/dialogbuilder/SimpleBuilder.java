/*
 * Dialog with a title, a message and one OK button, laid out from the basic dialog layout. It
 * keeps the OK button in its own container and rebuilds it on each setOKButton call.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;

/**
 * Dialog with a title, a message and a single OK button, without the employee picture.
 */
public class SimpleBuilder extends AbstractDialogBuilder {
    public static final int LAYOUT_ID = R.layout.inc_basic_dialog;
    /**
     * Worked out once, when the class loads, from the same layout id that getLayoutId returns.
     */
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    public SimpleBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
        // Puts in the default OK button so the dialog always has one, even if the caller never
        // sets one. This uses this.view, so the super constructor must have set the view by this
        // point.
        setOKButton(null, null);
    }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    @Override
    public void setOKButton(String text, final View.OnClickListener onClickListener) {
        LinearLayout linearLayout = (LinearLayout) this.view.findViewById(R.id.inc_basic_dialog_ll_button_container);
        // Clearing the container first means a later call replaces the button instead of adding a
        // second one.
        linearLayout.removeAllViews();

        Button buttonOK = (Button) Layer.inflar(this.baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, linearLayout, false);
        ((LinearLayout.LayoutParams) buttonOK.getLayoutParams()).topMargin = (int) Functions.convertDpToPixel(6);
        ((LinearLayout.LayoutParams) buttonOK.getLayoutParams()).bottomMargin = (int) Functions.convertDpToPixel(6);
        // With null text the button shows the shared accept label.
        buttonOK.setText(text == null ? Lang.get("comun", "btn_aceptar") : text);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes on every click; the caller's listener is optional and runs
                // after the dismiss.
                dismiss();
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
        });

        linearLayout.addView(buttonOK);
    }

    public void setTitle(String title) {
        // A null title leaves the layout's own title text in place.
        if (title == null) return;

        TextView tvTitle = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        tvTitle.setText(title);
    }
}
