/*
 * Runs one server request on the shared thread pool and reports back on the UI thread.
 * doInBackground builds a URL-encoded POST string from the holder's data, the session ticket, a
 * debug flag, the seconds since the previous connection and the device UID, then calls
 * JSON.connect. onPostExecute records the connection time in the Connect singleton and runs the
 * holder's error or success Runnable. On success the parsed JSON is kept for getReceivedData,
 * which the success Runnable can read.
 */
package com.fennenex.connect;

import android.os.AsyncTask;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Config;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectToServerAsyncTaskMaster extends AsyncTask<Connect_Holder, Integer, Response_Holder>
{
	protected Connect_Holder holder = null;
	protected boolean hide_loading = false;
	private JSONObject receivedData;
	private long lastConnection;
	
	public ConnectToServerAsyncTaskMaster()
	{
		// Captures the last connection time at construction, so tlast measures from the connection
		// that finished before this task was created.
		lastConnection = Connect.getInstance().getLastConnectionTime();
	}
	
	public ConnectToServerAsyncTaskMaster(boolean hide_loading)
	{
		this.hide_loading = hide_loading;
		lastConnection = Connect.getInstance().getLastConnectionTime();
	}
	
	public void execute(Connect_Holder holder)
	{
		// Uses the thread pool rather than the default serial executor, so several tasks can run
		// at once.
		executeOnExecutor(THREAD_POOL_EXECUTOR, new Connect_Holder[] { holder });
	}

	@Override
	protected Response_Holder doInBackground(Connect_Holder... params)
	{
		String content = "";
		
		holder = params[0];
		
		long tlast = elapsedTimeSinceLastPetition();
		
		// flag 0x20: no POST data is sent
		if((holder.getFlag() & 0x20) != 0x20)
		{
			content  = (holder.getPOST() == null ? "" : holder.getPOST() );
			// Uses "&ticket=" only when there is earlier POST data; with no data the string starts
			// with "ticket=".
			content += (Config.ticket.length() == 0 ? "" : (holder.getPOST() == null ? "ticket=" : "&ticket=")+Config.ticket);
			content += (Compatibility.debuggable ? "&debug=1" : "");
			content += "&tlast="+tlast;
			
			// Adds the device UID only if the caller did not already send one.
			if(!content.contains("deviceuid=")) content += "&deviceuid="+Config.deviceuid;
			
			try
			{ 
				if (content.startsWith("&")) content = content.substring(1);
				String[] content_explote = content.split("&");
				content = "";
				for(int i = 0; i < content_explote.length; i++)
				{
					// Splits each pair at the first '=' only, then URL-encodes just the value:
					// "name=a b" becomes "name=a+b", and a value that contains '=' keeps it.
					String [] c = content_explote[i].split("=", 0x2);
					if (c.length >1)
						c[1] = URLEncoder.encode(c[1]);
					content += (i == 0 ? "" : "&") + c[0]+"="+ (c.length >1 ? c[1] : "");
				}
			}catch (Exception e) { }
		}
		
		// With flag 0x20 set, the content stays empty, and an empty string is sent without a
		// request body.
		JSONObject json = JSON.connect(holder.getURL(), content);
		if(json == null)
		{
			JSONObject jsonError = new JSONObject();
			try 
			{
				jsonError.put("error", JSON.lastResponse);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Status -1, with the raw response text under "error", marks a failure; status 0 marks
			// success.
			return new Response_Holder(-1, jsonError);
		}
		
		return new Response_Holder(0, json);
	}
	
	private long elapsedTimeSinceLastPetition()
	{
		long tlast = 0;
		if(lastConnection==0)
			return tlast;
		
		// Truncates to whole seconds: 4.7 s since the last connection gives 4. Before any
		// connection has finished, 0 is returned.
		tlast = (int)((System.currentTimeMillis()-lastConnection)/1000f);

		return tlast;
	}
	
	@Override
	protected void onPostExecute(Response_Holder result)
	{
		// The time is recorded for both outcomes, before any Runnable runs.
		lastConnection = System.currentTimeMillis();
		Connect.getInstance().setLastConnectionTime(lastConnection);
		
		// A failed request with no error Runnable does nothing, and a success with no success
		// Runnable stores no data.
		if(holder.getRunIfError()!=null && result.getStatus()!=0)
		{
			holder.getRunIfError().run();
			return;
		}
		
		if(holder.getRunIfOk()!=null && result.getStatus()==0){
			receivedData = result.getResponse();
			holder.getRunIfOk().run();
			return;
		}
	}
	
	public JSONObject getReceivedData()
	{
		return receivedData;
	}
}
