/*
 * Describes one theme resource set and picks, for the current screen, the resource directory that
 * fits it best. Setters fill in the descriptive strings, the resolution string and the candidate
 * directories. resolveDirs then derives screenDir, widthRatio, matchedDir, matchedRatio and two
 * scale factors from these and the absolute screen size. getScreenDir, getMatchedDir and
 * getScaleFactor call resolveDirs when their value is still unset, and resolveDirs is synchronized
 * on the instance.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DebugLog;

public class ResDirInfo
{
	/**
	 * Both factors stay at -1 when no directory was matched, so each such call runs resolveDirs
	 * again.
	 */
	public final float getScaleFactor (final boolean baseKeyboardType) {
		if (baseKeyboardType) {
			if (scaleHigh < 0f) resolveDirs ();
			return scaleHigh;
		}
		if (scaleLow < 0f) resolveDirs ();
		return scaleLow;
	}

	public final String getOwner () {
		return owner;
	}

	public final void setScale (final float scale) {
		this.version = scale;
	}

	public final void setOwner (final String string) {
		owner = string;
	}

	public final void setResDirs (final String [] resDirs) {
		this.resDirs = resDirs;
	}

	/**
	 * True only for a non-null ThemeData whose owner, name, xlargeDir and resolution are all set,
	 * whose layoutTag equals this one ignoring case, and whose version equals the float stored
	 * through setScale.
	 */
	public final boolean matches (final ThemeData themeData) {
		return themeData == null ? false : (themeData.owner == null || themeData.name == null || themeData.xlargeDir == null || themeData.resolution == null) ? false
				: !(themeData.layoutTag == null || !themeData.layoutTag.equalsIgnoreCase (layoutTag) || themeData.version != version) ? true
						: false;
	}

	public final String getName () {
		return name;
	}

	public final void setName (final String name) {
		this.name = name;
	}

	public final void setEnabled (final boolean enabled) {
		this.enabled = enabled;
	}

	public final String getDensityDir () {
		return densityDir;
	}

	public final void setDensityDir (final String densityDir) {
		this.densityDir = densityDir;
	}

	public final String getSizeDir () {
		return sizeDir;
	}

	public final void setSizeDir (final String sizeDir) {
		this.sizeDir = sizeDir;
	}

	public final float getScale () {
		return version;
	}

	public final void setLayoutTag (final String layoutTag) {
		this.layoutTag = layoutTag;
	}

	public final String getLayoutTag () {
		return layoutTag;
	}

	public final void setXlargeDir (final String largeDir) {
		xlargeDir = largeDir;
	}

	public final String getLargeDir () {
		return largeDir;
	}

	public final void setLargeDir (final String xlargeDir) {
		largeDir = xlargeDir;
	}

	public String getThemeDir () {
		return themeDir;
	}

	public void setThemeDir (final String themeDir) {
		this.themeDir = themeDir;
	}

	public final String getScreenDir () {
		if (screenDir == null) resolveDirs ();
		return screenDir;
	}

	public final void setResolution (final String resolution) {
		this.resolution = resolution;
	}

	public final String getPathTag () {
		return pathTag;
	}

	public final void setPathTag (final String pathTag) {
		this.pathTag = pathTag;
	}

	public final String getMatchedDir () {
		if (matchedDir == null) resolveDirs ();
		return matchedDir;
	}

	/**
	 * Checks the same four fields that matches requires on the ThemeData side.
	 */
	public final boolean isIncomplete () {
		return owner == null || name == null || xlargeDir == null || resolution == null;
	}

	/**
	 * Computes the screen directory and ratio from the resolution, and picks the
	 * resource directory whose size is closest to the screen.
	 */
	public final synchronized void resolveDirs () {
		final ImeEnvironment environment = ImeEnvironment.clearProxySettings ();
		final int screenWidth = environment.getAbsScreenWidth ();
		final int screenHeight = environment.getAbsScreenHeight ();
		if (resolution != null) {
			// The resolution is sorted into short and long sides, so "800x480" and "480x800" both
			// give screenDir "480", and widthRatio is the smaller of screenWidth/480 and
			// screenHeight/800.
			final int[] intArray = SkinUtils.splitToIntArray (resolution, 'x');
			if (intArray.length >= 2) {
				int temp = intArray[0];
				int temp2 = intArray[1];
				final int shorter = temp < temp2 ? temp : temp2;
				temp2 = (temp = temp >= temp2 ? temp : temp2);
				temp = shorter;
				screenDir = String.valueOf (temp);
				widthRatio = Math.min ((float) screenWidth / temp, (float) screenHeight / temp2);
			} else if (intArray.length == 1) {
				widthRatio = (float) screenWidth / intArray[0];
			}
		}
		if (resDirs != null && resDirs.length != 0) {
			final int count = resDirs.length;
			int matchedShort = -1;
			int matchedLong = -1;
			float matchedDiff = Float.MAX_VALUE;
			int dirIndex = 0;
			while (dirIndex < count) {
				// Each entry is expected to hold two numbers separated by 'x'; the sides are
				// sorted so short is compared with the screen width and long with the screen
				// height.
				final int[] intArray = SkinUtils.splitToIntArray (resDirs[dirIndex], 'x');
				int shortSide;
				int longSide;
				if (intArray[0] > intArray[1]) {
					shortSide = intArray[1];
					longSide = intArray[0];
				} else {
					shortSide = intArray[0];
					longSide = intArray[1];
				}
				// The larger relative error of the two sides is kept, with the width error winning
				// ties. For a 480x800 screen, "720x1280" gives 0.5 and 0.6, so 0.6.
				final float widthDiff = (float) shortSide / screenWidth - 1.0f;
				float diff = (float) longSide / screenHeight - 1.0f;
				if (!(Math.abs (diff) > Math.abs (widthDiff))) {
					diff = widthDiff;
				}
				// on the same side of the screen size the closer one wins; when switching
				// sides a larger directory may be up to 0.2 worse, a smaller one must be 0.2 better
				if (diff > 0.0f && matchedDiff > 0.0f || diff < 0.0f && matchedDiff < 0.0f) {
					if (!(Math.abs (diff) < Math.abs (matchedDiff))) {
						diff = matchedDiff;
						shortSide = matchedShort;
						longSide = matchedLong;
					}
				} else if (diff > 0.0f) {
					if (!(Math.abs (diff) < Math.abs (matchedDiff) + 0.2f)) {
						diff = matchedDiff;
						shortSide = matchedShort;
						longSide = matchedLong;
					}
				} else if (!(Math.abs (diff) + 0.2f < Math.abs (matchedDiff))) {
					diff = matchedDiff;
					shortSide = matchedShort;
					longSide = matchedLong;
				}
				dirIndex ++ ;
				// Both the kept and the rejected cases write back here, so the matched values
				// always hold the best entry so far.
				matchedShort = shortSide;
				matchedLong = longSide;
				matchedDiff = diff;
			}
			if (matchedShort > 0 && matchedLong > 0) {
				matchedDir = String.valueOf (matchedShort);
				// The ratio averages both axes and snaps to 1 within 0.05. A 480x800 screen
				// matched to "480x854" gives (1 + 0.937) / 2, about 0.968, which becomes 1.0.
				matchedRatio = ((float) screenWidth / matchedShort + (float) screenHeight / matchedLong) / 2.0f;
				if (Math.abs (matchedRatio - 1.0f) < 0.05f) matchedRatio = 1.0f;
				if (DebugLog.isDebugLogging ()) DebugLog.d ("BaseInfo", "Name : " + name
						+ " , MatchedResDir : " + matchedDir + " , MatchedRatio : " + matchedRatio);
				// aspect compares the directory's long/short ratio with the screen's; scaleLow
				// raises it to 0.8 and scaleHigh raises its inverse to 0.2.
				final float aspect = (float) matchedLong / matchedShort / ((float) screenHeight / screenWidth);
				scaleLow = (float) Math.pow (aspect, 0.8);
				scaleHigh = (float) Math.pow (1.0f / aspect, 0.2);
			}
		} else {
			// Without candidate directories, the screen values computed above stand in for the
			// match; they stay null and -1 if the resolution was not set.
			matchedDir = screenDir;
			matchedRatio = widthRatio;
		}
	}

	public boolean isAndroid () {
		// owner must be set before this is called.
		return owner.equalsIgnoreCase ("android");
	}

	public final boolean isEnabled () {
		return enabled;
	}

	public float	widthRatio				= -1.0f;

	public float	matchedRatio			= -1.0f;

	public int		index;

	protected String[]				resDirs;

	protected String				matchedDir;

	protected String				themeDir;

	protected String				screenDir;

	protected String				owner;

	protected String				name;

	protected String				pathTag;

	protected String				resolution;

	protected String				xlargeDir;

	protected String				largeDir;

	protected String				layoutTag;

	protected float					version;

	private float					scaleLow				= -1.0f;

	private float					scaleHigh				= -1.0f;

	protected String				sizeDir;

	protected String				densityDir;

	protected boolean				enabled;
}
