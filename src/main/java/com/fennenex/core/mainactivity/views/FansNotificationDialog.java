/*
 * Builds and shows a layer for a fans notification. show() inflates the layout, tags its root with
 * a safe id from LayoutIds and fills the title and message from the notification Bundle. When
 * "ticker" is missing, the title falls back to the localized fans section name. Both buttons
 * remove the layer by that id; the main one also switches to the fans screen.
 */
package com.fennenex.core.mainactivity.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.fans.Fans;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;

/**
 * Layer shown for a fans ("SOCIOS") notification. Its button opens the fans screen.
 */
public class FansNotificationDialog {
    private static final int LAYOUT_ID = R.layout.inc_fans_notification;

    private MiInterfaz miInterfaz;
    private Bundle notification;

    public FansNotificationDialog(MiInterfaz miInterfaz, Bundle notification) {
        this.miInterfaz = miInterfaz;
        this.notification = notification;
    }

    public void show() {
        // The same id is set on the root and captured by both listeners, so removeLayerById
        // removes exactly this view.
        final int safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);
        View view = Layer.inflar(miInterfaz.getActivity(), LAYOUT_ID, miInterfaz.getParentViewContainer(), false);
        view.setId(safeLayoutId);

        ((TextView) view.findViewById(R.id.inc_fans_notification_tv_title)).setText(notification.getString("ticker", Lang.get("seccion", "socios")));
        ((TextView) view.findViewById(R.id.inc_fans_notification_tv_message)).setText(notification.getString("message"));

        TextView btFans = view.findViewById(R.id.inc_fans_notification_bt_fans);
        btFans.setText(Lang.get("seccion", "socios"));
        // The layer is removed before the fragment switch, so the fans screen does not open under
        // it.
        btFans.setOnClickListener(v -> {
            miInterfaz.removeLayerById(safeLayoutId);
            miInterfaz.cambiarDeFragment(Fans.newInstance());
        });

        view.findViewById(R.id.iv_close).setOnClickListener(v -> miInterfaz.removeLayerById(safeLayoutId));

        miInterfaz.setLayer(view);
    }
}
