/*
 * Key that runs one stored action on release and on commitKey: removing the candidate at
 * pendingIndex or applying pendingEdit, both set through the setters beforehand.
 */
package unnamed;

/**
 * 待执行动作的按键类
 */
public final class PendingActionKey extends TouchStateController {

    private int pendingIndex;
    private ExpressionItem pendingEdit;

    public PendingActionKey(ScrollListener scrolllistener, GestureHost gesturehost, TouchFocusHost touchfocushost) {
        super(scrolllistener, gesturehost, touchfocushost);
    }

    private TextStyleData performPendingAction() {
        TextStyleData keyinfo = getCurrentKeyInfo();
        int k;
        if (inputData != null)
            k = 0xff & inputData.getOffsetY();
        else
            k = 1;
        // The low byte of the input data's y offset selects the action: 50 removes the candidate,
        // while any other value, or no input data (taken as 1), applies the edit.
        if (k == 50)
            keyEmitter.removeCandidate(pendingIndex);
        else
            keyEmitter.setEditAction(pendingEdit);
        return keyinfo;
    }

    @Override
    public final void onUp() {
        super.onUp();
        performPendingAction();
    }

    public final void setPendingIndex(int i) {
        pendingIndex = i;
    }

    public final void setPendingEdit(ExpressionItem expressionitem) {
        pendingEdit = expressionitem;
    }

    @Override
    public final void commitKey() {
        performPendingAction();
    }
}
