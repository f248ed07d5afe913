/*
 * Holds a list of mode states built from a text spec and answers collection queries over them.
 * parse splits the spec on ',' and hands each item to parseSpec, which builds a single state, a
 * '(a;b)' list, a '~' expansion over the values of one type, or '|' groups that crossProduct
 * combines into states setting several types at once. Once the list is filled, contains tests
 * whether any member is a subset of a given state, addAll uses that test to skip covered states,
 * and merge builds one state from the types all members agree on.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModeStateGroup implements ModeStateCollection {

	/**
	 * Null until filled by the array constructor, addAll, parse or copy; while it is null,
	 * contains returns true and toArray, copy and merge return null.
	 */
	private ArrayList states;

	private static final char G_SIGN = '|';
	private static final char ITEM_SIGN = ',';
	private static final String SEG_SIGN = "(";
	private static final String SEG_SIGN_E = ")";
	private static final char SEG_SIGN_IN = ';';
	private static final char INFO_SIGN = '_';

	public ModeStateGroup() {
		super();
	}

	public ModeStateGroup(ModeState[] modeStates) {
		this.states = new ArrayList();
		for (ModeState state : modeStates) {
			this.states.add(state);
		}
	}

	@Override
	public final void addAll(ModeStateCollection collection) {
		if (collection != null) {
			ModeState[] incomingStates = collection.toArray();
			if (incomingStates != null && incomingStates.length != 0) {
				// The list must exist before the loop, because contains returns true on a null
				// list and would drop every incoming state.
				if (this.states == null) {
					this.states = new ArrayList();
				}
				for (ModeState state : incomingStates) {
					// Skips a state when some member is already a subset of it, e.g. a member
					// setting only type 1 to 1 covers an incoming state with type 1 at 1 and type
					// 2 at 3.
					if (!contains(state)) {
						this.states.add(state);
					}
				}
			}
		}
	}

	@Override
	public final ModeStateCollection copy() {
		ModeStateGroup copy = null;
		if (this.states != null) {
			copy = new ModeStateGroup();
			// ArrayList.clone is shallow, so both groups share the same ModeState objects.
			copy.states = (ArrayList) this.states.clone();
		}
		return copy;
	}

	@Override
	public final ModeState merge() {
		ModeState result = null;
		if (this.states != null && !this.states.isEmpty()) {
			result = new ModeStateImpl();
			for (InputModeType type : InputModeType.values()) {
				// -1 marks that no value has been read yet and -2 marks a disagreement; for
				// example, values 1 and 1 give 1, while 3 and 4 give -2 and leave that type at 0
				// in the result.
				byte state = -1;
				for (ModeState state2 : (ArrayList<ModeState>) this.states) {
					if (state == -1) {
						state = state2.getState(type);
					} else if (state != state2.getState(type)) {
						state = -2;
						break;
					}
				}
				if (state >= 0) {
					result.setState(state, type);
				}
			}
		}
		return result;
	}

	@Override
	public final boolean parse(String spec) {
		String[] items = SkinUtils.splitEscaped(spec,ITEM_SIGN);
		this.states = new ArrayList();
		// Each ',' item may yield several states, and their lists are appended in order.
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			states.addAll(parseSpec(item));
		}
		return true;
	}

	private static ArrayList parseSpec(String spec) {
		ArrayList<ModeState> result = null;
		// Item names are a one-character prefix, a 1-based type number, '_' and a value, such as
		// S2_3 for value 3 of the second type.
		if (!spec.contains("|")) {
			boolean isPrefix = spec.startsWith("~");
			boolean hasSegment = spec.contains(SEG_SIGN)
					&& spec.contains(SEG_SIGN_E);
			result = new ArrayList<ModeState>();
			if (!isPrefix && !hasSegment) {
				ModeState state = parseState(spec);
				result.add(state);
			} else if (!isPrefix && hasSegment) {
				Pattern pattern = Pattern.compile("\\((.*?)\\)");
				Matcher ma = pattern.matcher(spec);
				String group = null;
				if (ma.find()) {
					group = ma.group(1);
				}
				String[] items = SkinUtils.splitEscaped(group,
						SEG_SIGN_IN);
				for (String item : items) {
					ModeState state = parseState(item);
					result.add(state);
				}
			} else if (isPrefix && !hasSegment) {
				// '~S2_1' expands to every value of type 2 except 1.
				String main = spec.substring(1);
				ArrayList<ModeState> list = expandStates(main);
				result.addAll(list);
			} else if (isPrefix && hasSegment) {
				String main = spec.substring(1);
				Pattern pattern = Pattern.compile("\\((.*?)\\)");
				Matcher ma = pattern.matcher(main);
				String segment = null;
				if (ma.find()) {
					segment = ma.group(1);
				}
				String[] items = SkinUtils.splitEscaped(segment,
						SEG_SIGN_IN);
				// In '~(S2_1;S2_3)' the first name is expanded and later names are removed from
				// the result; remove relies on ModeStateImpl.equals, so with four slots this
				// leaves values 4 and 2.
				if (items.length == 1) {
					ArrayList<ModeState> list = expandStates(items[0]);
					result.addAll(list);
				} else {
					ArrayList<ModeState> list = expandStates(items[0]);
					result.addAll(list);
					for (int i = 1; i < items.length; i++) {
						ModeState state = parseState(items[i]);
						result.remove(state);
					}
				}
			}
		} else {
			ArrayList<ModeState> states = new ArrayList<ModeState>();
			// For 'S1_1|~S2_1' each group becomes a list of names, and crossProduct joins them
			// into strings such as 'S1_1|S2_4'.
			String[] groups = SkinUtils.splitEscaped(spec, G_SIGN);
			ArrayList<String> today = null;
			for (int i = 0; i < groups.length; i++) {
				ArrayList<String> specs = parseNames(groups[i]);
				ArrayList<String> resultSpec = crossProduct(today, specs);
				today = resultSpec;
			}
			if (today != null && !today.isEmpty()) {
				for (String config : today) {
					// Each joined string is split again, and all of its names are set on one
					// state.
					String[] items = SkinUtils.splitEscaped(config,
							G_SIGN);
					ModeState state = new ModeStateImpl();
					for (String item : items) {
						String main = item.substring(1);
						String[] group = SkinUtils.splitEscaped(main,
								INFO_SIGN);
						int index = Integer.decode(group[0]).intValue() - 1;
						int maxLength = InputModeType.getCount();
						// Type numbers outside 1..getCount are skipped, leaving that type unset.
						if (index >= 0 && index < maxLength) {
							byte action = Byte.decode(group[1]).byteValue();
							InputModeType type = InputModeType.values()[index];
							state.setState(action, type);
						}
					}
					states.add(state);
				}
				result = states;
			}
		}
		return result;
	}

	/**
	 * Joins every name of a with every name of b by '|', with a's order outermost; when a is null,
	 * b itself is returned so the first group seeds the product, e.g. [x, y] and [z] give [x|z,
	 * y|z].
	 */
	private static ArrayList crossProduct(ArrayList a, ArrayList b) {
		ArrayList result = b;
		if (a != null) {
			result = new ArrayList();
			for (String item : (ArrayList<String>) a) {
				for (String inner : (ArrayList<String>) b) {
					String entry = item + G_SIGN + inner;
					result.add(entry);
				}
			}
		}
		return result;
	}

	/**
	 * Mirrors parseSpec's four forms but returns name strings instead of states, so '|' groups can
	 * be combined before parsing; removal here compares strings exactly.
	 */
	private static ArrayList parseNames(String group) {
		ArrayList<String> result = null;
		boolean isPrefix = group.startsWith("~");
		boolean hasSegment = group.contains(SEG_SIGN)
				&& group.contains(SEG_SIGN_E);
		result = new ArrayList<String>();
		if (!isPrefix && !hasSegment) {
			result.add(group);
		} else if (!isPrefix && hasSegment) {
			Pattern pattern = Pattern.compile("\\((.*?)\\)");
			Matcher ma = pattern.matcher(group);
			String segment = null;
			if (ma.find()) {
				segment = ma.group(1);
			}
			String[] items = SkinUtils.splitEscaped(segment,
					SEG_SIGN_IN);
			for (String str : items) {
				result.add(str);
			}
		} else if (isPrefix && !hasSegment) {
			String main = group.substring(1);
			ArrayList<String> list = expandNames(main);
			result.addAll(list);
		} else if (isPrefix && hasSegment) {
			Pattern pattern = Pattern.compile("\\((.*?)\\)");
			Matcher ma = pattern.matcher(group);
			String segment = null;
			if (ma.find()) {
				segment = ma.group(1);
			}
			String[] items = SkinUtils.splitEscaped(segment,
					SEG_SIGN_IN);

			if (items.length == 1) {
				ArrayList<String> list = expandNames(items[0]);
				result.addAll(list);
			} else {
				ArrayList<String> list = expandNames(items[0]);
				result.addAll(list);
				for (int i = 1; i < items.length; i++) {
					String str = items[i];
					result.remove(str);
				}
			}
		}
		return result;
	}

	private static ArrayList expandStates(String main) {
		ArrayList<ModeState> list = new ArrayList<ModeState>();
		// The main string must be prefix + type _ excluded value. Values run from getSlotCount
		// down to 1 inclusive, skipping the excluded one.
		String[] substrs = SkinUtils.splitEscaped(main.substring(1),
				INFO_SIGN);
		final int ignored = Integer.decode(substrs[1]).intValue();
		int index = Integer.decode(substrs[0]).intValue() - 1;
		// getSlotCount gives the number of values for the type, and the loop builds one state per
		// value, highest first.
		int max = InputModeType.getSlotCount(index);
		for (int i = max; i > 0; i--) {
			if (i == ignored) {
				continue;
			}
			ModeState state = new ModeStateImpl();
			final int len = InputModeType.getCount();
			if (index >= 0 && index < len) {
				byte act = (byte) i;
				InputModeType type = InputModeType.values()[index];
				state.setState(act, type);
				list.add(state);
			}
		}
		return list;
	}

	private static ArrayList expandNames(String main) {
		ArrayList<String> list = new ArrayList<String>();
		String[] substrs = SkinUtils.splitEscaped(main.substring(1),
				INFO_SIGN);
		// Parses the same way as expandStates, but emits names in the S<type>_<value> form that
		// parseNames and the '|' branch expect.
		final int ignored = Integer.decode(substrs[1]).intValue();
		int index = Integer.decode(substrs[0]).intValue() - 1;
		int max = InputModeType.getSlotCount(index);
		for (int i = max; i > 0; i--) {
			if (i != ignored) {
				// names use the 1-based type number, like the input spec
				String segment = "S" + (index + 1) + "_" + i;
				list.add(segment);
			}
		}
		return list;
	}

	/**
	 * Builds a state with one type set; an out-of-range type number yields an empty state rather
	 * than an error.
	 */
	private static ModeState parseState(String name) {
		final ModeState result = new ModeStateImpl();
		final String[] substrs = SkinUtils.splitEscaped(
				name.substring(1), INFO_SIGN);
		int index = Integer.decode(substrs[0]).intValue() - 1;
		int maxLength = InputModeType.getCount();
		if (index >= 0 && index < maxLength) {
			byte act = Byte.decode(substrs[1]).byteValue();
			InputModeType type = InputModeType.values()[index];
			result.setState(act, type);
		}
		return result;
	}

	@Override
	public final boolean contains(ModeState state) {
		// A null list or a null argument counts as contained.
		if (this.states == null || state == null) {
			return true;
		}
		for (ModeState innerState : (ArrayList<ModeState>) this.states) {
			if (innerState.isSubsetOf(state)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final ModeState[] toArray() {
		ModeState[] stateArray = null;
		if (this.states == null) {
			return stateArray;
		}
		stateArray = new ModeState[this.states.size()];
		for (int i = 0; i < this.states.size(); i++) {
			ModeState state = (ModeState) this.states.get(i);
			stateArray[i] = state;
		}
		return stateArray;
	}

	@Override
	public final String toString() {
		String str = "is empty";
		if (this.states == null || this.states.isEmpty()) {
			return str;
		}

		StringBuffer sb = new StringBuffer();

		for (ModeState state : (ArrayList<ModeState>) this.states) {
			sb.append(state.toString());
			// Leaves a trailing ',' after the last state.
			sb.append(ITEM_SIGN);
		}

		str = sb.toString();
		return str;
	}
}
