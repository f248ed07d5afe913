/*
 * Collects ordered key/value pairs as ProtocolEntry objects and renders them as a URL query
 * string. Typed add methods turn ints, longs and booleans into strings, and getURLGetParams joins
 * the pairs in insertion order. The three static builders fill the same device and client fields
 * from an AppConfig, each adds its own request-specific field, and they append UserName and the
 * user id only when non-empty before returning the finished URL.
 */
package com.iflytek.business.operation.impl;

import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.system.DateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class ProtocolParams {
	
	/**
	 * Insertion order is kept and becomes the order in the query string; a repeated key is
	 * appended again, not replaced.
	 */
	private ArrayList<ProtocolEntry> params;
	
	public ProtocolParams(){
		params = new ArrayList<ProtocolEntry>();
	}

	public void addIntParam(String key, int value){
		params.add(new ProtocolEntry(this, key, String.valueOf(value)));
	}
	
	public void addLongParam(String key, long value){
		params.add(new ProtocolEntry(this, key, String.valueOf(value)));
	}
	
	public void addStringParam(String key, String value){
		params.add(new ProtocolEntry(this, key, value));
	}
	
	public void addBooleanParam(String key, boolean value){
		// Booleans are written as the literal strings true and false.
		params.add(new ProtocolEntry(this, key, value ? "true" : "false"));
	}
	
	public void addDateParam(String key, Date value){
		String date = DateHelper.getDate();
		params.add(new ProtocolEntry(this, key, date));
	}
	
	/**
	 * Returns the live list, so entries a caller adds or removes change later URLs.
	 */
	public ArrayList<ProtocolEntry> getParams(){
		return this.params;
	}

	/**
	 * Builds url + "?" + key=value pairs joined by "&"; e.g. Aid "a b" and Uid null give
	 * url?Aid=a+b&Uid=. With no params the result still ends in "?".
	 */
	public String getURLGetParams(String url){
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?");
		for(int i = 0; i < params.size(); i++){
			if(i != 0){
				builder.append("&");
			}
			// UTF-8 is always supported, so the UnsupportedEncodingException catch is not expected
			// to run.
			try {
				// Empty or null values are written as "key=" with no encoding; keys are never
				// encoded.
				if(TextUtils.isEmpty(params.get(i).value)){
					builder.append(params.get(i).key);
					builder.append("=");
				} else {
					builder.append(params.get(i).key);
					builder.append("=");
					// URLEncoder uses form encoding, so spaces become "+" and reserved characters
					// become %XX escapes.
					builder.append(URLEncoder.encode(params.get(i).value, "utf-8"));
				}
			}catch (UnsupportedEncodingException e) {
			}		
		}
		return builder.toString();
	}

	/**
	 * The order of these calls fixes the order in the query; Userid comes last when present.
	 */
	public static String buildUrlParams(String url,String appName,AppConfig cfg) {

		ProtocolParams parmas = new ProtocolParams();

		parmas.addStringParam("Aid", cfg.getAid());
		parmas.addStringParam("IMSI", cfg.getIMSI());
		parmas.addStringParam("IMEI", cfg.getIMEI());
		parmas.addStringParam("Caller", cfg.getCaller());
		parmas.addStringParam("OSId", cfg.getOSID());
		parmas.addStringParam("Ua", cfg.getUserAgent());
		parmas.addStringParam("Version", cfg.getVersion());
		parmas.addStringParam("Sid", cfg.getSid());
		parmas.addStringParam("Ap", cfg.getAllApnType().toString());
		parmas.addStringParam("Uid", cfg.getUid());
		parmas.addStringParam(TagName.df,cfg.getDownloadFromId());
		if (!TextUtils.isEmpty(appName)) {
			parmas.addStringParam("UserName", appName);
		}

		String userID = cfg.getUserId();
		if (!TextUtils.isEmpty(userID)) {
			parmas.addStringParam(TagName.Userid, userID);
		}
		String urlString = parmas.getURLGetParams(url);

		return urlString;
	}
	
	/**
	 * Same fields as buildUrlParams plus the feedback type, placed before UserName.
	 */
	public static String buildFeedBackUrlParams(String url, int type, String appName, AppConfig cfg) {
		ProtocolParams parmas = new ProtocolParams();
		parmas.addStringParam("Aid", cfg.getAid());
		parmas.addStringParam("IMSI", cfg.getIMSI());
		parmas.addStringParam("IMEI", cfg.getIMEI());
		parmas.addStringParam("Caller", cfg.getCaller());
		parmas.addStringParam("OSId", cfg.getOSID());
		parmas.addStringParam("Ua", cfg.getUserAgent());
		parmas.addStringParam("Version", cfg.getVersion());
		parmas.addStringParam("Sid", cfg.getSid());
		parmas.addStringParam("Ap", cfg.getAllApnType().toString());
		parmas.addStringParam("Uid", cfg.getUid());
		parmas.addStringParam(TagName.df,cfg.getDownloadFromId());
		parmas.addStringParam(TagName.type,String.valueOf(type));
		if (!TextUtils.isEmpty(appName)) {
			parmas.addStringParam("UserName", appName);
		}
		String userID = cfg.getUserId();
		if (!TextUtils.isEmpty(userID)) {
			parmas.addStringParam(TagName.Userid, userID);
		}
		String urlString = parmas.getURLGetParams(url);
		return urlString;
	}
	
	/**
	 * Same fields as buildUrlParams plus isFilter=1 before UserName.
	 */
	public static String buildRecommendUrlParams(String url,String appName,AppConfig cfg) {

		ProtocolParams parmas = new ProtocolParams();

		parmas.addStringParam("Aid", cfg.getAid());
		parmas.addStringParam("IMSI", cfg.getIMSI());
		parmas.addStringParam("IMEI", cfg.getIMEI());
		parmas.addStringParam("Caller", cfg.getCaller());
		parmas.addStringParam("OSId", cfg.getOSID());
		parmas.addStringParam("Ua", cfg.getUserAgent());
		parmas.addStringParam("Version", cfg.getVersion());
		parmas.addStringParam("Sid", cfg.getSid());
		parmas.addStringParam("Ap", cfg.getAllApnType().toString());
		parmas.addStringParam("Uid", cfg.getUid());
		parmas.addStringParam(TagName.df,cfg.getDownloadFromId());
		parmas.addIntParam("isFilter", 1);
		if (!TextUtils.isEmpty(appName)) {
			parmas.addStringParam("UserName", appName);
		}
		String userID = cfg.getUserId();
		if (!TextUtils.isEmpty(userID)) {
			parmas.addStringParam(TagName.Userid, userID);
		}
		String urlString = parmas.getURLGetParams(url);
		return urlString;
	}
}
