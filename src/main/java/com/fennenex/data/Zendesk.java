/*
 * Sends a support ticket to the configured Zendesk URL as a URL-encoded form POST and reports the
 * result to a caller-supplied Handler. sendTicket appends platform, incident type, game, device,
 * app, manager and language details below the user's description and starts a worker thread. That
 * thread stores the handler and the text fields in static fields and runs the shared runnable. The
 * runnable reads those fields, posts the form, logs each response line and sends one Message whose
 * "submit" string is "successfully" or "failed".
 */
package com.fennenex.data;

import android.os.Handler;
import android.os.Message;

import com.fennenex.tools.Functions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Zendesk
{
    private static final String TAG = "Zendesk";
	/**
	 * Receives the result Message for the send in progress; it is set just before the runnable
	 * reads the other static fields.
	 */
	private static Handler toastHandler;
	
	private static String url = Config.config_zendesk_url;
	private static String description = "";
	private static String subject = "";
	private static String email = "";
	private static String tag = "android";
	
	/**
	 * The ticket fields are copied into the static fields that the shared runnable reads on the
	 * sending thread, under the class lock, so tickets are sent one at a time.
	 */
	public static void sendTicket(Ticket t, Handler h)
	{
		final Handler handler = h;
		
		String description = t.getDescription();
		final String subject = t.getSubject();
		final String email =  t.getEmail();
		String tipo_incidencia = t.getTipoIncidencia();
		String device_model = t.getDeviceModel();
		String device_uid = t.getDeviceuid();
		String device_ver = t.getDeviceVersion();
		String app_ver = t.getAppVersion();
		String manager_name = t.getManagerName();
		String manager_id = t.getManagerId();
		String idioma = t.getIdioma();
		
		// Six blank lines keep the user's own text apart from the key/value block that follows.
		description += "\n\n\n\n\n\n"
				+ "PLATAFORMA: " + tag + "\n"
				+ "TIPO DE INCIDENCIA: " + tipo_incidencia + "\n"
				+ "NOMBRE DEL JUEGO: " + nombreDelJuego + "\n"
				+ "DEVICE MODEL: "  + device_model + "\n"
				+ "DEVICE UID: " + device_uid +"\n"
				+ "DEVICE VERSION: " +  device_ver + "\n"
				+ "APP VERSION: " + app_ver + "\n"
				+ "MANAGER NAME: " + manager_name + "\n"
				+ "MANAGER ID: " + manager_id+ "\n"
				+ "IDIOMA: " + idioma + "\n"
				+ "\n";
		
		// The anonymous Runnable may only capture effectively final locals, and description has
		// just been reassigned, so a final copy is taken.
		final String fullDescription = description;
		new Thread(new Runnable()
		{
			public void run()
			{
				synchronized (Zendesk.class)
				{
					toastHandler = handler;
					Zendesk.description = fullDescription;
					Zendesk.subject = subject;
					Zendesk.email = email;
					// run() is called directly on this worker thread, so the whole network round
					// trip blocks while the class lock is held.
					runnable.run();
				}
			}
		}).start();
	}
    
	private static String nombreDelJuego = Config.config_zendesk_team;

    
	/**
	 * Must only run after sendTicket has filled description, subject, email and toastHandler,
	 * since it reads the static fields and not parameters.
	 */
	static Runnable runnable = new Runnable()
	{
		public void run()
		{
			Message msg = new Message();
			try
			{
				//create string to post to zendesk site:
		        String postUrlStr = url;
		        String descriptionPost = "description=" + URLEncoder.encode(description, "UTF-8");
		        String emailPost = "email=" + URLEncoder.encode(email, "UTF-8");				
		        String subjectPost = "subject=" + URLEncoder.encode(subject, "UTF-8");				
		        String tagPost = "set_tags=" + URLEncoder.encode(tag, "UTF-8");	
		        // The four encoded fields are joined with & in form-urlencoded order, followed by
		        // two fixed parameters.
		        String post = descriptionPost + "&" + emailPost + "&" + subjectPost + "&" + tagPost + "&via_id=17&commit=";	
		        URL url = new URL(postUrlStr);
		        Functions.myLog(TAG,"Sending Request " + url.toExternalForm());
		        Functions.myLog(TAG,"Sending Request Post "+ post);
		        
		        //open up connection to Zendesk site:
		        HttpURLConnection connection;
		        connection = (HttpURLConnection)url.openConnection();
		        // Only connecting is bounded, at 5 * 1000 = 5000 ms.
		        connection.setConnectTimeout(5*1000);
		        connection.setRequestMethod("POST");
		        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		        // The body is pure ASCII after URL encoding, so the default-charset byte count
		        // matches the bytes writeBytes sends.
		        connection.setRequestProperty("Content-Length", "" + 
		                 Integer.toString(post.getBytes().length));
		        connection.addRequestProperty("X-Zendesk-Mobile-API", "2.0");	
		        connection.setUseCaches(false);
		        connection.setDoInput(true);
		        connection.setDoOutput(true);
		        //Send request
		        DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());
		        wr.writeBytes(post);
		        wr.flush ();
		        wr.close ();
	
		        //Get Response
	            BufferedReader rd = null;
	            try
	            {
	            // HttpURLConnection throws here for HTTP error statuses, which ends in the catch
	            // below and a "failed" message.
	            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());  
	            rd = new BufferedReader(inputStreamReader, 8192);
		        String line = null;
		        while ((line = rd.readLine()) != null) 
		        {
		            Functions.myLog(TAG, line);
		        }
	            }
	            finally
	            {
		        // Runs whether reading succeeded or threw; an exception still reaches the outer
		        // catch after the reader is closed and the connection dropped.
		        if (rd != null) rd.close();
		        connection.disconnect();
	            }
	
		        //success message
		        msg.getData().putString("submit", "successfully");
		        // Sent only after the response has been fully read and the connection released.
		        toastHandler.sendMessage(msg);

			} 
			catch (Exception e)
			{
				//error message
				msg.getData().putString("submit", "failed");
		        // Any exception from encoding, URL parsing, connecting, writing or reading takes
		        // this path.
		        toastHandler.sendMessage(msg);
		        e.printStackTrace();
		        Functions.myLog(TAG,"Error while, submit request");
			}
		}
	};

	
}
