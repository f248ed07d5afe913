/*
 * Base skin-menu parser that stores the common attributes in protected fields for subclasses.
 * applyAttribute matches each attribute name case-insensitively and splits list values on commas.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * 菜单配置解析器基类。
 * <p>
 * 继承自 {@link ElementParser}，提供按键名称、图片、版本号等通用属性的解析。
 */
public abstract class SkinConfigBase extends ElementParser {

	protected float version; //配置版本号。
	protected String resolution; //分辨率。
	protected String[] titles; //按键的名称。
	protected int[] keyCodes; //按键编码。
	protected String[] images; //绘制图片的路径。
	protected boolean[] enables; //各个元素是否可用。
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean applyAttribute(String name, String value) {
		// Names that match no branch are ignored, and true is returned for every name; a repeated
		// attribute overwrites the earlier value.
		if (name.equalsIgnoreCase("TITLE")) {
			this.titles = SkinUtils.splitEscaped(value, ',');
		} else if (name.equalsIgnoreCase("KEYCODE")) {
			this.keyCodes = SkinUtils.splitToIntArray(value, ',');
		} else if (name.equalsIgnoreCase("IMAGE")) {
			this.images = SkinUtils.splitEscaped(value, ',');
		} else if (name.equalsIgnoreCase("ENABLE")) {
			// ENABLE is passed whole to splitToBooleanArray, with no separator given here.
			this.enables = SkinUtils.splitToBooleanArray(value);
		} else if (name.equalsIgnoreCase("VERSION")) {
			this.version = SkinUtils.parseFloat(value);
		} else if (name.equalsIgnoreCase("RESOLUTION")) {
			this.resolution = value;
		}
		return true;
	}

}
