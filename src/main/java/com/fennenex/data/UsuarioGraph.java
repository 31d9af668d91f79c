/*
 * Keeps one shared holder for the user's social data: a graph fetched from the game's own account
 * server, a graph fetched from the Facebook Graph API, the current Facebook user and a static
 * friend list. Each update method caches its JSON after the first successful download. Later calls
 * only post a "fin" message to the given Handler, and a flag stops a second request while one is
 * running. The static fields are not touched by reset(), so they outlive the instance it replaces.
 */
package com.fennenex.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.model.GraphUser;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UsuarioGraph {
	
	/**
	 * Lazily created on the first getInstance() and swapped out by reset(); callers that kept the
	 * old reference keep reading the old graphs.
	 */
	private static UsuarioGraph instance = null;
	
	private JSONObject ftbGraph = new JSONObject();
	private JSONObject fbGraph = new JSONObject();
	
	private boolean isUpdatingFtbGraph = false;
	private boolean isUpdatingFbGraph = false;
	private Handler hFbGraph = null;
	private Handler hFtbGraph = null;
	
	public static GraphUser currentFBUser;
	
	public static List<GraphUser> fb_friends = null;
	public static ArrayList<AmigoFB> amigos = null;
	
	public static boolean usuarioFacebookRepetido = false;
	
	private UsuarioGraph(){
		isUpdatingFtbGraph = false;
		isUpdatingFbGraph = false;
		hFbGraph = null;
		hFtbGraph = null;
		ftbGraph = new JSONObject();
		fbGraph = new JSONObject();
	}
	
	public static UsuarioGraph getInstance(){
		if(instance == null) instance = new UsuarioGraph();
		
		return instance;
	}
	
	/**
	 * Gives fresh empty graphs and cleared flags and handlers, but currentFBUser, fb_friends,
	 * amigos and usuarioFacebookRepetido keep their values.
	 */
	public void reset()
	{
		instance = new UsuarioGraph();
	}
	
	public JSONObject getFtbGraph(){
		return ftbGraph;
	}
	
	public JSONObject getFbGraph(){
		return fbGraph;
	}
	
	public void updateFtbGraph(){
		updateFtbGraph(null);
	}
	
	/**
	 * The handler is stored before every check, so a call made while a request is already running
	 * redirects that request's completion message to this newest handler. When id_ftb is 0 the
	 * method returns without sending any message.
	 */
	synchronized public void updateFtbGraph(Handler h)
	{
    	if(Config.config_url_ftbaccount == null) return;

		hFtbGraph = h;
		// Si no esta conectado no hay que pillar el grafo FTB (solo Facebook)
		if(Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("3").getInt("id_ftb").toInt() == 0)
			return;
		
		// Si ya tengo el grafo de ftb no lo actualizo
        if(Data.getInstance(ftbGraph).toJSONObject().length() > 0){
        	if(hFtbGraph != null) {
        		Message msg = new Message();
        		Bundle b = new Bundle();
        		b.putBoolean("fin", true);
        		msg.setData(b);
        		hFtbGraph.sendMessage(msg);
        	}
        } else {
	    	if(isUpdatingFtbGraph) Functions.myLog("zzz", "Ya había un updateFtbGraph en marcha");
	    	else{
	    		Functions.myLog("zzz", "Actualizando ftbGraph");
	    		isUpdatingFtbGraph = true;
	    		
	    		final ConnectToServerAsyncTaskMaster at = new ConnectToServerAsyncTaskMaster(true);
	    		String id_ftb = Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("3").getInt("id_ftb").toInt()+"";
				String url = Config.config_url_ftbaccount.substring(0, Config.config_url_ftbaccount.lastIndexOf('/')+1);
	    		// The first Runnable only clears the in-flight flag. The second also stores the
	    		// received data and notifies the handler. Without clearing the flag in both, every
	    		// later update would only log and never fetch again.
	    		at.execute(new Connect_Holder(url+"ajax/graph_ftb.php", "encoded=1&id_ftb="+Functions.encriptar_chorizo(id_ftb, Config.config_private_key_chorizo), 2, new Runnable(){
	    			@Override
					public void run(){
	    				isUpdatingFtbGraph = false;
	    			}
	    		}, new Runnable(){
	    			@Override
					public void run(){
	    				isUpdatingFtbGraph = false;
	    				ftbGraph = at.getReceivedData();

	    				if(hFtbGraph != null){
							Message msg = new Message();
			        		Bundle b = new Bundle();
			        		b.putBoolean("fin", true);
			        		msg.setData(b);
			        		hFtbGraph.sendMessage(msg);
	    				}
	    			}
	    		})
	    		);
	    	}
        }
	}

	public void updateFbGraph()
	{
		updateFbGraph(null);
	}
	
	/**
	 * Follows the same caching and notification rules as updateFtbGraph, keyed on id_fb in section
	 * "2" of the connection info instead of id_ftb in section "3".
	 */
	synchronized public void updateFbGraph(Handler h)
	{
		hFbGraph = h;
		// Si no esta conectado no hay que pillar el grafo de Facebook
		if(Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("2").getInt("id_fb").toInt() == 0)
			return;
		
		// Si ya tengo el grafo de fb no lo actualizo
		if(Data.getInstance(fbGraph).toJSONObject().length() > 0){
			if(hFbGraph != null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putBoolean("fin", true);
				msg.setData(b);
				hFbGraph.sendMessage(msg);
			}
		} else {	    	
	    	if(isUpdatingFbGraph) Functions.myLog("zzz", "Ya había un updateFbGraph en marcha");
	    	else{
	    		Functions.myLog("zzz", "Actualizando fbGraph");
	    		isUpdatingFbGraph = true;
	    		
	    		final ConnectToServerAsyncTaskMaster at = new ConnectToServerAsyncTaskMaster(true);
				String id_fb = Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("2").getString("id_fb").toString();
				String url;
				// With an access token the request reads "me" for that token; otherwise it asks
				// for the public profile of the stored id_fb.
				if(Config.facebook_accesstoken != null && Config.facebook_accesstoken.length() > 0)
					url = "https://graph.facebook.com/me?access_token="+Config.facebook_accesstoken;
				else
					url = "http://graph.facebook.com/"+id_fb;
	    		at.execute(new Connect_Holder(url, null, 2, new Runnable(){
	    			@Override
					public void run(){
	    				isUpdatingFbGraph = false;
	    			}
	    		}, new Runnable(){
	    			@Override
					public void run(){
	    				isUpdatingFbGraph = false;
	    				fbGraph = at.getReceivedData();

	    				if(hFbGraph != null) {
							Message msg = new Message();
			        		Bundle b = new Bundle();
			        		b.putBoolean("fin", true);
			        		msg.setData(b);
			        		hFbGraph.sendMessage(msg);
	    				}
	    			}
	    		}, 32)
	    		);
	    	}
		}
	}
	
	public void setFbGraph(JSONObject fbGraph){
		this.fbGraph = fbGraph;
	}
	
	public boolean isConnectedByFacebook()
	{
		String id_fb = Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("2").getString("id_fb").toString();
		// Treats null, "" and "0" alike as not linked to Facebook.
		return id_fb != null && !id_fb.isEmpty() && !id_fb.equals("0");
	}
	
	 public static GraphUser getCurrentFBUser() {
		return currentFBUser;
	 }
	 
	 /**
	  * Fields are put in order, so an exception stops the rest. If the user has no email,
	  * toString() on the missing property throws and only "id" is returned. If currentFBUser is
	  * null, the object comes back empty.
	  */
	 public static JSONObject getBasicCurrentFBUser() 
	 {
		 JSONObject user = new JSONObject();
		 
		 try {
			user.put("id", currentFBUser.getId());
			user.put("email", currentFBUser.getProperty("email").toString());
			user.put("name",  currentFBUser.getName());
			user.put("gender",  currentFBUser.getProperty("gender").toString());
			user.put("birthday",  currentFBUser.getBirthday());
			user.put("locale",  currentFBUser.getProperty("locale").toString());	
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return user;
	 }
	 
	 public static void setCurrentFBUser(GraphUser _currentFBUser) {
		 currentFBUser = _currentFBUser;
	 }

	/**
	 * Returns null when the list is missing or the index is not below its size.
	 */
	public static GraphUser getFriend(int index) {
		if(fb_friends != null && fb_friends.size()>index)
			return fb_friends.get(index);
		return null;
	}
	
	/**
	 * Scans the list in order and returns the first friend whose id equals the argument, or null.
	 */
	public static GraphUser getFriendById(String index)
	{
		for (int i = 0; fb_friends != null && i<fb_friends.size();i++ ) {
			if(index.equals(getFriend(i).getId()))
				return getFriend(i);
		}
		return null;
	}

	public List<GraphUser> getFriends() {
		return fb_friends;
	}
	
	public ArrayList<String> getFriendsAsArrayListOfStrings() {
		ArrayList<String> friendsAsArrayListOfStrings = new ArrayList<String>();
		
		Iterator<GraphUser> friendsIterator = fb_friends.iterator();
		while(friendsIterator.hasNext()) {
			friendsAsArrayListOfStrings.add(friendsIterator.next().getInnerJSONObject().toString());
		}
		return friendsAsArrayListOfStrings;
	}

	public void setFriends(List<GraphUser> friends) {
		fb_friends = friends;
	}
	
	/**
	 * Every id is followed by a comma, so ids 1 and 2 give "1,2,". A missing or empty list gives
	 * "".
	 */
	public static String getFriendsAsString() {
		String amigos = "";
		if(fb_friends!=null && fb_friends.size()!=0) {
			Iterator<GraphUser> friendsIterator = fb_friends.iterator();
			while(friendsIterator.hasNext()) {
				amigos += friendsIterator.next().getId() + ",";
			}
		}
		return amigos;
	}
}
