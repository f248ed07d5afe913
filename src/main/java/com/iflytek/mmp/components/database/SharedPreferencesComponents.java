/*
 * Gives a script bridge string storage through exec, which reads a JSON array holding a
 * preferences name, a key and, for writes, a value. Each call reopens the named preferences only
 * when the name changes, then reads or writes through them. If an external store has been set, it
 * takes every read and write instead, though the named preferences are still opened.
 */
package com.iflytek.mmp.components.database;

import android.content.SharedPreferences;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPreferencesComponents extends BaseComponents {
	public SharedPreferences sharedPreferences;
	public SharedPreferences.Editor editor ;
	private String sharedPreferencesName;
	/**
	 * Static, so one store set here serves every instance.
	 */
	private static ExternalSharedPreferences externalSharedPreferences;
	
	public interface ExternalSharedPreferences {
		public void putString(String key, String value);
		
		public String getString(String key, String defValue);
	}

	public void initSharedPreferences(String name, int mode) {
		// Reopens only on a new name; e.g. calls naming "a", "a", "b" open twice.
		if (sharedPreferences == null || editor == null || !name.equals(sharedPreferencesName)) {
			sharedPreferencesName = name;
			sharedPreferences = context.getSharedPreferences(name, mode);
			editor = sharedPreferences.edit();
		}
	}

	public void putString(String key, String value) {
		if (externalSharedPreferences != null) {
			externalSharedPreferences.putString(key, value);
		} else {
			editor.putString(key, value);
			// commit writes before putString returns.
			editor.commit();
		}
	}

	public String getString(String key, String defValue) {
		if (externalSharedPreferences != null) {
			return externalSharedPreferences.getString(key, defValue);
		}
		// Needs initSharedPreferences called first, or sharedPreferences is still null.
		return sharedPreferences.getString(key, defValue);
	}

	@Override
	public ComponentsResult exec(String action, String args) {
		ComponentsResult result = null;
		if (action.equals("putString")) {
			try {
				// Mode 0 is Context.MODE_PRIVATE.
				initSharedPreferences(new JSONArray(args).getString(0), 0);
				String key = new JSONArray(args).getString(1);
				String value = new JSONArray(args).getString(2);
				putString(key, value);
				result = new ComponentsResult();
			} catch (JSONException e) {
				LogUtil.e("Exception Info : ", e.getMessage(), e);
				result = new ComponentsResult("JSON error", "");
			}
		} else if (action.equals("getString")) {
			try {
				initSharedPreferences(new JSONArray(args).getString(0), 0);
				String key = new JSONArray(args).getString(1);
				// A missing key still gives "OK" with an empty string.
				String value = getString(key,"");
				result = new ComponentsResult("OK", value);
			} catch (JSONException e) {
				LogUtil.e("Exception Info : ", e.getMessage(), e);
				result = new ComponentsResult("JSON error", "");
			}
		} else {
			result = new ComponentsResult("Invalid action", "参数错误");
		}
		return result;
	}

	public static void setExternalSharedPreferences(ExternalSharedPreferences esp) {
		externalSharedPreferences = esp;
		
	}
}
