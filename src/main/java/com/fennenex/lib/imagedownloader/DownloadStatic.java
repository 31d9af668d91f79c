/*
 * Copies the bytes at a URL into a local file. A fallback extension is appended to both the URL
 * and the file path unless the URL already ends in .png, .jpg or .gif. The boolean result reports
 * only whether the copy finished without an exception.
 */
package com.fennenex.lib.imagedownloader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadStatic
{

    public static boolean downloadImg(String image_url, String ruta, String extension) 
    {
    	
    	int len = 0;
    	// Data is streamed through this 2048-byte buffer, so the whole image is never held in
    	// memory at once.
    	byte[] b = new byte[2048];
    	boolean isExt = isExt(image_url);
    	
    	InputStream inputStream = null;
        
    	try {
    	    		
    		// With image_url "a/b" and extension ".png", both the fetched URL and the written path
    		// gain ".png"; with "a/b.jpg", neither changes.
    		URL imageUrl = new URL(image_url+(isExt ? "" : extension));
    		inputStream = imageUrl.openStream();
    		OutputStream outputStream = new FileOutputStream(ruta+(isExt ? "" : extension));

    		try {
    	    	// read returns -1 only at end of stream, which ends the loop; a zero-length read
    	    	// just writes nothing and loops again.
    	    	while((len = inputStream.read(b, 0, b.length)) >= 0) {
    	        	outputStream.write(b, 0, len);
    	    	}
    		}
    		finally {
    			outputStream.close();
    		}
    	}
    	catch (MalformedURLException ex) {
    		ex.printStackTrace();
    		return false;
    	}
    	catch (IOException ex) {
    		ex.printStackTrace();
    		return false;
    	}
    	finally {
    		if (inputStream != null)
    		{
    			try {
    				inputStream.close();
    			}
    			catch (IOException ex) {
    				ex.printStackTrace();
    			}
    		}
    	}
    	
    	return true;

    }//downloadImg

    /**
     * The suffix check is case-sensitive, so a URL ending in ".PNG" counts as having no extension.
     */
    private static boolean isExt(String image_url)
    {
    	return image_url.endsWith(".png") || image_url.endsWith(".jpg") || image_url.endsWith(".gif");
    }
        
}
