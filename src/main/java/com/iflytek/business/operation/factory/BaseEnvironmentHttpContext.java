/*
 * Adapts a BaseEnvironment and an Android Context to the HttpContext interface: HTTP code reads
 * credentials and the proxy host from the environment on each call, and gets the Context captured
 * at construction.
 */
package com.iflytek.business.operation.factory;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.util.system.BaseEnvironment;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

final class BaseEnvironmentHttpContext implements HttpContext {

	final BaseEnvironment environment;
	final Context context;
	
	BaseEnvironmentHttpContext(BaseEnvironment environment,Context context){
		this.environment = environment;
		this.context = context;
	}
	
	@Override
	public final UsernamePasswordCredentials getUserPasswordCred() {
		return environment.getUserPasswordCred();
	}

	@Override
	public final HttpHost getHttpHost() {
		return environment.getHttpHost();
	}

	@Override
	public final Context getContext() {
		return context;
	}
	
}
