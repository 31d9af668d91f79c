/*
 * Turns one EventRecord into the upload JSON object. It uses short keys for the event fields and
 * adds app version, location, device build details and identifiers from Wappier's static fields.
 * Optional fields are left out when empty, and a JSONException returns whatever was filled in so
 * far.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.wappier.com.Wappier;

public class EventSerializer
{
    public static JSONObject toJson(EventRecord event)
    {
        JSONObject json = new JSONObject();

        try
        {
            json.put("t", event.getType());
            json.put("ac", event.getAction());
            json.put("tm", event.getTimestamp());
            // On Android, putting null removes the key, so "rv" ends up absent unless revenue is
            // non-empty. A revenue of "4.99" is sent as the number 4.99.
            json.put("rv", null);
            if(!TextUtils.isEmpty(event.getRevenue()))
            {
                json.put("rv", Double.valueOf(event.getRevenue()));
            }
            json.put("pt", null);
            if(!TextUtils.isEmpty(event.getProductType()))
            {
                json.put("pt", event.getProductType());
            }
            // For the same reason, a null currency code, download timestamp or similar getter
            // value leaves its key absent.
            json.put("cc", event.getCurrencyCode());
            if(!TextUtils.isEmpty(event.getReceiptId()))
            {
                json.put("receipt_id", event.getReceiptId());
            }
            json.put("dt", event.getDownloadTimestamp());
            json.put("ft", event.getFirstTime());
            json.put("u", event.getUserId());
            json.put("ap", event.getAppId());
            json.put("ts", event.getSentTimestamp());
            json.put("id", event.getId());
            if(!TextUtils.isEmpty(event.getPurchaseData()))
            {
                json.put("purchaseData", event.getPurchaseData());
            }
            json.put("platform", "android");
            json.put("sdk_version", "1.3.3");
            json.put("app_version", Wappier.sAppVersion);
            JSONObject jsonDate = new JSONObject();
            Wappier.getInstance();
            // Coordinates are sent as strings inside a nested location object.
            jsonDate.put("longitude", String.valueOf(Wappier.sLongitude));
            Wappier.getInstance();
            jsonDate.put("latitude", String.valueOf(Wappier.sLatitude));
            json.put("location", jsonDate);
            JSONObject jsonDevice = new JSONObject();
            jsonDevice.put("brand", Build.BRAND);
            jsonDevice.put("model", Build.MODEL);
            jsonDevice.put("osVersion", Build.VERSION.RELEASE);
            jsonDevice.put("carrier", Wappier.sCarrier);
            jsonDevice.put("lang", Wappier.sLanguage);
            jsonDevice.put("country", Wappier.sCountryCode);
            json.put("build", jsonDevice);
            json.put("macAddress", Wappier.sMACAddress);
            json.put("deviceId", Wappier.sDeviceId);
            json.put("androidId", Wappier.sAndroidId);
            json.put("campaign", Wappier.sCampaign);
            // Both null and empty referrers become "noReferrer", matching the default used
            // elsewhere for a missing referrer.
            json.put("referrer", TextUtils.isEmpty(event.getReferrer()) ? "noReferrer" : event.getReferrer());
            return json;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // The object returned here lacks every key after the put that failed.
            return json;
        }

    }
}
