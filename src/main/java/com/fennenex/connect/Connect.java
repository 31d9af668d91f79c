/*
 * Sends form-encoded POST requests through one OkHttpClient held by a lazily created singleton.
 * execute resolves the service name to a full URL and builds a form body from the caller's map,
 * the session ticket, the device UID and the seconds since the previous request. It then blocks on
 * the call and returns the body text. Timestamp access is synchronized, and lastConnectionTime is
 * only stored here for the async task to read and update.
 */
package com.fennenex.connect;

import com.fennenex.data.Config;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Connect
{
	private static Connect INSTANCE = null;
	private long lastConnectionTime 			= 0;
	private long lastRequestTimestamp 			= System.currentTimeMillis();
	
	private OkHttpClient client;
	
	private Connect()
	{
		client = new OkHttpClient();
	}
	
	public static Connect getInstance()
	{
		if(INSTANCE == null)
			INSTANCE = new Connect();
		
		return INSTANCE;
	}
	
	public String execute(String service, Map<String, String> data) throws IOException
	{
		RequestBody requestBody = getRequestBody(data);
		String url = getUrl(service);
		
		Request request = new Request.Builder()
				.url(url)
		        .post(requestBody)
		        .addHeader("User-Agent", "FromTheBench Android Client")
		        .addHeader("Content-Type","application/x-www-form-urlencoded")
		        .addHeader("Connection", "close")
		        .addHeader("METHOD", "POST")
		        .build();
		
		// Blocks the calling thread until the response arrives, so execute must not run on
		// Android's main thread.
		Response response = client.newCall(request).execute();
		String result = response.body().string();
		synchronized (this) {
			// The timestamp is updated only after the body is read. A call that throws earlier
			// leaves it alone, so the next tlast keeps counting from the last successful request.
			lastRequestTimestamp = System.currentTimeMillis();
		}
		return result;
	}
	
	private String getUrl(String service)
	{
		// A null or empty service yields an empty URL.
		if(service == null || service.length() == 0)
			return "";
		
		String url;
		
		if(service.startsWith("http") || service.startsWith("www"))
		{
			url = service;
		}
		else
		{
			// A capitalised name such as "Login" goes to Config.url_services and any other name to
			// Config.gameURL; the name is then appended to that base.
			if(service != null && service.length() > 0 && Character.isUpperCase(service.charAt(0)))
				url = Config.url_services;
			else
				url = Config.gameURL;
			
			url += service;
		}
		
		return url;
	}
	
	private RequestBody getRequestBody(Map<String, String> data)
	{
		FormBody.Builder formBodyBuilder = new FormBody.Builder();
		
		if(data != null)
		{
			for(String key : data.keySet())
			{
				String value = data.get(key);
				// Entries with a null key or value are dropped rather than sent.
				if(key != null && value != null)
				{
					formBodyBuilder.add(key, value);
				}
			}
		}
		
		if(Config.ticket != null && Config.ticket.length() > 0)
		{
			formBodyBuilder.add("ticket", Config.ticket);
		}
		formBodyBuilder.add("deviceuid", Config.deviceuid);
		formBodyBuilder.add("tlast", ""+getSecondEllapsed());
		
		return formBodyBuilder.build();
	}
	
	private synchronized int getSecondEllapsed()
	{
		// Counts whole seconds since the last completed request, or since the singleton was
		// created if none has completed; 2500 ms gives 2.
		return (int)((System.currentTimeMillis()-lastRequestTimestamp)/1000);
	}
	
	public synchronized long getLastConnectionTime() {
		return lastConnectionTime;
	}

	public synchronized void setLastConnectionTime(long lastConnectionTime) {
		this.lastConnectionTime = lastConnectionTime;
	}
	
}
