/*
 * Fetches the linked FTB account's profile from the FTB site on the executor's thread. run builds
 * the endpoint from config_url_ftbaccount, sends the encoded account id and turns the reply into
 * an FtbGraph with Gson. It stores the profile in UsuarioGraph and posts it to the callback on the
 * main thread. Network, parse and empty-reply failures go to notifyOnConnectionError instead.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.myaccount.model.FtbGraph;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.UsuarioGraph;
import com.fennenex.executor.Executor;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.executor.MainThread;
import com.fennenex.tools.Functions;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Asks the FTB account site ("ajax/graph_ftb.php" beside config_url_ftbaccount) for the linked
 * account's profile, keeps it in UsuarioGraph and posts it on the main thread.
 */
public class UpdateFtbGraphImpl extends InteractorImpl implements UpdateFtbGraph {

    private UpdateFtbGraphCallback callback;

    @Inject
    UpdateFtbGraphImpl(Executor executor, MainThread mainThread) {
        this.threadExecutor = executor;
        this.mainThread = mainThread;
    }

    @Override
    public void execute(UpdateFtbGraphCallback callback) {
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // Expects the user, its connection info and the FTB part to be present; the account id is
        // turned into text before Functions.encriptar_chorizo encodes it.
        String idFtb = String.valueOf(UserManager.getInstance().getUser().getConnectionInfo().getFtbAccountConnectionInfo().getIdFtbAccount());
        // Keeps the config URL up to and including its last slash, so a value ending in
        // "x/account.php" gives "x/". With no slash, lastIndexOf is -1, the prefix is empty, and
        // the request goes to "ajax/graph_ftb.php" alone.
        String urlFtb = Config.config_url_ftbaccount.substring(0, Config.config_url_ftbaccount.lastIndexOf('/') + 1);

        Map<String, String> params = new HashMap<>();
        params.put("encoded", "1");
        params.put("id_ftb", Functions.encriptar_chorizo(idFtb, Config.config_private_key_chorizo));

        String response;
        try {
            response = Connect.getInstance().execute(urlFtb + "ajax/graph_ftb.php", params);
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        final FtbGraph ftbGraph;
        try {
            ftbGraph = gson.fromJson(response, FtbGraph.class);
        } catch (JsonSyntaxException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // Gson returns null for an empty reply rather than throwing, and that case is reported as
        // a connection error with no message.
        if (ftbGraph == null) {
            notifyOnConnectionError(null);
            return;
        }

        // Stored before the post, so UsuarioGraph already holds the profile when onGraphUpdated
        // runs; no server status is checked on this reply.
        UsuarioGraph.getInstance().setFtbGraph(ftbGraph);
        mainThread.post(() -> callback.onGraphUpdated(ftbGraph));
    }
}
