/*
 * Uploads stored events to the server in batches and deletes each one the server acknowledges. run
 * first checks preference flags saying a referrer arrived or no Play Store is present. It then
 * repeatedly reads the 50 oldest rows, serializes them with EventSerializer, posts them through
 * ApiClient and processes the per-event JSON answers. It shares the store's database and
 * preferences plus Wappier's static registration state and session handler, which it updates from
 * those answers. The flush callback runs when the loop ends, but not when the network call returns
 * null.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.wappier.com.Wappier;

class EventFlusher implements Runnable {
    /**
     * Supplies the database, preferences and upload URL for every batch.
     */
    final EventStore store;
    final FlushCallback flushCallback;

    EventFlusher(EventStore store, FlushCallback flushCallback) {
        this.store = store;
        this.flushCallback = flushCallback;
    }

    /**
     * Counts all rows in the events table. The loop in run re-checks this before each batch, so
     * rows deleted by the previous batch shrink it.
     */
    private int countEvents() {
        SQLiteDatabase database = store.database.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT count(*) FROM events", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        WappierLog.debug("Total events stored at database: " + String.valueOf(count));

        return count;
    }

    @Override
    public void run() {
        // Nothing is sent until the referrer has been stored or the app is marked as having no
        // Play Store, so early events wait. Returning here skips the callback too.
        boolean referrerSet = store.prefs.getBoolean("referrer_set", false);
        boolean noGplay = store.prefs.getBoolean("no_gplay", false);

        if (!referrerSet && !noGplay) {
            WappierLog.debug("Referrer not set yet");
            return;
        }

        int batchNumber = 0;
        //check if something went wrong to break the loop
        boolean shouldContinue = true;
        // The loop ends when the table is empty or a batch sets shouldContinue to false. Rows that
        // the server answer does not mention stay stored and are read again in the next batch.
        while (countEvents() > 0 && shouldContinue) {
            batchNumber++;
            WappierLog.info("Batch number " + String.valueOf(batchNumber));
            List<EventRecord> events = new ArrayList();
            SQLiteDatabase database = store.database.getWritableDatabase();

            // These are the oldest 50 rows by id, and the column positions read below follow the
            // setter order, with id first.
            Cursor cursor = database.rawQuery("SELECT  * FROM events ORDER BY id ASC LIMIT 50", null);

            if (cursor.moveToFirst()) {
                do {
                    EventRecord record = new EventRecord();

                    // clientId values in the server answer are matched against this id when rows
                    // are deleted.
                    record.setId(Integer.parseInt(cursor.getString(0)));
                    record.setType(cursor.getString(1));
                    record.setAction(cursor.getString(2));
                    record.setTimestamp(cursor.getString(3));
                    record.setRevenue(cursor.getString(4));
                    record.setProductType(cursor.getString(5));
                    record.setCurrencyCode(cursor.getString(6));
                    record.setReceiptId(cursor.getString(7));
                    record.setPurchaseData(cursor.getString(8));
                    record.setDownloadTimestamp(cursor.getString(9));
                    record.setFirstTime(cursor.getString(10));
                    record.setSentTimestamp(cursor.getString(11));
                    // Events from a third-party store get a fixed referrer; otherwise the stored
                    // campaign value or "noReferrer" is used.
                    if (noGplay) {
                        record.setReferrer("thirdPartyStore");
                    } else {
                        record.setReferrer(store.prefs.getString("referrer", "noReferrer"));
                    }

                    // Only a FIRST_RUN row that lacks its own download timestamp takes the one
                    // saved in preferences.
                    if ("FIRST_RUN".equals(record.getType())
                            && record.getDownloadTimestamp() == null) {
                        record.setDownloadTimestamp(store.prefs.getString("downloaded timestamp"));
                    }

                    events.add(record);

                }
                while (cursor.moveToNext());
            }

            cursor.close();
            WappierLog.info("Sending database events...");

            if (events.size() > 0) {

                JSONArray jsonArray = new JSONArray();

                for (EventRecord event : events) {
                    // App id and user id are filled from Wappier's static fields at send time
                    // rather than stored per row.
                    Wappier.getInstance();
                    event.setAppId(Wappier.sPackageName);
                    Wappier.getInstance();
                    event.setUserId(Wappier.mUUID);
                    JSONObject json = EventSerializer.toJson(event);
                    jsonArray.put(json);
                }

                WappierLog.info(store.url);
                final HttpResponse response = ApiClient.postEvents(store.url, jsonArray.toString());
                // The method returns at once, leaving the batch stored and not calling
                // onCompletedFlush.
                if (response == null) {
                    WappierLog.debug("Network response is null");
                    return;
                } else if (response.statusCode == 200) {
                    String responseBody = response.body;
                    // A 200 with an empty body stops the loop, because the continue jumps to a
                    // condition that is now false.
                    if (TextUtils.isEmpty(responseBody)) {
                        shouldContinue = false;
                        continue;
                    }

                    try {
                        WappierLog.debug("Response: " + responseBody);
                        JSONArray arrResponse = new JSONArray(responseBody);
                        // An empty array acknowledges nothing, so looping would resend the same
                        // batch; this stops it.
                        if (arrResponse.length() == 0) {
                            shouldContinue = false;
                        }

                        for (int i = 0; i < arrResponse.length(); i++) {
                            JSONObject event = arrResponse.getJSONObject(i);
                            if (event.has("success")) {
                                JSONObject success = event.getJSONObject("success");
                                if (success.has("clientId")) {
                                    String clientId = success.getString("clientId");
                                    if (TextUtils.isEmpty(clientId)) {
                                        // Invalid format.
                                        shouldContinue = false;
                                    } else {
                                        // Valid format. Delete event with id clientId
                                        WappierLog.info("Deleting event with id: " + clientId);
                                        // Acknowledged events are removed. The first success also
                                        // marks the device registered, both in memory and in the
                                        // session store.
                                        database.delete("events", "id = ?", new String[]{clientId});

                                        if (!Wappier.sDeviceRegistered) {
                                            Wappier.sDeviceRegistered = true;
                                            Wappier.sSessionHandler.putBoolean("is device registered", true);
                                        }
                                    }
                                } else {
                                    shouldContinue = false;
                                }
                            } else if (event.has("error")) {
                                JSONObject error = event.getJSONObject("error");
                                if (error.has("code") && error.has("clientId")) {
                                    int errorCode = error.getInt("code");
                                    String clientId = error.getString("clientId");
                                    if (error.has("non_user_allow_events")) {
                                        // The flag arrives as a string and is parsed, so only
                                        // "true" in any case yields true.
                                        boolean nonUserAllowEvents = Boolean.parseBoolean(error.getString("non_user_allow_events"));
                                        Wappier.sSessionHandler.putBoolean("store_not_reged", nonUserAllowEvents);
                                    }
                                    // Code 904 marks the device unregistered and records when
                                    // sending stopped and how long to wait. It then drops the
                                    // event and ends this flush.
                                    if (errorCode == 904) {

                                        WappierLog.info("User not found. Deleting event with id: " + clientId);

                                        Wappier.sDeviceRegistered = false;
                                        Wappier.sSessionHandler.putBoolean("is device registered", false);

                                        if (error.has("resendAfter")) {
                                            long resendAfter = error.getLong("resendAfter");
                                            Wappier.sSessionHandler.putLong("resend after period", resendAfter);
                                        } else {
                                            //default value for the resend after period
                                            long resendAfter = 3600000l;// 1 hour
                                            // Without a resendAfter value from the server, the
                                            // wait defaults to 3600000 ms, which is one hour.
                                            Wappier.sSessionHandler.putLong("resend after period", resendAfter);
                                        }
                                        Wappier.sSessionHandler.putLong("sent timestamp", System.currentTimeMillis());

                                        database.delete("events", "id = ?", new String[]{clientId});

                                        //stop sending further batches
                                        shouldContinue = false;
                                    } else {
                                        // Any other error code still deletes the event, so it is
                                        // dropped rather than retried.
                                        WappierLog.info("Deleting event with id: " + clientId);
                                        database.delete("events", "id = ?", new String[]{clientId});
                                    }

                                } else {
                                    //unexpected response
                                    shouldContinue = false;
                                }
                            } else {
                                shouldContinue = false;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed answer ends the loop, and events not yet deleted in this
                        // batch stay for the next flush.
                        e.printStackTrace();
                        shouldContinue = false;
                    }

                } else {
                    // Any non-200 status ends the loop with the whole batch still stored.
                    WappierLog.info("wappier server is unavailable. Is it up?");
                    shouldContinue = false;
                }
            } else {
                WappierLog.debug("No more events to send");
            }
        }

        // Reached when the table is empty or a batch stopped the loop, including after the 904
        // path.
        this.flushCallback.onCompletedFlush();
    }
}
