/*
 * Shows in-app dialogs as views pushed onto the BaseBehavior layer stack rather than as system
 * windows. The constructor inflates the subclass layout, tags the root view with the subclass's
 * safe id and makes the close icon call dismiss(). show() pushes that root as a layer, and
 * dismiss() removes the layer by the same id, so that id is what links the two calls. Subclasses
 * supply both layout ids and their own OK button handling.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.tools.AndroidTools;

public abstract class AbstractDialogBuilder {
    protected View view;
    protected BaseBehavior baseBehavior;

    public AbstractDialogBuilder(BaseBehavior baseBehavior) {
        this.baseBehavior = baseBehavior;

        // Inflation has to come before hookListeners, which looks up the close icon inside the
        // view. Both run before any subclass constructor body, so getLayoutId and getSafeLayoutId
        // may only return values that need no subclass instance fields, such as static constants.
        inflateView();
        hookListeners();
    }

    private void hookListeners() {
        hookCloseListener();
    }

    private void hookCloseListener() {
        View ivClose = this.view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void inflateView() {
        int layoutID = getLayoutId();
        this.view = Layer.inflar(baseBehavior.getMApplicationContext(), layoutID, null, false);
        // removeLayerById in dismiss() finds the layer through this id, so changing it after
        // inflation would leave the layer unreachable.
        this.view.setId(getSafeLayoutId());

    }

    protected abstract int getLayoutId();
    protected abstract int getSafeLayoutId();

    public void show(){
        baseBehavior.setLayer(view);
    }

    public void dismiss(){
        baseBehavior.removeLayerById(getSafeLayoutId());
    }

    public abstract void setOKButton(String text, View.OnClickListener onClickListener);

    /**
     * This replaces the default dismiss handler on the close icon, so the given listener must
     * dismiss the dialog itself if it should close.
     */
    public void setOnCloseListener(View.OnClickListener onClickListener){
        View ivClose = this.view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(onClickListener);
    }

    public void setMessage(String message){
        TextView tvMessage = (TextView)this.view.findViewById(R.id.inc_basic_dialog_tv_message);
        tvMessage.setText(AndroidTools.fromHtml( message ));
    }

    /**
     * LinkMovementMethod makes clickable spans react to taps, and the transparent highlight keeps
     * a tapped link from being tinted.
     */
    public void setMessage(SpannableString message){
        TextView tvMessage = (TextView)this.view.findViewById(R.id.inc_basic_dialog_tv_message);
        tvMessage.setText(message);
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setHighlightColor(Color.TRANSPARENT);
    }
}
