/*
 * Each ACTION_DOWN both reports the touch and at once starts a system drag of the touched view.
 * Move and up are only reported to ActionTouch, and any other action, such as cancel, returns
 * false so the view's default handling can run.
 */
package com.mimelix.numbers123.tracing.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports each touch to its ActionTouch and starts dragging the touched view, which travels with
 * the drag as its local state.
 */
public class MyTouchListener implements View.OnTouchListener {
    private final ActionTouch actionTouch;

    public interface ActionTouch {
        void actionTouchDown(View view, MotionEvent motionEvent);

        void actionTouchMove(View view, MotionEvent motionEvent);

        void actionTouchUp(View view, MotionEvent motionEvent);
    }

    public MyTouchListener(ActionTouch actionTouch) {
        this.actionTouch = actionTouch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                actionTouch.actionTouchDown(view, motionEvent);
                // The view's tag as text ("null" when no tag is set) becomes both the clip label
                // and its plain-text payload.
                String label = String.valueOf(view.getTag());
                ClipData dragData = new ClipData(label,
                        new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(label));
                // Passing the view as local state lets MyDragListener hand it back as
                // draggableView; DRAG_FLAG_OPAQUE asks for an opaque shadow.
                view.startDrag(dragData, new View.DragShadowBuilder(view), view, View.DRAG_FLAG_OPAQUE);
                // Consuming the down event keeps the rest of the gesture coming to this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                actionTouch.actionTouchMove(view, motionEvent);
                return true;
            case MotionEvent.ACTION_UP:
                actionTouch.actionTouchUp(view, motionEvent);
                return true;
            default:
                return false;
        }
    }
}
