/*
 * Parses one JSON response string once, in the constructor. getCoder reads the top-level "code"
 * key and getMessage reads "desc". getData converts the nested "data" object into a Verification
 * through Gson.
 */
package com.zaldenix.kkdapp.http.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.http.entity.Verification;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationParser {
	private JSONObject result;

	public VerificationParser(String json) throws JSONException {
		result = new JSONObject(json);
	}

	public int getCoder() throws JSONException {
		return result.getInt("code");
	}

	public String getMessage() throws JSONException {
		return result.getString("desc");
	}

	/**
	 * Re-serialises the "data" object to a string and lets Gson map it onto Verification by field
	 * name. It throws JSONException when "data" is missing or is not an object.
	 */
	public Verification getData() throws JSONException {
		JSONObject json = result.getJSONObject("data");
		Gson gson = new Gson();
		return gson.fromJson(json.toString(),
				new TypeToken<Verification>() {
				}.getType());
	}
}
