/*
 * Routes named service calls to component objects and passes browser actions on to a BrowserCore.
 * exec looks a service name up first in a map of Components instances, then in a map of objects
 * loaded by reflection. On a miss it creates the class by name, or else loads it through
 * MyClassLoader from a file under the app's files directory, then calls init with the context and
 * this manager and caches it. onDestroy calls onDestroy on each cached component in both maps.
 */
package com.iflytek.mmp.core.componentsManager;

import android.content.Context;
import android.util.Log;

import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.util.MyClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentsManager {
	private static final String tag = ComponentsManager.class.getSimpleName();
	private Context context;
	private BrowserCore browserCore;
	/**
	 * Holds Components instances, either added by addComponents or created through Class.forName,
	 * and is checked before dynamicComponentsMap.
	 */
	private ConcurrentHashMap<String, Components> staticComponentsMap = new ConcurrentHashMap<String, Components>();
	/**
	 * Holds objects from the outer class loader, which are reached only through reflection because
	 * they are not cast to Components here.
	 */
	private ConcurrentHashMap<String, Object> dynamicComponentsMap = new ConcurrentHashMap<String, Object>();
	
	public ComponentsManager(Context context,BrowserCore browserCore) {
		this.context = context;
		this.browserCore = browserCore;
	}
	
	public String exec(String serviceName, String action, String args) {
		
		String result = null;
		Log.i(tag,"exec begin, serviceName and aciton is "+serviceName+" , "+action+" , args is "+args);
		Components components = staticComponentsMap.get(serviceName);
		
		Object componentsObj = null;
		// The dynamic map is read only when the static lookup misses, so a static entry wins when
		// a name is in both.
		if (components == null) {
			//从静态map中取不到，去动态map中取
			componentsObj = dynamicComponentsMap.get(serviceName);
		}
		
		if (components == null && componentsObj == null) {
			// 当前组件中找不到这个组件，则去外面加载类
			try {
				Class clazz = Class.forName(serviceName);//从内存加载
				// A class that loads but does not implement Components throws ClassCastException
				// here, which sends it to the outer loader path.
				components = (Components) clazz.newInstance();
				components.init(context, this);
				staticComponentsMap.put(serviceName, components);
			} catch (Exception e) {
				Log.w(tag,"load inner class faile, so load it from outer");
				try {
				String path = context.getFilesDir().getAbsolutePath() + "/iflytekmmp/test.apk";
				
				Class clazz = MyClassLoader.load(context, path, serviceName);
				// A null class returns Class not found without caching anything, so the next call
				// with this name tries the load again.
				if (clazz == null) {
					Log.e(tag,"not found "+serviceName);
					result = new ComponentsResult("Class not found", "Class not found").getJSONString();
					return  result;
				}
				componentsObj = clazz.newInstance();
				// init is looked up by the exact parameter types (Context, Object); any other
				// signature makes getMethod fail and yields the Error result.
				Class[] initArgsType = new Class[] { Context.class, Object.class };
				Method method = clazz.getMethod("init", initArgsType);
				Object[] initArgs = new Object[] { context, this };
				Log.i(tag,"initArgs[0] is "+initArgs[0]);
				method.invoke(componentsObj, initArgs);
				dynamicComponentsMap.put(serviceName, componentsObj);
			} catch (Exception e1) {
				Log.e(tag, "init dynamic components error", e1);
				result = new ComponentsResult("Error", "Error").getJSONString();
				return result;
			}
					
				
			}
		}
	
		// A non-null components means a static hit or a fresh Class.forName load; otherwise
		// componentsObj came from the dynamic map or path.
		if (components != null) {
			ComponentsResult cr = components.exec(action, args);
			if (cr != null) {
				result = cr.getJSONString();
			}else{
				result = "{ code: 0, result: 'all good' }";
			}
			
		} else {
			try {
				Class[] argsType = new Class[] { String.class, String.class };
				Method method = componentsObj.getClass().getMethod("exec", argsType);
				Object[] cArgs = new Object[] { action, args };
				Object returnObject = method.invoke(componentsObj,cArgs);
				// The returned object must declare String fields named code and message on its own
				// class; a null return, a missing field or a non-String value ends in the catch
				// and the Error result.
				Field filed = returnObject.getClass().getDeclaredField("code");
				filed.setAccessible(true);
				String code = (String)filed.get(returnObject);
				
			    filed = returnObject.getClass().getDeclaredField("message");
				filed.setAccessible(true);
				String message = (String)filed.get(returnObject);
				
				
				// Values are appended without quotes, so code 0 and message ok give
				// {code:0,message:ok}.
				StringBuffer sb = new StringBuffer();
				 sb.append("{");
				 sb.append("code:");
				 sb.append(code);
				 sb.append(",");
				 sb.append("message:");
				 sb.append(message);
				 sb.append("}");
				
				result = sb.toString();
			} catch (Exception e) {
				Log.e(tag, "dynamic components exec error", e);
				result = new ComponentsResult("Error", "Error").getJSONString();
				return result;
			}
		}
		Log.i(tag,"exec end, result is "+result);
		return result;
	}
	
	
	public void loadJavaScript(String jsContent) {
		browserCore.loadJavaScript(jsContent);
	}

	public void loadUrl(String url) {
		browserCore.loadUrl(url);
		
	}

	public void addComponents(String serviceName, Components components) {
		staticComponentsMap.put(serviceName, components);
	}

	public void removeComponents(String serviceName) {
		// Drops the name from both maps without calling onDestroy on the removed component.
		staticComponentsMap.remove(serviceName);
		dynamicComponentsMap.remove(serviceName);
	}

	public void addJavascriptInterface(Object object, String name) {
		this.browserCore.addJavascriptInterface(object, name);

	}

	public void addBrowsercoreListener(Object object) {
		this.browserCore.addListener(object);
	}

	public void goBackOrForward(int steps) {
		this.browserCore.goBackOrForward(steps);
	}

	public void onDestroy() {
		// No try surrounds the static components, so an exception from one leaves this method
		// before the dynamic map is reached.
		Iterator iterator = staticComponentsMap.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String,Components> entry = (Map.Entry<String,Components>)iterator.next();
			Components components = (Components)entry.getValue();
			components.onDestroy();
		}
		
		iterator = dynamicComponentsMap.entrySet().iterator();
		while(iterator.hasNext()){
			// Each dynamic component has its own try, so a failed lookup or call is logged and the
			// loop goes on to the next one.
			try {
			Map.Entry<String,Object> entry = (Map.Entry<String,Object>)iterator.next();
			Object components = (Object)entry.getValue();
			Class[] argsType = new Class[] { };
	    	Method method = components.getClass().getMethod("onDestroy", argsType);
	    	Object[] args = new Object[] {};
	    	Log.i(tag,"reflect onDestroy ");
	    	method.invoke(components, args);
			} catch (Exception e) {
				Log.e(tag, "reflect onDestroy error", e);
			}
		}
	}
}
