package com.iflytek.business.operation.entity.log;

import java.util.Map;
import java.util.TreeMap;

/**
 * 一天的使用统计：统计项编号与累计值
 */
public class ImeStatisticsLog extends BaseLog {

	private TreeMap<String, Integer> mKeyMap = new TreeMap<String, Integer>();

	/**
	 * 累加一项
	 */
	public void updateKeyMap(String key, int value) {
		Integer old = mKeyMap.get(key);
		// Sums per key. For example, ("a", 3) then ("a", 2) leaves a -> 5.
		mKeyMap.put(key, Integer.valueOf(old == null ? value : old.intValue() + value));
	}

	/**
	 * 累加另一份统计
	 */
	public void updateKeyMap(Map<String, Integer> keyMap) {
		for (Map.Entry<String, Integer> entry : keyMap.entrySet()) {
			updateKeyMap(entry.getKey(), entry.getValue().intValue());
		}
	}

	public TreeMap<String, Integer> getKeyMap() {
		return mKeyMap;
	}

	public void clear() {
		mKeyMap.clear();
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Integer> entry : mKeyMap.entrySet()) {
			// TreeMap keeps keys sorted, so {b=1, a=5} is written as "a:5;b:1;", which
			// reverseString reads back.
			builder.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
		}
		return builder.toString();
	}

	@Override
	public TreeMap<String, String> reverseString(String log) {
		TreeMap<String, String> map = super.reverseString(log);
		mKeyMap.clear();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			try {
				// Non-integer values are dropped.
				mKeyMap.put(entry.getKey(), Integer.valueOf(entry.getValue()));
			} catch (NumberFormatException e) {
			}
		}
		return map;
	}

	@Override
	public ImeStatisticsLog clone() {
		ImeStatisticsLog log = (ImeStatisticsLog) super.clone();
		// A new map, so the clone's counts change independently of this log.
		log.mKeyMap = new TreeMap<String, Integer>(mKeyMap);
		return log;
	}
}
