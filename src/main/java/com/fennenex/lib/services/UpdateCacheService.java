/*
 * Background job that brings a local image cache in line with a server list. Each run reads its
 * settings from the intent and applies a bundled initial list. It then repeatedly asks the server
 * for changes since the stored per-priority timestamps, applying each returned list and saving the
 * new timestamps before the next request. Each list entry names an image and an action code that
 * deletes the cached file, downloads it if absent, or replaces it. Cached file names come from the
 * chosen FileNameGenerator. The server is polled only when an initial list is supplied.
 */
package com.fennenex.lib.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.fennenex.lib.imagedownloader.DownloadStatic;
import com.fennenex.lib.utils.Md5FtbFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCacheService extends JobIntentService {

    /**
     * Intent extra keys that the caller fills in before enqueueWork; onHandleWork reads them back.
     */
    public static final String UPDATE_SERVICE = "com.fennenex.lib.services.UpdateCacheService";
    public static final String EXTRA_GAME_URL     = "gameUrlExtra";
    public static final String EXTRA_CDN_URL      = "cdnUrlExtra";
    public static final String EXTRA_CACHE_PATH   = "cachePathExtra";
    public static final String EXTRA_TICKET    = "ticketExtra";
    public static final String EXTRA_IMAGE_PRE   = "imagePreExtra";
    public static final String EXTRA_LIC        = "licenciaExtra";
    /**
     * Values of EXTRA_NAME_GENERATOR: 0 picks the hash-code generator and 1 the MD5 one.
     */
    public static final int MD5_FILENAME_GENERATOR = 1;
    public static final String EXTRA_NAME_GENERATOR = "nameGeneratorExtra";
    public static final String EXTRA_INITIAL_IMAGE_LIST = "initialList";
    public static final String EXTRA_INITIAL_TIMESTAMP = "initialTimestamp";
    public static final String EXTRA_INITIAL_PRIORITY = "initialPriority";
    /**
     * Preference key for the joined "priority:timestamp" list, which is also sent to the server as
     * updatesImagenes.
     */
    public static final String SHARED_PREFS_TIMESTAMP = "updatesImagenes";
    public static final int HASHCODE_FILENAME_GENERATOR = 0;
    private String gameUrl, cdnUrl, cachePath, ticket,
            timeStamp, imagePre;
    private int lic;
    private SharedPreferences userPrefs;
    private OkHttpClient client;
    private FileNameGenerator fileNameGenerator;
    /**
     * Identifies this work to JobIntentService; intents enqueued under it run one after another.
     */
    public static final int JOB_ID = 1000;

    public static void enqueueWork(Context ctx, Intent i) {
        enqueueWork(ctx, UpdateCacheService.class, JOB_ID, i);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        client  = new OkHttpClient();

        gameUrl      = intent.getStringExtra(EXTRA_GAME_URL);
        cdnUrl       = intent.getStringExtra(EXTRA_CDN_URL);
        cachePath    = intent.getStringExtra(EXTRA_CACHE_PATH);
        ticket    = intent.getStringExtra(EXTRA_TICKET);
        imagePre     = intent.getStringExtra(EXTRA_IMAGE_PRE);
        lic        = intent.getIntExtra(EXTRA_LIC, 0);
        // A missing extra gives 0, which selects the hash-code generator.
        int nameGeneratorType = intent.getIntExtra(EXTRA_NAME_GENERATOR, 0);
        switch (nameGeneratorType){
            case HASHCODE_FILENAME_GENERATOR:
                fileNameGenerator = new HashCodeFileNameGenerator();
                break;
            case MD5_FILENAME_GENERATOR:
                fileNameGenerator = new Md5FtbFileNameGenerator();
                break;
        }
        userPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored value has the form "1:100,2:200", one timestamp per priority, and is empty on
        // the first run.
        timeStamp  = userPrefs.getString(SHARED_PREFS_TIMESTAMP, "");
        String initialImageList = intent.getStringExtra(EXTRA_INITIAL_IMAGE_LIST);
        String initialTimestamp = intent.getStringExtra(EXTRA_INITIAL_TIMESTAMP);
        String initialPriority = intent.getStringExtra(EXTRA_INITIAL_PRIORITY);

        // The polling request below uses the timestamps as already updated by the initial list.
        if(initialImageList != null && initialImageList.length() > 0){
            downloadInitialImages(initialImageList, initialTimestamp, initialPriority);
            // lic is appended only when it is positive.
            requestUpdatedImages
            (
                    gameUrl+"DownloadMedia/getMedia"+
                            "?ticket="+    ticket+
                            "&updatesImagenes="+ timeStamp+
                            "&prefijoImagenes="+ imagePre+
                            (lic>0?"&lic="+lic:"")
            );
        }
    }

    /**
     * Records the initial list's timestamp under its priority and commits it synchronously before
     * any image is fetched, then applies the list.
     */
    private void downloadInitialImages(String initialImageList, String initialTimestamp,
                                       String initialPriority) {
        addTimeStamp(initialPriority, initialTimestamp);
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("updatesImagenes", timeStamp);
        editor.commit();
        updateImages(initialImageList.split(","));
    }

    public void requestUpdatedImages(String url)
    {
        Log.d("UpdateCacheService", "Requesting cache update...");

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .addHeader("User-Agent", "FromTheBench Android Client")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Connection", "close")
                    .addHeader("METHOD", "GET")
                    .build();
            Response jsonResponse = client.newCall(request).execute();
            // string() reads the whole response body into memory.
            String responseData = jsonResponse.body().string();
            JSONObject jsonResponseGson = new JSONObject(responseData);
            // optJSONObject yields null when the key is missing, which hasDataToProcess treats as
            // nothing to do.
            JSONObject json = jsonResponseGson.optJSONObject("DownloadMedia");

            // This is the stop condition for the chain of recursive requests below; each batch
            // otherwise adds one more call.
            if (!hasDataToProcess(json)) {
                Log.d("UpdateCacheService", "No more updates.");
                return;
            }

            json.optString("listado");
            String[] imagesList = json.optString("listado").split(",");
            // prioridad and fecha give this batch's priority and timestamp, merged into the
            // in-memory list before it is committed.
            addTimeStamp(json.optString("prioridad"), json.optString("fecha"));

            SharedPreferences.Editor editor = userPrefs.edit();
            editor.putString("updatesImagenes", timeStamp);
            // The new timestamps are saved before the images are processed, so the next request
            // asks only for later changes.
            editor.commit();

            //Actualizamos las imagenes
            updateImages(imagesList);

            //Hacemos de nuevo la llamada
            requestUpdatedImages
            (
                    gameUrl + "DownloadMedia/getMedia" +
                            "?ticket=" + ticket +
                            "&updatesImagenes=" + timeStamp +
                            "&prefijoImagenes=" + imagePre +
                            (lic > 0 ? "&lic=" + lic : "")
            );
        }catch (IOException e) {
            // Any network or JSON failure ends polling for this job after logging; timestamps
            // committed for earlier batches remain stored.
            Log.d("UpdateCacheService","Failed to update cache images: "+e.getMessage());
        } catch (JSONException e) {
            Log.d("UpdateCacheService","Failed to update cache images, JSON exception: "+e.getMessage());
        }
    }

    /**
     * Returns false for a missing or empty object, an empty listado, or a fecha equal to the whole
     * stored timestamp string.
     */
    private boolean hasDataToProcess(JSONObject json) {

        if(
                json == null ||
                        json.length() == 0 ||
                        json.optString("listado") == null ||
                        json.optString("listado").length() == 0 ||
                        json.optString("fecha").equals(timeStamp)
                ){
            return false;
        }
        return true;
    }

    /*
        Creamos una lista simple a través de un array
        donde guardaremos los timestamp por prioridad
    */
    private void addTimeStamp(String priority, String timeStamp){
        String newTimeStamp = "";
        // The parameter shadows the field, so this.timeStamp is the stored list and the bare name
        // is the new value. With "1:100,2:200", priority "2" and value "300", the result is
        // "1:100,2:300"; priority "3" gives "1:100,2:200,3:300". Order is kept, and new priorities
        // go at the end.
        String oldTimeStamps = this.timeStamp;
        boolean exist = false;
        if(oldTimeStamps!=null && oldTimeStamps.length()>0){
            String[] oldTimeStampsArray = oldTimeStamps.split(",");
            for(int i=0; i<oldTimeStampsArray.length; i++){
                String[] oldTimeStamp = oldTimeStampsArray[i].split(":");
                if(priority.equals(oldTimeStamp[0])){
                    oldTimeStamp[1] = timeStamp;
                    exist = true;
                }
                if(newTimeStamp.length()>0) newTimeStamp += ",";
                newTimeStamp += oldTimeStamp[0]+":"+oldTimeStamp[1];
            }
        }
        if(!exist){
            if(newTimeStamp.length()>0) newTimeStamp += ",";
            newTimeStamp += priority+":"+timeStamp;
        }
        this.timeStamp = newTimeStamp;
    }

    /**
     * Actualiza las imagenes, los nombres de las imagenes vienen con los siguientes caracteres:
     * 1- La imagen se guarda en local
     * 0- La imagen se elimina en local
     * 2- Se reemplaza la antigua imagen local por la nueva
     */
    private void updateImages(String[] imagesList) {
        // An entry like "abc.png:2" gives key1 "abc.png" and action code "2", and fetches cdnUrl +
        // imagePre + ".abc.png".
        Log.d("UpdateCacheService","Updating "+imagesList.length+" images");
        for(String image : imagesList){
            String[] imageArray = image.split(":");
            // An entry without a colon gets an empty code, matches no branch, and is skipped.
            String key2 = imageArray.length > 1 ? imageArray[1] : "";

            if(key2 == null) key2 = "";

            if(imageArray == null || imageArray.length == 0) continue;

            String key1 = imageArray[0];
            if(key1 == null) key1 = "";

            String urlFinal = cdnUrl + imagePre + "." + key1;
            // The cache name is the generator's output for the full URL, joined to cachePath by
            // plain concatenation, so cachePath has to end with its separator.
            String rutaFinal = cachePath +  fileNameGenerator.generate(urlFinal);
            Log.d("UpdateCacheService","Url: "+urlFinal);
            Log.d("UpdateCacheService", "Ruta: "+rutaFinal);

            // Code 0 only deletes the file; failure to delete is logged and not retried.
            if(key2.equals("0"))
            {//eliminar imagen
                File file = new File(rutaFinal);
                if(file.delete()){
                    Log.d("UpdateCacheService", "File deleted: "+file.getAbsolutePath());
                }else{
                    Log.d("UpdateCacheService", "Unable to delete file: " + file.getAbsolutePath());
                }
            }else if(key2.equals("1"))
            {//descarga imagen y renombra según urlFinal
                // Code 1 skips files that already exist, so it never refreshes a present image.
                if(!(new File(rutaFinal).exists()))
                {//la imagen no existe en el movil y por tanto la descarga
                    if(downloadImage(urlFinal, rutaFinal)){
                        Log.d("UpdateCacheService", "Image downloaded: "+urlFinal);
                    }
                }
            }else if(key2.equals("2"))
            {//eliminar imagen y descargar

                //eliminamos imagen
                File file = new File(rutaFinal);
                // Code 2 removes the old file before downloading, and the download runs whether or
                // not the delete succeeded.
                if(file.delete()){
                    Log.d("UpdateCacheService", "File deleted: "+file);
                }else{
                    Log.d("UpdateCacheService", "Unable to delete file: "+file);
                }
                //descargamos nuevamente la imagen
                if(downloadImage(urlFinal, rutaFinal)){
                    Log.d("UpdateCacheService", "Image downloaded: "+urlFinal);
                }
            }
        }
    }

    /**
     * Tries .png, then .jpg, then .gif, and stops at the first success. For a key without one of
     * these suffixes, the saved file is rutaFinal plus the suffix that worked, for example
     * rutaFinal + ".png". A key already ending in one is fetched unchanged, up to three times.
     */
    private boolean downloadImage(String urlFinal, String rutaFinal) {
        boolean ok = false;
        Log.d("UpdateCacheService","Downloading :"+urlFinal + " , "+rutaFinal);
        if(!ok) ok = DownloadStatic.downloadImg(urlFinal, rutaFinal, ".png");
        if(!ok) ok = DownloadStatic.downloadImg(urlFinal, rutaFinal, ".jpg");
        if(!ok) ok = DownloadStatic.downloadImg(urlFinal, rutaFinal, ".gif");
        return ok;
    }
}
