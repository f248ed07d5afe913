/*
 * Builds a PluginInterface from parsed element attributes. initData creates a fresh object,
 * applyAttribute fills it and getResult hands it back, so initData must run before any attribute
 * is applied.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;

import java.util.TreeMap;

public final class PluginInterfaceParser extends ElementParser
{
	private PluginInterface pluginInterface;

	@Override
	protected final void initData()
	{
		this.pluginInterface = new PluginInterface();
	}

	@Override
	protected final void preprocess(TreeMap data, TreeMap other)
	{
		
	}
	
	@Override
	protected final boolean applyAttribute(String name, String value)
	{
		if (name.equalsIgnoreCase("CLASSPATH"))
        {
            this.pluginInterface.setInterfaceName(value);
        }
        else if (name.equalsIgnoreCase("TYPE"))
        {
            this.pluginInterface.setInterfaceId(SkinUtils.parseInt(value));
        }
        else
        {
            return false;
        }
        return true;
	}
	
	@Override
	protected final void initHelper()
	{
		
	}
	
	@Override
	protected final Object getResult()
	{
		return this.pluginInterface;
	}
}
