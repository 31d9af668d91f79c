/*
 * Turns a server response into a JSONObject. connect logs the request, fetches the raw bytes
 * through NetUtils.doConnect, parses them with parse and keeps the raw text in lastResponse, which
 * the async task reports when the result is null. Any failure, including running out of memory,
 * ends in a null result.
 */
package com.fennenex.connect;

import com.fennenex.compat.Compatibility;
import com.fennenex.tools.Functions;

import java.net.URLDecoder;

import org.json.JSONObject;

public class JSON
{
	private static final String TAG = "#JSON#";
	
	public static String lastResponse = "";
	
	public static JSONObject parse(String json)
	{
		if(json!=null)
		{
			try
			{
				// An empty body is treated as an empty object rather than an error; null or
				// malformed text returns null.
				if(json.equals(""))
					json = "{}";
				
				return new JSONObject(json);
			}
			catch (Exception ex)
			{
				Functions.myLog("json_parse", json);
				if (Compatibility.debuggable)
					ex.printStackTrace();
			}
		}
		return null;
	}
	
	public static JSONObject connect(String URL){ return connect(URL, null); }
	public static JSONObject connect(String URL, String POST)
	{
		Functions.myLog(TAG, "URL:"+URL+" POST:"+(POST == null ? "" : URLDecoder.decode(POST)));
		Functions.myLog("DEVTAG", POST);
		JSONObject _ret = null;
		try
		{
			try
			{
				String content = "";
				
				byte[] response = NetUtils.doConnect(URL, POST);
				if (response == null)
					return null; // no network connection
				if (response != null)
					content = new String(response).intern();
				_ret = parse(content.intern());
				// Stored even when parse returned null, so the caller can show the raw text. The
				// pretty-print below then throws and is caught, leaving the null result.
				lastResponse = content;
				Functions.myLog(TAG, _ret.toString(4));
			}
			catch (Exception ex)
			{
				if (Compatibility.debuggable)
					ex.printStackTrace();
			}
		}
		catch (OutOfMemoryError e)
		{
			if (Compatibility.debuggable)
				e.printStackTrace();
			System.gc(); // residuos de byte[] response
		}
		return _ret;
	}	
}
