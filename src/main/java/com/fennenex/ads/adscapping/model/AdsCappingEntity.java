/*
 * Builds the Gson setup for the server's ad capping response, whose parsed result sits under the
 * Advertisements key. The registered deserializer turns each JSON object read as a Map into a map
 * from one of three enum key types to Long limits. It picks the key type from the declared type
 * argument.
 */
package com.fennenex.ads.adscapping.model;

import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.FansXPLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.ServerResponse;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AdsCappingEntity extends ServerResponse{
	private static final long serialVersionUID = 2231657661988661571L;

	/**
	 * Returns the builder rather than a Gson, so callers can add settings before create(). Because
	 * the adapter is registered for raw Map, Gson also uses it for parameterized Map types.
	 */
	public static GsonBuilder obtainAdsCappingEntityGson(){
		return new GsonBuilder()
				.registerTypeAdapter(Map.class, new JsonDeserializer<Map<?, ?>>() {
		    @Override
		    public Map<?, ?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)throws JsonParseException {
		        JsonObject jsonObject = json.getAsJsonObject();
		        Set<Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
		       
		        // The first type argument of the target type decides which enum lookup converts
		        // the string keys.
		        ParameterizedType type = (ParameterizedType) typeOfT;
		        
		        if(AdAction.class == type.getActualTypeArguments()[0])
		        {
			        Map<AdAction, Long> map = new HashMap<>();
			        
			        for(Entry<String, JsonElement> entry : entrySet){
			            AdAction adAction = AdAction.getAdAction(entry.getKey());
			            
			            // Keys that the lookup reports as UNKNOWN are dropped, so unrecognized
			            // entries leave no trace in the map. If two keys resolve to the same
			            // constant, the later one in the object wins.
			            if(AdAction.UNKNOWN == adAction) continue;
			            
			            // Each value must be a JSON number or a numeric string; anything else
			            // makes getAsLong throw and fails the whole parse.
			            map.put(adAction, entry.getValue().getAsLong());
			        }
			        
			        return map;
		        }
		        else if(FansXPLocation.class == type.getActualTypeArguments()[0])
		        {
			        Map<FansXPLocation, Long> map = new HashMap<>();
			        
			        for(Entry<String, JsonElement> entry : entrySet){
			            FansXPLocation adAction = FansXPLocation.getFansXPLocation(entry.getKey());
			            
			            if(FansXPLocation.UNKNOWN == adAction) continue;
			            
			            map.put(adAction, entry.getValue().getAsLong());
			        }
			        
			        return map;
		        }
		        else
		        {
			        // Any key type other than the two checked above falls through to this
			        // VideoLocation lookup.
			        Map<VideoLocation, Long> map = new HashMap<>();
			        
			        for(Entry<String, JsonElement> entry : entrySet){
			            VideoLocation adAction = VideoLocation.getVideoLocation(entry.getKey());
			            
			            if(VideoLocation.UNKNOWN == adAction) continue;
			            
			            map.put(adAction, entry.getValue().getAsLong());
			        }
			        
			        return map;
		        }
		        
		    }
		});
	}
	
	@SerializedName("Advertisements")
	@Expose
	private AdsCapping adsCapping;

	public AdsCapping getAdsCapping() {
		return adsCapping;
	}
}
