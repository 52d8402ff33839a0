/*
 * Callback receiving the hovered slot and the entry being dragged.
 */
package com.df.dogsledsaga.uiactions;

import com.df.dogsledsaga.c.ui.DragDropEntry;
import com.df.dogsledsaga.c.ui.DragDropSlot;

public interface DragDropHoverAction {
    void act(DragDropSlot hover, DragDropEntry entry);
}
