/*
 * Callback with no arguments, run for a drag-and-drop event.
 */
package com.df.dogsledsaga.uiactions;

public interface DragDropAction {
    public void act();
}
