/*
 * Describes one plugin as cache data: its id, file path, type, version, enable state and two
 * further integer attributes. The three constants are the values enableState takes, and isEnable
 * reports true only for PLUGIN_ENABLE.
 */
package com.iflytek.cache.entity;

/**
 * Plugin data entity class.
 *
 */
public class PluginData extends CacheData
{
	public static final int PLUGIN_UNENABLE_NOFILE = 0;
	
	public static final int PLUGIN_UNENABLE_FILE = 1;
	
	public static final int PLUGIN_ENABLE = 2;
	
	private String pluginId;
	
	private String path;
	
	private int pluginType;
	
	private float version;
	
	private int enableState;
	
	private int supportLauncher;
	
	private int minAppVersion;
	
	public PluginData()
	{
		
	}
	
	/**
	 * The int version is widened to the float field. The shorter constructors pass 0 for version
	 * and enable state, so a plugin built with them starts as PLUGIN_UNENABLE_NOFILE.
	 */
	public PluginData(String pluginId, String path, int pluginType, int version, int enableState)
	{
		this.pluginId = pluginId;
		this.path = path;
		this.pluginType = pluginType;
		this.version = version;
		this.enableState = enableState;
	}
	
	public PluginData(String pluginId, String path, int pluginType)
	{
		this(pluginId, path, pluginType, 0, 0);
	}
	
	public PluginData(String pluginId, String path, int pluginType, int version)
	{
		this(pluginId, path, pluginType, version, 0);
	}
	
	public void setPluginId(String pluginId)
	{
		this.pluginId = pluginId;
	}
	
	public String getPluginId()
	{
		return pluginId;
	}
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public void setPluginType(int pluginType)
	{
		this.pluginType = pluginType;
	}
	
	public int getPluginType()
	{
		return pluginType;
	}
	
	public float getVersion()
	{
		return version;
	}
	
	public void setVersion(float version)
	{
		this.version = version;
	}
	
	public int getEnableState()
	{
		return enableState;
	}
	
	public void setEnableState(int enableState)
	{
		this.enableState = enableState;
	}
	
	/**
	 * Returns the raw int despite the is prefix. No constructor sets it, so it is 0 until
	 * setSupportLauncher runs.
	 */
	public int isSupportLauncher()
	{
		return supportLauncher;
	}
	
	public void setSupportLauncher(int supportLauncher)
	{
		this.supportLauncher = supportLauncher;
	}
	
	public int getMinAppVersion()
	{
		return minAppVersion;
	}
	
	public void setMinAppVersion(int minAppVersion)
	{
		this.minAppVersion = minAppVersion;
	}
	
	public boolean isEnable()
	{
		// Example: an enableState of 1, PLUGIN_UNENABLE_FILE, gives false, and 2 gives true.
		return this.enableState == PLUGIN_ENABLE;
	}
}
