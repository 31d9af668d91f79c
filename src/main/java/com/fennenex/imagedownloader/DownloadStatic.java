/*
 * Downloads an image from a URL into a local file. Returns true on success and false on any
 * IOException. The isExt check decides whether the caller's extension is appended to both the URL
 * and the save path.
 */
package com.fennenex.imagedownloader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadStatic {

    public static boolean downloadImg(String urlImg, String rutaGuardar, String extension) {
        InputStream input = null;
        String ext = "";
        boolean czExt = DownloadStatic.isExt(urlImg);
        if (!czExt) {
            ext = extension;
        }
        try {
            URL url = new URL(urlImg + ext);
            input = url.openStream();
            OutputStream output = new FileOutputStream(rutaGuardar + (czExt ? "" : ext));
            try {
                byte[] buffer = new byte[2048];
                int bytesRead;
                // read returns -1 at end of stream, which ends the copy loop.
                while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0) {
                    output.write(buffer, 0, bytesRead);
                }
            } finally {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private static boolean isExt(String url) {
        return url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif");
    }
}
