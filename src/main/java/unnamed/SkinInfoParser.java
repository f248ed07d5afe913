/*
 * Builds a SkinInfo from parsed element attributes. initData creates an empty holder,
 * applyAttribute sets one field per recognised attribute and getResult returns the holder.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class SkinInfoParser extends ElementParser
{
	private SkinInfo skinInfo;

	@Override
	protected final void initData()
	{
		this.skinInfo = new SkinInfo();
	}

	@Override
	protected final void preprocess(TreeMap data, TreeMap other)
	{
		
	}
	
	@Override
	protected final boolean applyAttribute(String name, String value)
	{
		// Names match case-insensitively, so "version" and "VERSION" both set skinVersion. VERSION
		// and ENABLE go through SkinUtils parsers, while the other fields are stored as given.
		// Unknown names return false and change nothing.
		if (name.equalsIgnoreCase("NAME"))
        {
            this.skinInfo.skinName = value;
        }
        else if (name.equalsIgnoreCase("ID"))
        {
            this.skinInfo.skinId = value;
        }
        else if (name.equalsIgnoreCase("PATH"))
        {
            this.skinInfo.skinPath = value;
        }
        else if (name.equalsIgnoreCase("VERSION"))
        {
            this.skinInfo.skinVersion = SkinUtils.parseInt(value);
        }
        else if (name.equalsIgnoreCase("ENABLE"))
        {
            this.skinInfo.enabled = SkinUtils.parseBoolean(value);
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
		return this.skinInfo;
	}
}
