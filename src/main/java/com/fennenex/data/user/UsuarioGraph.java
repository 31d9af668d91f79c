/*
 * Caches the player's external account graph as a JSONObject and fetches it from the server while
 * the cache is empty. updateFtbGraph stores the caller's Handler and returns early when no account
 * URL is configured or the account id is below 1. It answers at once from a non-empty cache, and
 * otherwise starts one asynchronous request guarded by isUpdatingFtbGraph. Both completion
 * callbacks clear that flag; the second also stores the received data and sends the handler a
 * message whose bundle holds fin=true. setFtbGraph fills the cache directly, so later updates
 * return without a request.
 */
package com.fennenex.data.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.myaccount.model.FtbGraph;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.tools.Functions;

import org.json.JSONException;
import org.json.JSONObject;

public class UsuarioGraph {
	private static UsuarioGraph instance;
	private JSONObject ftbGraph = new JSONObject();
	private boolean isUpdatingFtbGraph = false;
	private Handler hFtbGraph = null;
	
	public static UsuarioGraph getInstance(){
		if(instance == null)
			instance = new UsuarioGraph();
		return instance;
	}
	
	private UsuarioGraph(){
		this.ftbGraph = new JSONObject();
	}
	
	public JSONObject getFtbGraph() {
		return ftbGraph;
	}
	
	public void setFtbGraph(FtbGraph ftbGraph) {
		this.ftbGraph = new JSONObject();
		
		try {
			this.ftbGraph.put("email", ftbGraph.getEmail());
			this.ftbGraph.put("nick", ftbGraph.getNick());
			this.ftbGraph.put("nombre", ftbGraph.getNombre());
			this.ftbGraph.put("validado", ftbGraph.getValidado());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void updateFtbGraph(){
		updateFtbGraph(null);
	}
	
	public synchronized void updateFtbGraph(final Handler mHandler) {
		if(Config.config_url_ftbaccount == null) return;
		// Stored before the id check, so the latest caller's handler is the one notified, even by
		// a request started earlier.
		this.hFtbGraph = mHandler;
		if(UserManager.getInstance().getUser().getConnectionInfo().getFtbAccountConnectionInfo().getIdFtbAccount() < 1) return;
		
		if(Data.getInstance(ftbGraph).toJSONObject().length() > 0){
			if(this.hFtbGraph != null){
	        	Message message = new Message();
	            Bundle bundle = new Bundle();
	            bundle.putBoolean("fin", true);
	            message.setData(bundle);
				this.hFtbGraph.sendMessage(message);
			}
			
			return;
		}

		if(isUpdatingFtbGraph){
			Functions.myLog("zzz", "Ya había un updateFtbGraph en marcha");
			return;
		}
		
		Functions.myLog("zzz", "Actualizando ftbGraph");
		
		isUpdatingFtbGraph = true;
		
    	final ConnectToServerAsyncTaskMaster at = new ConnectToServerAsyncTaskMaster(true);
    	
    	String id_ftb = String.valueOf(UserManager.getInstance().getUser().getConnectionInfo().getFtbAccountConnectionInfo().getIdFtbAccount());
    	// Keeps the configured URL up to and including its last slash, so the graph script is
    	// resolved in the same directory.
    	String url_ftb = Config.config_url_ftbaccount.substring(0, Config.config_url_ftbaccount.lastIndexOf('/') + 1);
    	
    	at.execute(new Connect_Holder(
			url_ftb+"ajax/graph_ftb.php",
			"encoded=1&id_ftb="+Functions.encriptar_chorizo(id_ftb, Config.config_private_key_chorizo),
			2,
			new Runnable(){ public void run(){
				isUpdatingFtbGraph = false;
			}},
			new Runnable(){ public void run(){
				isUpdatingFtbGraph = false;
				ftbGraph = at.getReceivedData();
				
				if(hFtbGraph != null){
		        	Message message = new Message();
		            Bundle bundle = new Bundle();
		            bundle.putBoolean("fin", true);
		            message.setData(bundle);
					hFtbGraph.sendMessage(message);
				}
			}
		}));
	}
}
