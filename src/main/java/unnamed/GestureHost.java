/*
 * Joins fourteen host interfaces into the one type GestureController holds as host.
 */
package unnamed;

public interface GestureHost extends TextInputSource, EditableSource, KeyboardSource, KeyTouchCallback, CandidateHost, RangeSource, HcrHost, InputController, MenuController, TrackingState, ModeSource, LayoutState, SizeProvider, ListenerRegistry {
}
