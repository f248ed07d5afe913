/*
 * Holds a result code and message and renders them as an object-literal string. The code is quoted
 * as a JSON string in every constructor, while the message is quoted only by the default and
 * String constructors.
 */
package com.iflytek.mmp.core.componentsManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentsResult {
	private String code;
	private String message;
	
	/**
	 * Keys are written without quotes, so code E1 with int message 3 gives {code:"E1",message:3}.
	 */
	public String getJSONString(){
		StringBuffer sb = new StringBuffer();
		 sb.append("{");
		 sb.append("code:");
		 sb.append(code);
		 sb.append(",");
		 sb.append("message:");
		 sb.append(message);
		 sb.append("}");
		return sb.toString();
	}
	
	public ComponentsResult(){
		code = JSONObject.quote("OK");
		message = JSONObject.quote("OK");
	}

	public ComponentsResult(String code, String message){
		this.code = JSONObject.quote(code);
		this.message = JSONObject.quote(message);
	}
	
	public ComponentsResult(String code, int message){
		this.code = JSONObject.quote(code);
		// Numbers and booleans are stored unquoted by string concatenation, so 2.5f becomes 2.5.
		this.message = message+"";
	}
	
	public ComponentsResult(String code, float message){
		this.code = JSONObject.quote(code);
		this.message = message+"";
	}
	
	public ComponentsResult(String code, boolean message){
		this.code = JSONObject.quote(code);
		this.message = message+"";
	}
	
	public ComponentsResult(String code, JSONArray message){
		this.code = JSONObject.quote(code);
		this.message = message.toString();
	}
	public ComponentsResult(String code, JSONObject message){
		this.code = JSONObject.quote(code);
		this.message = message.toString();
	}
}
