package com.solletia.salesapp.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parser to parse service response
 */
public class PlaceJSONParser {

    /**
     * A method to parse the JSON received as a response from the places service
     */

    public List<HashMap<String,String>> parse(JSONObject jObject){

        // Stays null if "predictions" is missing, so getPlaces then fails with a
        // NullPointerException on jPlaces.length().
        JSONArray jPlaces = null;
        try {
			/** Retrieves all the elements from the 'predictions' array */
            jPlaces = jObject.getJSONArray("predictions");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        /** Invoking getPlaces with with the array of json object*/
        return getPlaces(jPlaces);
    }


    /**
     * Builds one map per element in array order, leaving out those missing a field; an element
     * that is not a JSONObject throws ClassCastException, which the JSONException handler does
     * not catch.
     */
    private List<HashMap<String, String>> getPlaces(JSONArray jPlaces){
        int placesCount = jPlaces.length();
        List<HashMap<String, String>> placesList = new ArrayList<HashMap<String,String>>();
        HashMap<String, String> place = null;

		/** Taking each place, parses and adds to list object*/
        for(int i=0; i<placesCount;i++){
            try {
				/** Call getPlace with place JSON object to parse the place**/
                place = getPlace((JSONObject)jPlaces.get(i));
                if (!place.isEmpty()) {
                    placesList.add(place);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return placesList;
    }

    /**
     * Returns a map holding only the keys stored before the first missing field; if "reference" is
     * missing the map stays empty.
     */
    private HashMap<String, String> getPlace(JSONObject jPlace){

        HashMap<String, String> place = new HashMap<String, String>();
        String placeName = "";
        String placeId = "";
        String reference = "";

        try {
            placeName = jPlace.getString("description");


            placeId = jPlace.getString("id");


            reference = jPlace.getString("reference");


            place.put("description", placeName);
            // The "id" value is stored under "_id", not under its source name.
            place.put("_id", placeId);
            place.put("reference", reference);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return place;
    }
}
