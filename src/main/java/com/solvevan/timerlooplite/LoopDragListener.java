package com.solvevan.timerlooplite;

/**
 * Listens for when a loop is dragged to a new location on the loops page
 */
class LoopDragListener implements com.mobeta.android.dslv.DragSortListView.DropListener {
    final ViewLoops viewLoops;

    LoopDragListener(ViewLoops vl) {
        viewLoops = vl;
    }

    @Override
    public void drop(int from, int to) {
        if (from != to) {
            Loop item = (Loop) viewLoops.adapter.getItem(from); //get the original item
            viewLoops.adapter.remove(item); //remove the original from the adapter
            viewLoops.adapter.insert(item, to); //add the dragged item to new position
            viewLoops.loops.timerLoops = viewLoops.adapter.timerLoops;

            Utils.saveLoopsToStorage(viewLoops.getApplicationContext(), viewLoops.loops);
        }
    }
}
