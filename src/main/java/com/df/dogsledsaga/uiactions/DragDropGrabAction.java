/*
 * Callback run when a drag-and-drop entry is grabbed, receiving that entry.
 */
package com.df.dogsledsaga.uiactions;

import com.df.dogsledsaga.c.ui.DragDropEntry;

public interface DragDropGrabAction {
    public void grab(DragDropEntry entry);
}
