/*
 * Shows a diagnostic popup listing device and server settings in a themed AlertDialog instead of
 * the layer stack. The base constructor still inflates the buy dialog layout, but show() and
 * dismiss() are overridden to create, show and close the AlertDialog. The text is built once when
 * the object is created, and the neutral button copies that same text to the clipboard.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.fennenex.compat.Compatibility;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;

public class EasterEggBuilder extends AbstractDialogBuilder {
    public static final int LAYOUT_ID = R.layout.inc_buy_dialog;
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    /**
     * Field initializers run after the superclass constructor returns, so baseBehavior is already
     * set when obtainInfo reads it. The text is then fixed for the life of this builder.
     */
    private String info = obtainInfo();
    private AlertDialog.Builder builder;
    private Dialog dialog;

    public EasterEggBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);

        // The ContextThemeWrapper applies the my_holo style to the alert without changing the
        // activity's own theme.
        this.builder = new AlertDialog.Builder(new ContextThemeWrapper(baseBehavior.getActivity(), R.style.my_holo));
        builder.setPositiveButton(Lang.get("comun", "btn_aceptar"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The neutral button copies the text and shows a toast. Because the dialog is not
        // cancelable, only the positive button or dismiss() closes it.
        builder.setNeutralButton(Lang.get("socios", "copiar_portapapeles"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                copyToClipboard();
            }
        });
        builder.setCancelable(false);
        builder.setTitle("Sample Studio");
        builder.setMessage(info);
    }

    private String obtainInfo() {
        String info;

        info = "[ DEVICE INFO ]" +
                "\n" +
                "---------------" +
                "\n" +
                "deviceid -> " + Compatibility.getUniqueUserID(baseBehavior.getMApplicationContext()) +
                "\n" +
                "debug -> " + (Compatibility.debuggable ? "true" : "false") +
                "\n\n[ SERVER INFO ]" +
                "\n" +
                "---------------" +
                "\n" +
                "game_url -> " + Config.gameURL +
                "\n" +
                "config_server_version -> " + Config.config_server_version +
                "\n" +
                "ticket -> " + Config.ticket +
                "\n" +
                "lic -> " + Config.lic +
                "\n" +
                "id_franquicia -> " + UserManager.getInstance().getUser().getFranchiseId() +
                "\n" +
                "url_services -> " + Config.url_services;

        return info;
    }

    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager)
                baseBehavior.getMApplicationContext().getSystemService(baseBehavior.getMApplicationContext().CLIPBOARD_SERVICE);
        // The clip carries the same string the dialog displays, labelled "Info".
        ClipData clip = ClipData.newPlainText("Info", info);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(baseBehavior.getMApplicationContext(), Lang.get("alertas", "hecho"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setOKButton(String text, View.OnClickListener onClickListener) { }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    @Override
    public void show() {
        // The dialog is created lazily and reused, so repeated show() calls reopen the same
        // window. dismiss() before the first show() does nothing.
        if (this.dialog == null)
            this.dialog = builder.create();

        this.dialog.show();
    }

    @Override
    public void dismiss() {
        if (this.dialog == null) return;
        this.dialog.dismiss();
    }
}
