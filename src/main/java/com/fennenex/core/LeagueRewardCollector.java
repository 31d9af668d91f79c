/*
 * Shows a league promotion as an overlay layer, lets the user collect its prize from the server,
 * and then turns the same layer into a result screen. show() inflates the layer into the shared
 * views field, and the texts, image and listeners read that field, so getInflatedView must run
 * first. The collect tap sends a request through the shared connect task with a callback runnable;
 * on a non-error response that callback shows the prize, resets the Promo singleton and reloads it
 * from the response. Only after collection does closing restore the earlier back handler and run
 * onFinish.
 */
package com.fennenex.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.Promo;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeagueRewardCollector {

    private MiInterfaz miInterfaz;
    /**
     * Lookup wrapper over the layer built by getInflatedView; it stays null until show() has
     * inflated a layer, and onCollectedReward still uses it afterwards.
     */
    private Views views;
    private Context context;
    private CommonFragment.ConnectToServerAsyncTask connectTask;
    private Runnable onFinish;
    private ErrorManager errorManager;
    /**
     * Back handler active before collection, saved in onCollectedReward so onClose can put it
     * back; it stays null if nothing was collected.
     */
    private Runnable previousBackRunnable;

    public LeagueRewardCollector(MiInterfaz miInterfaz, CommonFragment.ConnectToServerAsyncTask connectTask, Runnable onFinish) {
        this.miInterfaz = miInterfaz;
        this.connectTask = connectTask;
        this.onFinish = onFinish;
        context = miInterfaz.getMApplicationContext();
        errorManager = new ErrorManager(miInterfaz);
    }

    /**
     * If inflation returns null, the method returns early: no listeners are set and nothing is
     * added to the interface.
     */
    public void show() {
        View layer = getInflatedView();
        if(layer == null) return;
        setListeners();
        setTexts();
        setResources();

        miInterfaz.setLayer(layer);
    }

    /**
     * Builds the CDN address from the "imagen_overlay" field of the current promo and loads it
     * into the header image through the tagged image cache.
     */
    private void setResources() {
        ImageView iv_imagen = (ImageView) views.get(R.id.inc_promocion_recoger_normal_alta_liga_iv_imagen);
        ImageDownloaderProvider.get().setImageCacheTagged(
                Config.cdn
                        .getUrl(
                                Data.getInstance(
                                        Promo.getInstance()
                                                .getPromo()
                                )
                                        .getString("imagen_overlay")
                                        .toString()
                        ),
                iv_imagen
        );
    }

    /**
     * Title and description come from the current promo data; only the button label comes from the
     * language table.
     */
    private void setTexts() {
        TextView tv_titulo = (TextView) views.get(R.id.inc_promocion_recoger_normal_alta_liga_tv_titulo);
        tv_titulo.setText(Data.getInstance(Promo.getInstance().getPromo()).getString("titulo").toString());
        tv_titulo.setTextColor(Functions.getPersonalizedColor());

        TextView tv_desc = (TextView) views.get(R.id.inc_promocion_recoger_normal_alta_liga_tv_desc);
        tv_desc.setText(Data.getInstance(Promo.getInstance().getPromo()).getString("descripcion").toString());


        TextView tv_recoger = (TextView) views.get(R.id.inc_promocion_recoger_normal_alta_liga_tv_recoger);
        tv_recoger.setText(Lang.get("liga", "recoger_premio_liga"));
    }


    private void setListeners() {
        setExitListener();
        setCollectListener();
    }

    /**
     * Before collection, close only removes the layer by its layout id; it neither runs onFinish
     * nor touches the back handler. onCollectedReward replaces this listener.
     */
    private void setExitListener(){
        View iv_close = views.get(R.id.iv_close);
        iv_close.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_promocion_recoger_normal_alta_liga));
                    }
                }
        );
    }

    /**
     * The tap only starts the request; every visible change happens in the runnable handed to the
     * request holder, and only if the response is not an error.
     */
    private void setCollectListener(){
        View tv_recoger = views.get(R.id.inc_promocion_recoger_normal_alta_liga_tv_recoger);
        tv_recoger.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Runnable run = new Runnable() {
                            public void run() {
                                if(!ErrorManager.isError(connectTask.getReceivedData())){
                                    // Reads Desktop.prize from the response; this object is what
                                    // onCollectedReward uses to choose the shields or cash
                                    // display.
                                    JSONObject reward = Data.getInstance(connectTask.getReceivedData())
                                            .getJSONObject("Desktop")
                                            .getJSONObject("prize")
                                            .toJSONObject();

                                    onCollectedReward(reward);

                                    // Reset comes before the reload, so when the response's promo
                                    // array is empty the Promo singleton is left reset.
                                    Promo.getInstance().reset();

                                    if(Data.getInstance(connectTask.getReceivedData())
                                            .getJSONObject("Desktop")
                                            .getJSONArray("promo")
                                            .toJSONArray()
                                            .length() > 0){
                                        Promo.getInstance().updatePromo(
                                                Data.getInstance(connectTask.getReceivedData())
                                                        .getJSONObject("Desktop")
                                                        .getJSONArray("promo")
                                                        .toJSONArray()
                                        );
                                    }
                                }
                            }
                        };

                        // The map holds a single entry and is only used to build the query string,
                        // here "tipo_promo=3".
                        Map<String, String> data = new HashMap<>();
                        data.put("tipo_promo", "3");

                        connectTask.execute(
                                new Connect_Holder(
                                        "Desktop/collectPromotion",
                                        "tipo_promo=" + data.get("tipo_promo"),
                                        2,
                                        null,
                                        run
                                )
                        );
                    }
                }
        );
    }

    /**
     * Finds the layer again by id instead of using a stored reference; if the user already closed
     * it, the method returns. The Promo reset in the caller has still happened in that case.
     */
    private void onCollectedReward(JSONObject reward){
        View layer = miInterfaz.getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_promocion_recoger_normal_alta_liga));
        if(layer == null) return;

        View iv_close = layer.findViewById(R.id.iv_close);
        // From here on close runs onClose, which also restores the back handler and calls
        // onFinish.
        iv_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClose();
                    }
                }
        );

        // The current handler must be read before checkBackRunnable installs the new one, or
        // onClose would have nothing to restore.
        previousBackRunnable = miInterfaz.getBackRunnable();
        miInterfaz.checkBackRunnable(true, new Runnable() {
            @Override
            public void run() {
                onClose();
            }
        });

        TextView tv_titulo = (TextView) layer.findViewById(R.id.inc_promocion_recoger_normal_alta_liga_tv_titulo);
        tv_titulo.setText(Lang.get("comun", "enhorabuena"));
        tv_titulo.setTextColor(Functions.getPersonalizedColor());

        // Hides the promo content so only the title and the prize block stay visible; the
        // description is looked up through the layer, the button and image through views, which
        // wrap the same inflated view.
        layer.findViewById(R.id.inc_promocion_recoger_normal_alta_liga_tv_desc).setVisibility(View.GONE);
        views.get(R.id.inc_promocion_recoger_normal_alta_liga_tv_recoger).setVisibility(View.GONE);
        views.get(R.id.inc_promocion_recoger_normal_alta_liga_iv_imagen).setVisibility(View.GONE);


        View reward_container_shields = layer.findViewById(R.id.inc_promocion_recogido_normal_alta_liga_ll_escudos);
        View reward_container_money = layer.findViewById(R.id.inc_promocion_recogido_normal_alta_liga_ll_cash);

        // tipo 1 shows the shields block and tipo 2 the cash block; for any other value neither
        // block is made visible here.
        if(Data.getInstance(reward).getInt("tipo").toInt() == 1){
            reward_container_shields.setVisibility(View.VISIBLE);

            ImageView iv_shields = (ImageView) reward_container_shields.findViewById(R.id.item_daily_escudos_iv);
            // The franchise id is capped at 10000 in the file name: id 42 gives
            // "personalizada.shields_inicio_42.png", id 12000 gives "..._10000.png".
            ImageDownloaderProvider
                    .get()
                    .setImageCacheTagged(
                            Config.cdn
                                    .getUrl(
                                            "personalizada.shields_inicio_"+ (UserManager.getInstance().getUser().getFranchiseId() < 10000 ? UserManager.getInstance().getUser().getFranchiseId() : 10000 ) + ".png"
                                    ),
                            iv_shields
                    );

            TextView tv_cantidad = (TextView) reward_container_shields.findViewById(R.id.item_daily_escudos_tv_cantidad);
            // Prefixes the formatted amount with a plus sign, so an amount of 1500 is shown as "+"
            // followed by whatever Functions.formatNumber returns for 1500.
            tv_cantidad.setText("+" + Functions.formatNumber(Data.getInstance(reward).getInt("cantidad").toInt()));

            TextView tv_shields = (TextView) reward_container_shields.findViewById(R.id.item_daily_escudos_tv_shields);
            tv_shields.setText(Lang.get("comun", "escudos"));
        } else if(Data.getInstance(reward).getInt("tipo").toInt() == 2){
            reward_container_money.setVisibility(View.VISIBLE);

            TextView tv_cantidad = (TextView) reward_container_money.findViewById(R.id.item_daily_presupuesto_tv_cantidad);
            tv_cantidad.setText("+" + Functions.formatNumber(Data.getInstance(reward).getInt("cantidad").toInt()));

            TextView tv_shields = (TextView) reward_container_money.findViewById(R.id.item_daily_presupuesto_tv_cash);
            tv_shields.setText(Lang.get("comun", "cash"));
        }

    }

    /**
     * Inflates without attaching to the parent, then tags the view with the safe layout id that
     * removeLayerById and getLayerById search for.
     */
    private View getInflatedView() {
        View view = Layer.inflar(
                context,
                R.layout.inc_promocion_recoger_normal_alta_liga,
                miInterfaz.getParentViewContainer(),
                false
        );

        if (view == null) return null;

        view.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_promocion_recoger_normal_alta_liga));
        views = new Views(view);

        return view;
    }

    /**
     * Removes the layer, puts back the saved back handler only if one was saved, then notifies the
     * owner through onFinish when one was given.
     */
    private void onClose(){
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_promocion_recoger_normal_alta_liga));
        if(previousBackRunnable != null){
            miInterfaz.checkBackRunnable(false, previousBackRunnable);
        }
        if(onFinish != null){
            onFinish.run();
        }
    }
}
