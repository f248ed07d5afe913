/*
 * Forwards five page operations (JavaScript interface, browser listener, script, URL, history
 * step) to a components manager. The constructor picks the path once: a ComponentsManager instance
 * is called directly, and any other object is reached by looking up a public method with the same
 * name and parameter types through reflection and invoking it. Failures on the reflective path,
 * including a missing method, are logged and swallowed, so callers see no error.
 */
package com.iflytek.mmp.core.componentsManager;

import com.iflytek.mmp.core.webcore.BrowserCoreListener;
import com.iflytek.util.LogUtil;

import java.lang.reflect.Method;

public class ComponentsCallBack {
	private static final String tag = ComponentsCallBack.class.getSimpleName();
	/**
	 * Set only when the constructor's object is a ComponentsManager; when it is null, every method
	 * takes the reflective branch.
	 */
	private ComponentsManager componentsManager;
	/**
	 * Raw manager object used for the reflective calls; if it is null, getClass throws a
	 * NullPointerException, which the catch blocks log.
	 */
	private Object componentsManagerObj;

	public ComponentsCallBack(Object obj) {
		this.componentsManagerObj = obj;
		if (componentsManagerObj instanceof ComponentsManager) {
			this.componentsManager = (ComponentsManager) componentsManagerObj;
			LogUtil.i(tag, "this components is a static components");
		} else {
			LogUtil.i(tag, "this components is a dynamic components");
		}
	}

	public void addJavascriptInterface(Object object, String name) {
		if (componentsManager != null) {
			this.componentsManager.addJavascriptInterface(object, name);
		} else {
			try {
				// getMethod matches the exact declared parameter types, so the target must declare
				// addJavascriptInterface(Object, String).
				Class[] argsType = new Class[] { Object.class, String.class };
				Method method = componentsManagerObj.getClass().getMethod("addJavascriptInterface", argsType);
				Object[] args = new Object[] { object, name };
				LogUtil.i(tag, "reflect addJavascriptInterface, args[0] is " + args[0]);
				method.invoke(componentsManagerObj, args);
			} catch (Exception e) {
				LogUtil.e(tag, "reflect addJavascriptInterface", e);
			}
		}
	}

	public void addBrowserCoreListener(Object obj) {
		if (componentsManager != null) {
			// The direct path casts the argument, so a non-BrowserCoreListener throws
			// ClassCastException here, outside any try; the reflective path instead looks up
			// addBrowsercoreListener taking Object, with the same lowercase c as the direct call.
			BrowserCoreListener listener = (BrowserCoreListener) obj;
			this.componentsManager.addBrowsercoreListener(listener);
		} else {
			try {
				Class[] argsType = new Class[] { Object.class };
				Method method = componentsManagerObj.getClass().getMethod("addBrowsercoreListener", argsType);
				Object[] args = new Object[] { obj };
				LogUtil.i(tag, "reflect addBrowsercoreListener, args[0] is " + args[0]);
				method.invoke(componentsManagerObj, args);
			} catch (Exception e) {
				LogUtil.e(tag, "reflect addBrowsercoreListener", e);
			}
		}
	}

	public void loadJavaScript(String jsContent) {
		if (componentsManager != null) {
			this.componentsManager.loadJavaScript(jsContent);
		} else {
			try {
				Class[] argsType = new Class[] { String.class };
				Method method = componentsManagerObj.getClass().getMethod("loadJavaScript", argsType);
				Object[] args = new Object[] { jsContent };
				LogUtil.i(tag, "reflect loadJavaScript, args[0] is " + args[0]);
				method.invoke(componentsManagerObj, args);
			} catch (Exception e) {
				LogUtil.e(tag, "reflect loadJavaScript error", e);
			}

		}
	}

	public void loadUrl(String url) {
		if (componentsManager != null) {
			this.componentsManager.loadUrl(url);
		} else {
			try {
				Class[] argsType = new Class[] { String.class };
				Method method = componentsManagerObj.getClass().getMethod("loadUrl", argsType);
				Object[] args = new Object[] { url };
				LogUtil.i(tag, "reflect loadUrl, args[0] is " + args[0]);
				method.invoke(componentsManagerObj, args);
			} catch (Exception e) {
				LogUtil.e(tag, "reflect loadUrl error", e);
			}
		}
	}

	public void goBackOrForward(int steps) {
		if (componentsManager != null) {
			this.componentsManager.goBackOrForward(steps);
		} else {
			try {
				// The lookup uses primitive int.class, so the target must declare an int
				// parameter; invoke unboxes the autoboxed Integer placed in args.
				Class[] argsType = new Class[] { int.class };
				Method method = componentsManagerObj.getClass().getMethod("goBackOrForward", argsType);
				Object[] args = new Object[] { steps };
				LogUtil.i(tag, "reflect goBackOrForward, args[0] is " + args[0]);
				method.invoke(componentsManagerObj, args);
			} catch (Exception e) {
				LogUtil.e(tag, "reflect goBackOrForward error", e);
			}
		}

	}

}
