package com.iflytek.logcollection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * 日志工具
 */
public class LogUtils {

	/**
	 * 去掉文本中的日志分隔符（分号），使其可以作为 "key:value;" 中的值
	 */
	public static String patternFilter(String text) {
		return patternFilter(text, LogConstants.LOG_SPLIT_SYMBOL_VERTICAL);
	}

	/**
	 * 去掉文本中所有的 pattern
	 */
	public static String patternFilter(String text, String pattern) {
		// Null text, or a null or empty pattern, returns the text as it is.
		if (text == null || pattern == null || pattern.length() == 0) {
			return text;
		}
		return text.replace(pattern, "");
	}

	/**
	 * 按分隔符（不是正则表达式）拆分文本；text 为 null 时为 null，空串得到一个空串
	 */
	public static String[] splitString(String text, String separator) {
		if (text == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		int start = 0;
		int index;
		// Empty pieces are kept. Example: "a,,b," split on "," gives "a", "", "b", "".
		while ((index = text.indexOf(separator, start)) >= 0) {
			list.add(text.substring(start, index));
			start = index + separator.length();
		}
		list.add(text.substring(start));
		return list.toArray(new String[list.size()]);
	}

	public static long getFileSizes(File file) {
		// A file that does not exist counts as size 0.
		return file.exists() ? file.length() : 0;
	}

	public static int[] toPrimitive(Integer[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i].intValue();
		}
		return result;
	}

	/**
	 * 把一次上传的总条数按优先级分给各类型：优先级数值小的先分，每类最多分到它已有的条数
	 * 
	 * @param scene 上传场景
	 * @param types 日志类型
	 * @param counts 各类型已有的条数，与 types 一一对应
	 * @param total 一次上传的总条数
	 * @param priority 类型的优先级，没有的类型排在最后
	 * @return 各类型上传的条数，与 types 一一对应
	 */
	public static int[] assignTypeSize(int scene, int[] types, int[] counts, int total,
			final Map<Integer, Integer> priority) {
		int[] result = new int[types.length];
		Integer[] order = new Integer[types.length];
		for (int i = 0; i < types.length; i++) {
			order[i] = Integer.valueOf(i);
		}
		final int[] typeArray = types;
		// Indexes are sorted instead of the types themselves, so result stays aligned with types
		// and counts. Arrays.sort on objects is stable, so types with equal priority keep their
		// input order.
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return getPriority(priority, typeArray[a.intValue()]) - getPriority(priority, typeArray[b.intValue()]);
			}
		});
		int remain = total;
		for (Integer index : order) {
			// Example: with total 50, crash logs holding 30 and speech errors holding 40, crash
			// gets 30, speech errors get 20 and every later type gets 0.
			int size = Math.min(counts[index.intValue()], remain);
			result[index.intValue()] = size;
			remain -= size;
		}
		return result;
	}

	private static int getPriority(Map<Integer, Integer> priority, int type) {
		Integer value = priority == null ? null : priority.get(Integer.valueOf(type));
		// Types missing from the map sort last.
		return value == null ? Integer.MAX_VALUE : value.intValue();
	}
}
