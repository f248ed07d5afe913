/*
 * Plain holder for one skin's path, name, id, version and enabled flag.
 */
package unnamed;

public final class SkinInfo
{
	public String skinPath;
	public String skinName;
	public String skinId;
	public int skinVersion;
	public boolean enabled;
}
