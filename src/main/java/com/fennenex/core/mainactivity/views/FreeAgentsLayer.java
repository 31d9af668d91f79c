/*
 * Builds and shows an auction notification layer for one footballer. show(footballer) inflates the
 * layout and tags its root with a safe id from LayoutIds. It then fills in the title, the message,
 * the footballer's name and the shield of the footballer's real team. When the Bundle lacks
 * "ticker", the title falls back to the localized transfers section name. Both buttons remove the
 * layer by that id; accept also opens FreeAgents in AUCTION mode.
 */
package com.fennenex.core.mainactivity.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

/**
 * Layer shown for an auction ("SUBASTA") notification about a footballer. Its button opens the
 * free agents auctions.
 */
public class FreeAgentsLayer {
    private static final int LAYOUT_ID = R.layout.inc_free_agents_notification;

    private MiInterfaz miInterfaz;
    private Bundle notification;

    public FreeAgentsLayer(MiInterfaz miInterfaz, Bundle notification) {
        this.miInterfaz = miInterfaz;
        this.notification = notification;
    }

    /**
     * footballer is read directly for its name and real team id, so it must not be null.
     */
    public void show(Footballer footballer) {
        final int safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);
        View view = Layer.inflar(miInterfaz.getActivity(), LAYOUT_ID, miInterfaz.getParentViewContainer(), false);
        view.setId(safeLayoutId);

        ((TextView) view.findViewById(R.id.inc_free_agents_notification_tv_title)).setText(notification.getString("ticker", Lang.get("seccion", "transfers")));
        ((TextView) view.findViewById(R.id.inc_free_agents_notification_tv_message)).setText(notification.getString("message"));
        ((TextView) view.findViewById(R.id.inc_free_agents_notification_tv_player_name)).setText(footballer.getName());
        // The shield URL comes from the real team id: Functions.getTeamImgName gives the image
        // name, Config.cdn turns it into a URL, and the provider's downloader loads it into the
        // ImageView.
        ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballer.getRealTeamId())),
                (ImageView) view.findViewById(R.id.inc_free_agents_notification_iv_shield));

        TextView btAuctions = view.findViewById(R.id.inc_free_agents_notification_bt_auctions);
        // The button shows the generic accept label even though it leads to the auctions screen.
        btAuctions.setText(Lang.get("comun", "btn_aceptar"));
        // The layer goes first, then the fragment switch, so the auctions screen is not left
        // covered by this notification.
        btAuctions.setOnClickListener(v -> {
            miInterfaz.removeLayerById(safeLayoutId);
            miInterfaz.cambiarDeFragment(FreeAgents.newInstance(FreeAgentsType.AUCTION));
        });

        view.findViewById(R.id.iv_close).setOnClickListener(v -> miInterfaz.removeLayerById(safeLayoutId));

        miInterfaz.setLayer(view);
    }
}
