package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

/**
 * helper class for style data query
 * 
 */
public final class StyleDataFinder {
	/**
	 * method to find StyleData, falling back from state 8 to 4, 2 and 1
	 * 
	 * @param dataMap
	 *            StyleData group
	 * @param stateCode
	 *            key
	 * @return the corresponding StyleData
	 */
	public static StyleData findStyleData(final SparseArray dataMap,
			final int stateCode) {
		StyleData backupData = null;
		int keyIndex = stateCode;
		do {
			backupData = (StyleData) dataMap.get(keyIndex);
			if (backupData != null) {
				break;
			} else if (keyIndex == 1) {
				break;
			} else if (keyIndex == 8) {
				keyIndex = 4;
			} else if (keyIndex == 4) {
				keyIndex = 2;
			} else {
				keyIndex = 1;
			}
		} while (true);
		return backupData;
	}
}
