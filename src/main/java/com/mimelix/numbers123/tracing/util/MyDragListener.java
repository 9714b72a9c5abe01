/*
 * Only the start, drop and end actions reach the callback; location, enter and exit events pass
 * without a call. It pairs with MyTouchListener, whose drags carry the touched view as local
 * state.
 */
package com.mimelix.numbers123.tracing.util;

import android.view.DragEvent;
import android.view.View;

/**
 * Hands the drag events that reach a drop target to its ActionDragDrop, with the dragged view
 * (the drag's local state).
 */
public class MyDragListener implements View.OnDragListener {
    private final ActionDragDrop actionDragDrop;

    public interface ActionDragDrop {
        void actionDragStarted(View view, View draggableView, DragEvent dragEvent);

        void actionDrop(View view, View draggableView, DragEvent dragEvent);

        void actionDragEnded(View view, View draggableView, DragEvent dragEvent);
    }

    public MyDragListener(ActionDragDrop actionDragDrop) {
        this.actionDragDrop = actionDragDrop;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Expects the drag's local state to be a View or null, as MyTouchListener supplies it; any
        // other object makes this cast fail.
        View draggableView = (View) dragEvent.getLocalState();
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                actionDragDrop.actionDragStarted(view, draggableView, dragEvent);
                break;
            case DragEvent.ACTION_DROP:
                actionDragDrop.actionDrop(view, draggableView, dragEvent);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                actionDragDrop.actionDragEnded(view, draggableView, dragEvent);
                break;
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // the rest of the drag, the drop among it.
        return true;
    }
}
