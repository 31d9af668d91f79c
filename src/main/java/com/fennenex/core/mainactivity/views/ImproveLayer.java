/*
 * Shows a one-message layer for a finished improvement. show() inflates the layout, tags its root
 * with a safe id from LayoutIds and sets the message from the Bundle's "message". It then adds the
 * view through MiInterfaz.setLayer.
 */
package com.fennenex.core.mainactivity.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;

/**
 * Layer shown when a player has finished improving ("MEJORAR" notification).
 */
public class ImproveLayer {
    private static final int LAYOUT_ID = R.layout.inc_improve_notification;

    private MiInterfaz miInterfaz;
    private Bundle notification;

    public ImproveLayer(MiInterfaz miInterfaz, Bundle notification) {
        this.miInterfaz = miInterfaz;
        this.notification = notification;
    }

    public void show() {
        // The safe id is put on the root and captured by both listeners, so each removes this
        // exact layer.
        final int safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);
        View view = Layer.inflar(miInterfaz.getActivity(), LAYOUT_ID, miInterfaz.getParentViewContainer(), false);
        view.setId(safeLayoutId);

        ((TextView) view.findViewById(R.id.inc_improve_notification_tv_message)).setText(notification.getString("message"));

        TextView btAccept = view.findViewById(R.id.inc_improve_notification_bt_accept);
        btAccept.setText(Lang.get("comun", "btn_aceptar"));
        // Unlike the other notification layers, accept only closes; it behaves like the close icon
        // and opens no screen.
        btAccept.setOnClickListener(v -> miInterfaz.removeLayerById(safeLayoutId));

        view.findViewById(R.id.iv_close).setOnClickListener(v -> miInterfaz.removeLayerById(safeLayoutId));

        miInterfaz.setLayer(view);
    }
}
