/*
 * Base for dialogs that tell the player a resource has run out. A concrete subclass fills in its
 * layout through loadDefault, which the constructor calls, and callers may then replace the
 * layout's buttons and image. setOKButton and setCancelButton share one buttons container and the
 * isCustomButtons flag. The first of them called clears whatever buttons the layout held, and each
 * later call appends another button in call order. setImage loads either a drawable resource or a
 * CDN-resolved URL into the same image view.
 */
package com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.dialogbuilder.AbstractDialogBuilder;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;

public abstract class AbstractNoResourcesBuilder extends AbstractDialogBuilder {
    /**
     * False until a button is added through setOKButton or setCancelButton; while false, the next
     * such call empties the container first.
     */
    protected boolean isCustomButtons;

    public AbstractNoResourcesBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
        // Runs the subclass's loadDefault after the AbstractDialogBuilder constructor but before
        // the subclass's own field initializers, so a subclass field with an initializer would
        // overwrite a value loadDefault assigned to it.
        loadDefault();
        isCustomButtons = false;
    }

    @Override
    public void setOKButton(String ok, View.OnClickListener listener) {
        // Only the first custom button clears the layout's defaults; calling setOKButton then
        // setCancelButton leaves exactly those two buttons, OK first.
        if (!isCustomButtons)
            emptyButtonsContainer();

        LinearLayout ll_container_buttons = view.findViewById(R.id.inc_no_resources_dialog_ll_buttons_container);
        // Inflated without attaching (last argument false) so its LinearLayout params can be
        // adjusted before addView; each side gets 6 dp, leaving 12 dp between neighbouring
        // buttons.
        Button ok_button = (Button) Layer.inflar(baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, ll_container_buttons, false);

        ((LinearLayout.LayoutParams) ok_button.getLayoutParams()).leftMargin = ((int) Functions.convertDpToPixel(6.0F));
        ((LinearLayout.LayoutParams) ok_button.getLayoutParams()).rightMargin = ((int) Functions.convertDpToPixel(6.0F));

        // A null label falls back to the localized accept text and a null listener to a plain
        // dismiss, so passing both as null gives a default OK button.
        if (ok == null) ok = Lang.get("comun", "btn_aceptar");
        if (listener == null) {
            listener = view -> dismiss();
        }

        ok_button.setText(ok);
        ok_button.setOnClickListener(listener);

        ll_container_buttons.addView(ok_button);

        isCustomButtons = true;
    }

    public void setCancelButton(String cancel, View.OnClickListener listener) {
        if (!isCustomButtons) emptyButtonsContainer();

        LinearLayout ll_container_buttons = view.findViewById(R.id.inc_no_resources_dialog_ll_buttons_container);
        Button cancel_button = (Button) Layer.inflar(baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, ll_container_buttons, false);

        ((LinearLayout.LayoutParams) cancel_button.getLayoutParams()).leftMargin = ((int) Functions.convertDpToPixel(6.0F));
        ((LinearLayout.LayoutParams) cancel_button.getLayoutParams()).rightMargin = ((int) Functions.convertDpToPixel(6.0F));

        if (cancel == null) cancel = Lang.get("comun", "btn_cancelar");
        if (listener == null) {
            listener = view -> dismiss();
        }

        cancel_button.setText(cancel);
        // Unlike the OK button, the cancel button gets an explicit fixed background color;
        // otherwise it mirrors setOKButton, including the null fallbacks.
        cancel_button.setBackgroundColor(0xFF575F6E);
        cancel_button.setOnClickListener(listener);

        ll_container_buttons.addView(cancel_button);

        isCustomButtons = true;
    }

    public void setImage(int ID_drawable) {
        ImageView image = view.findViewById(R.id.inc_no_resources_dialog_iv_resource);
        image.setImageResource(ID_drawable);
    }

    public void setImage(String url_drawable) {
        ImageView image = view.findViewById(R.id.inc_no_resources_dialog_iv_resource);
        // The path is resolved through Config.cdn before the download; any exception is only
        // printed, and the image view keeps what it showed before.
        try {
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(url_drawable), image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void loadDefault();

    /**
     * Removes every child of the buttons container, including buttons added earlier through
     * setOKButton or setCancelButton.
     */
    protected void emptyButtonsContainer() {
        LinearLayout ll_container_buttons = view.findViewById(
                R.id.inc_no_resources_dialog_ll_buttons_container);
        ll_container_buttons.removeAllViews();
    }
}
