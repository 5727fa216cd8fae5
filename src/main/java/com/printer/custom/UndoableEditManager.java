/*
 * Wraps a Swing UndoManager with undo and redo actions that key bindings and widgets can share.
 * Edits posted through postEidht pass through UndoableEditSupport into the manager, and each
 * change to the history re-fires the enabled property of both actions so bound widgets refresh.
 * The actions are created lazily by getUndoAction and getRedoAction, but fireActionPropertyChange
 * uses the fields directly. Those getters, or injectAction, must therefore run before any edit is
 * posted or cleared, or a NullPointerException follows.
 */
package com.printer.custom;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public class UndoableEditManager {
    /**
     * 侦听器操作对象.
     */
    protected UndoableEditSupport undoSupport = new UndoableEditSupport();

    /**
     * Support for property change listeners of this manager.
     */
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
            this);

    /**
     * 撤销管理器.
     */
    protected UndoManager undoManager = new UndoManager();

    protected UndoEditAction undoAction;

    protected RedoEditAction redoAction;

    public static final KeyStroke UNDO = KeyStroke.getKeyStroke("control Z"); // 按住Ctrl+Z键的操作

    public static final KeyStroke REDO = KeyStroke.getKeyStroke("control T");// 按住Ctrl+T键的操作

    /**
     * 构造方法, 将撤销管理器注册为编辑侦听器.
     */
    public UndoableEditManager() {
        // Registering the UndoManager as listener is what makes postEdit calls land in its
        // history.
        undoSupport.addUndoableEditListener(undoManager);
    }

    // 将撤销和重做动作绑定到组件
    public void injectAction(JComponent component) {
        // The no-argument input map applies only while the component has focus, and the string
        // keys undo and redo link each keystroke to its action.
        InputMap ip = component.getInputMap();
        ActionMap ap = component.getActionMap();

        ap.put("undo", getUndoAction());
        ip.put(UNDO, "undo");

        ap.put("redo", getRedoAction());
        ip.put(REDO, "redo");
    }

    /**
     * Adds a PropertyChangeListener for a specific property. The listener will
     * be invoked only when a call on firePropertyChange names that specific
     * property.
     */
    public void addPropertyChangeListener(String propertyName,
            PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Adds a PropertyChangeListener.
     */
    public void addPropertyChangeListener(
            PropertyChangeListener propertyChangeListener) {
        propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }

    /**
     * Clears the whole history, then refreshes both actions so bound widgets disable.
     */
    public void removeAllEdit() {
        undoManager.discardAllEdits();
        fireActionPropertyChange();
    }

    /**
     * For example, posting an edit to an empty history makes canUndo true and drops any redo
     * steps, and the refresh reports both changes.
     */
    public void postEidht(UndoableEdit e) {
        undoSupport.postEdit(e);
        fireActionPropertyChange();
    }

    /**
     * The old value is always the negation of the new one, so the event is never dropped as
     * unchanged and listeners always see the current state. For example, after the first posted
     * edit canUndo is true, so the undo action fires false to true, while canRedo is false, so the
     * redo action fires true to false.
     */
    public void fireActionPropertyChange() {
        boolean newValue = undoManager.canUndo();
        boolean old = !newValue;
        undoAction.firePropertyChange("enabled", old, newValue);

        newValue = undoManager.canRedo();
        old = !newValue;
        redoAction.firePropertyChange("enabled", old, newValue);
    }

    /**
     * 撤销.
     */
    public void undo() {
        // The canUndo guard avoids the CannotUndoException that UndoManager throws when there is
        // nothing to undo. The event goes to this manager's listeners, not to the action's.
        if (undoManager.canUndo()) {
            undoManager.undo();
            firePropertyChange("undo", true, false);// 属性变化监听器
        }
    }

    /**
     * Reports a bound property change.
     */
    private void firePropertyChange(String propertyName, Object oldValue,
            Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue,
                newValue);
    }

    /**
     * 重做.
     */
    public void redo() {
        // Same guard as undo, firing a redo event to this manager's listeners.
        if (undoManager.canRedo()) {
            undoManager.redo();
            firePropertyChange("redo", true, false);// 属性变化侦听器
        }
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    /**
     * Created once with the label 撤销, so every caller and key binding shares the same instance.
     */
    public Action getUndoAction() {
        if (undoAction == null) {
            undoAction = new UndoEditAction("撤销");
        }
        return undoAction;
    }

    public Action getRedoAction() {
        if (redoAction == null) {
            redoAction = new RedoEditAction("重做");
        }
        return redoAction;
    }

    class UndoEditAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        UndoEditAction(String text) {
            super(text);
        }

        UndoEditAction(String text, Icon icon) {
            super(text, icon);
        }

        /**
         * Reads live from the manager instead of AbstractAction's stored flag, so setEnabled has
         * no lasting effect.
         */
        @Override
        public boolean isEnabled() {
            return undoManager.canUndo();
        }

        /**
         * undo does not refresh the actions itself, so this call updates both after the step.
         */
        public void actionPerformed(ActionEvent e) {
            undo();// 撤销
            fireActionPropertyChange();
        }

        @Override
        protected void firePropertyChange(String propertyName, Object oldValue,
                Object newValue) {
            // changeSupport stays null until a listener is added to this action, so nothing fires
            // before then. Equal non-null values are dropped, which never happens for the enabled
            // events sent by fireActionPropertyChange.
            if (changeSupport != null) {
                if ((oldValue != null && newValue != null)
                        && oldValue.equals(newValue)) {
                    return;
                }
                changeSupport.firePropertyChange(propertyName, oldValue,
                        newValue);
            }
        }
    }

    class RedoEditAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        RedoEditAction(String text) {
            super(text);
        }

        RedoEditAction(String text, Icon icon) {
            super(text, icon);
        }

        @Override
        public boolean isEnabled() {
            return undoManager.canRedo();
        }

        public void actionPerformed(ActionEvent e) {
            redo();
            fireActionPropertyChange();
        }

        @Override
        protected void firePropertyChange(String propertyName, Object oldValue,
                Object newValue) {
            // Same filtering as the undo action's override.
            if (changeSupport != null) {
                if ((oldValue != null && newValue != null)
                        && oldValue.equals(newValue)) {
                    return;
                }
                changeSupport.firePropertyChange(propertyName, oldValue,
                        newValue);
            }
        }
    }
}
