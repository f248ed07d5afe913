/*
 * Tracks a focus group and two key views for the keyboard's touch handling. focusedView is set by
 * addTouchView and dropped by clearFocus, while touchView is set by removeTouchView and dropped by
 * restoreFocus. For views of key type 101 it tells scrollController to enable the key on add and
 * disable it on remove, and to show the tip bar when either view is cleared. Touch mode is fixed
 * to Only_Touch.
 */
package com.iflytek.inputmethod.newui.control.impl;

import unnamed.ContainerArea;
import unnamed.KeyboardViewCallback;
import unnamed.LayoutArea;
import unnamed.TouchFocusHost;
import unnamed.TouchStateController;

public final class ViewFocusManager implements TouchFocusHost {
    public LayoutArea focusGroup;
    public LayoutArea focusedView;
    public KeyboardViewCallback scrollController;
    private LayoutArea touchView;

    /**
     * How the keyboard takes input: Only_Touch is touch alone, with no key focus to move.
     */
    public enum TouchMode {
        Only_Touch
    }

    @Override
    public final void clearFocus() {
        if (focusedView != null ) {
            // Casts the focused view to TouchStateController to read its key type, so any view
            // stored here must be one.
            if (scrollController != null && ((TouchStateController) focusedView).getKeyType() == 101) {
                scrollController.showTipBar();
            }
            focusedView = null;
        }
    }

    @Override
    public final void addTouchView(final LayoutArea view) {
        // Passing the current view again does nothing; on a change, the old view's state is
        // cleared before it is replaced.
        if (focusedView != view) {
            if (this.focusedView != null) {
                this.focusedView.clearState();
            }
            this.focusedView = view;
            if (scrollController != null && view != null
                    && ((TouchStateController) view).getKeyType() == 101) {
                scrollController.setKeyEnabled(((TouchStateController) view).getKeyIndex(), true);
            }
        }
    }

    public final boolean clickItem(final int index) {
        // A group is used only while a focused view exists. index selects among focusGroup's
        // children, and a missing child returns false without committing anything.
        ContainerArea group = (ContainerArea) ((this.focusedView != null ) ? this.focusGroup : null);
        if (group != null) {
            final TouchStateController touchState = group.getChildAt(index);
            if (touchState != null) {
                touchState.commitKey();
                return true;
            }
        }
        return false;
    }

    @Override
    public final LayoutArea getFocusedView() {
        // The focused view is reported only while a focus group is set, so this returns null
        // before setTouchView.
        return (this.focusGroup != null ) ? this.focusedView : null;
    }

    @Override
    public final void setTouchView(final LayoutArea group) {
        if (this.focusGroup != group) {
            this.focusGroup = group;
        }
    }

    @Override
    public final TouchMode getTouchMode() {
        return TouchMode.Only_Touch;
    }

    @Override
    public final void removeTouchView(final LayoutArea view) {
        // Records the view as touchView rather than clearing anything. A null view just resets it,
        // and the same view twice does nothing.
        if (this.touchView != view) {
            this.touchView = view;
            if (this.scrollController != null) {
                if (view != null ) {
                    final TouchStateController touchState = (TouchStateController) view;
                    if (touchState.getKeyType() == 101) {
                        this.scrollController.setKeyEnabled(touchState.getKeyIndex(), false);
                    }
                }
            }
        }
    }

    @Override
    public final void restoreFocus() {
        // Returns nothing to do when touchView is null; otherwise the tip bar is shown for key
        // type 101 before it is dropped.
        if (touchView != null) {
            if (scrollController != null && ((TouchStateController) touchView).getKeyType() == 101) {
                scrollController.showTipBar();
            }
            touchView = null;
        }
    }
}
