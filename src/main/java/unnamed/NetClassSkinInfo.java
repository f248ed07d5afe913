/*
 * Holds one network skin category entry, copied from a NetworkClassSkinItem, with an update mark
 * computed against cached class data.
 */
package unnamed;

import com.iflytek.business.operation.entity.NetworkClassSkinItem;
import com.iflytek.cache.entity.ThemeClassData;

/**
 * 网络类别皮肤
 */
public final class NetClassSkinInfo
{

	public long netId;//网络ID
	public String resId;//皮肤串ID
	public String className;
	private int classType;//类别类型
	public String classNameAlt;//类别名称
	private String skinDesc;//皮肤描述
	public String preUrl;//预览图片的URL
	public boolean hasUpdate;//是否存在更新

	public NetClassSkinInfo()
	{
	}//end NetClassSkinInfo

	public NetClassSkinInfo(final NetworkClassSkinItem netInfo, final ThemeClassData classInfo)
	{
		netId = netInfo.getNetId();
		classType = netInfo.getClassType();
		classNameAlt = netInfo.getClassName();
		skinDesc = netInfo.getSkinDesc();
		preUrl = netInfo.getPreUrl();
		resId = netInfo.getResId();
		// True only when cached class data exists and the network item's update time is later;
		// with no cached data it stays false.
		hasUpdate = (classInfo != null && netInfo.getUpTime() > classInfo.getUpTime());
	}//end construtor

}//end NetClassSkinInfo
