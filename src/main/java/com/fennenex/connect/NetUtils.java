/*
 * Performs a blocking HTTP request with retries and returns the response bytes, inflating them
 * when they are gzip-compressed. Non-empty POST text is written as a form body before connecting;
 * without it the request is a plain GET. A URL not starting with "http" is prefixed with
 * Config.gameURL. Starting from attempt 1, the result is null when attempts run out or when the
 * status is neither 200 nor a retried code.
 */
package com.fennenex.connect;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class NetUtils
{
	private static final String TAG = "#NETUTILS#";
	private static final int MAX_INTENTOS = 3;
	
	public static byte[] doConnect(String URL, String POST) { return doConnect(URL, POST, 1); }
	public static byte[] doConnect(String URL, String POST, int intento) { return doConnect(URL, POST, intento, true); }
	public static byte[] doConnect(String URL, String POST, int intento, boolean deleteCookies)
	{
		// Attempts are numbered from 1 and stop when the count reaches 3, so the default entry
		// point tries at most twice: attempts 1 and 2, then 3 returns null.
		if(intento >= MAX_INTENTOS)
			return null;
		
		Functions.myLog("zzz", "Intentos: "+intento+" de "+ MAX_INTENTOS);
		System.setProperty("http.keepAlive", "false");
		int len;
		byte[] buffer = new byte[16384], _ret = null;
		URLConnection uc = null;
		try
		{
			if (!URL.startsWith("http"))
				URL = Config.gameURL + URL;
			
			uc = new URL(URL).openConnection();
			uc.setRequestProperty("User-Agent", "FromTheBench Android Client");
			uc.setRequestProperty("Connection", "close");
			uc.setConnectTimeout(30000);
			uc.setReadTimeout(30000);
			if (POST != null && POST.length() > 0)
			{
				uc.setDoOutput(true);
				uc.setRequestProperty("METHOD", "POST");
				uc.setRequestProperty ("Content-Type", "application/x-www-form-urlencoded");
				OutputStreamWriter os = new OutputStreamWriter(uc.getOutputStream());
				os.write(POST);
				os.flush(); // tiene que estar ya para conseguir la respuesta
				os.close();
			}
			uc.connect();
			int content_lenght = uc.getContentLength();
			int responseCode;
			Functions.myLog(TAG, "responseCode: "+((HttpURLConnection) uc).getResponseCode());
			if ((responseCode = ((HttpURLConnection) uc).getResponseCode()) != HttpURLConnection.HTTP_OK)
			{
				// Only status -1 or 449 triggers a retry; any other non-200 status returns null at
				// once.
				if (responseCode == -1 || responseCode == 449)
					return doConnect(URL, POST, ++intento);

				return _ret;
			}
			
			ByteArrayOutputStream bos1 = new ByteArrayOutputStream(8*1024);
			
			DataInputStream dis = new DataInputStream(uc.getInputStream());
			while((len=dis.read(buffer, 0, buffer.length))>0)
			{
				bos1.write(buffer, 0, len);
			}
			// Closing a ByteArrayOutputStream has no effect, so its bytes are read again below for
			// inflating.
			_ret = bos1.toByteArray(); // contenido sin descomprimir
			dis.close();
			bos1.close();
			
			// REUTILIZAMOS
			try
			{
				// The GZIPInputStream constructor reads the gzip header, so a body that is not
				// gzip fails here and the raw bytes are returned.
				dis = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(bos1.toByteArray())));
			}
			catch (Exception e)
			{
				// respuesta no comprimida: se devuelve tal cual
				dis.close();
				bos1.close();
				Functions.myLog(TAG, _ret.toString());
				return _ret;
			}
			
			ByteArrayOutputStream bos2 = new ByteArrayOutputStream(0);
			try
			{
				// If inflating fails partway, the error is passed on to the outer handler.
				while((len=dis.read(buffer, 0, buffer.length))>0)
				{
					bos2.write(buffer, 0, len);
				}
				_ret = bos2.toByteArray(); // contenido descomprimido
			}
			catch (Exception e)
			{
				throw new IOException(e.getMessage());
			}
			dis.close();
			bos2.close();
			
			Functions.myLog(TAG, _ret.toString());
		}
		catch (Exception ex)
		{
			if (Compatibility.debuggable)
				ex.printStackTrace();
			try
			{
				// The error body is read only to log the size of each chunk.
				InputStream err = ((HttpURLConnection) uc).getErrorStream();
				while ((len = err.read(buffer)) > 0)
					Functions.myLog(""+len);
				err.close();
				
				Functions.myLog(TAG, "Error: "+buffer.toString());
			}
			catch (Exception e) {}
			finally
			{
				if (uc instanceof HttpURLConnection)
					((HttpURLConnection) uc).disconnect();
				// Because this return sits in finally, it replaces any exception, so every failure
				// in the try ends in a retry with the next attempt number.
				return doConnect(URL, POST, ++intento, false);
			}
		}
		
		return _ret;
	}
}
