/*
 * An AdapterView that keeps its own offset scrollX in content pixels and, on each layout, attaches
 * adapter views only for the visible window from scrollX to scrollX + width. firstPosition and
 * firstLeft mark the first attached item and its content-x left edge. Drags and flings reach
 * scrollBy or the Scroller through the GestureDetector; both only change scrollX and request a
 * layout, and onLayout then adds, recycles and places the children. The data observer resets the
 * window but keeps the offset, and maxScrollX is learnt only once the last item has been attached.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's views out side by side and scrolls them sideways by drag or
 * fling. Only the views in sight are attached; the ones scrolled out are handed back to the
 * adapter as convert views. A tap on a view calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Adapter position of child 0; child i is at position firstPosition + i.
     */
    private int firstPosition = 0;
    /**
     * Content x of child 0's left edge; the children touch, so each later one starts where the
     * previous measured width ends.
     */
    private int firstLeft = 0;
    /**
     * The class's own offset, separate from View's scroll: children are laid out at firstLeft -
     * scrollX, and the one-argument scrollBy below is not View.scrollBy(x, y).
     */
    private int scrollX = 0;
    /**
     * Unknown until the last item is attached, so until then MAX_VALUE leaves the right end
     * unbounded.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * Detached views kept for reuse as convertView; poll gives null when it is empty, and the
     * adapter then makes a new view.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Views are rebound in place, so the marked item changes without moving the list.
            removeAllViewsInLayout();
            firstLeft = 0;
            // Clamped to the last known maximum before that maximum is reset, e.g. scrollX 900
            // with maxScrollX 600 becomes 600.
            scrollX = Math.min(scrollX, maxScrollX);
            // The window restarts at position 0 with firstLeft 0, and onLayout walks forward to
            // scrollX again by obtaining views.
            firstPosition = 0;
            maxScrollX = Integer.MAX_VALUE;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops any running fling; returning true lets the detector go on to
                // report scrolls, flings and taps.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the last scroll event and is positive when the finger
                // moves left, so it adds straight to the offset.
                scrollBy((int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a leftward fling (negative vx) must raise
                // scrollX; the fling is bounded by 0 and maxScrollX, and computeScroll drives the
                // frames.
                scroller.fling(scrollX, 0, (int) -vx, 0, 0, maxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are in position order, so the index of the child under the tap's x
                // gives the adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        // Reaches the OnItemClickListener set through AdapterView with the view,
                        // the position and the adapter's id for it.
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter must stop notifying this view before it is replaced.
        if (adapter != null)
            adapter.unregisterDataSetObserver(dataObserver);
        adapter = newAdapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataObserver);
        // A new adapter starts at the left end; onChanged then drops the old children and requests
        // a layout.
        scrollX = 0;
        dataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | runs both calls, so the detector sees every event and the
        // children still get it too.
        return gestureDetector.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while a fling is running; each frame moves by the gap to the scroller's x and asks
        // for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollBy(scroller.getCurrX() - scrollX);
            postInvalidateOnAnimation();
        }
    }

    private void scrollBy(int dx) {
        // Clamped to 0..maxScrollX, e.g. scrollX 50 and dx -80 give 0; a layout is requested only
        // when the offset really changes.
        int target = Math.max(0, Math.min(scrollX + dx, maxScrollX));
        if (target != scrollX) {
            scrollX = target;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null)
            return;
        int width = right - left;
        boolean clamped;
        // Runs again when the offset had to be clamped, because the window must then be refilled
        // around the new scrollX.
        do {
            // Fill in on the right, drop what went out on the left, fill in on the left, drop
            // what went out on the right.
            int end = contentRight();
            // Append items while any remain and the content's right edge is short of scrollX +
            // width; index -1 adds the view at the end.
            while (firstPosition + getChildCount() < adapter.getCount() && end < scrollX + width)
                end += obtainView(firstPosition + getChildCount(), -1).getMeasuredWidth();
            // Leading children whose right edge is at or left of scrollX are out of sight:
            // firstLeft moves past each one before it is recycled.
            while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= scrollX) {
                firstLeft += getChildAt(0).getMeasuredWidth();
                firstPosition++;
                recycle(0);
            }
            // Items before the first are added at index 0 while child 0 starts right of scrollX,
            // e.g. after scrolling back left.
            while (firstPosition > 0 && firstLeft > scrollX) {
                firstPosition--;
                firstLeft -= obtainView(firstPosition, 0).getMeasuredWidth();
            }
            // Trailing children whose left edge is at or past the visible right edge are recycled,
            // always keeping at least one child.
            while (getChildCount() > 1
                    && contentRight() - getChildAt(getChildCount() - 1).getMeasuredWidth() >= scrollX + width)
                recycle(getChildCount() - 1);
            clamped = false;
            // Only once the last item is attached is the full content width known: e.g. content
            // 1000 and width 400 give maxScrollX 600, and content narrower than the view gives 0.
            if (firstPosition + getChildCount() >= adapter.getCount()) {
                maxScrollX = Math.max(0, contentRight() - width);
                // An offset beyond the new maximum, e.g. after the data shrank, is pulled back,
                // and the loop refills for it.
                if (scrollX > maxScrollX) {
                    scrollX = maxScrollX;
                    clamped = true;
                }
            }
        } while (clamped);
        // Screen x of child 0, e.g. firstLeft 300 and scrollX 350 place it at -50, partly off the
        // left edge.
        int x = firstLeft - scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The measured height is exactly this view's height, as obtainView measured it.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /**
     * Content x of the last child's right edge: firstLeft plus every measured width, or firstLeft
     * alone when there are no children.
     */
    private int contentRight() {
        int x = firstLeft;
        for (int i = 0; i < getChildCount(); i++)
            x += getChildAt(i).getMeasuredWidth();
        return x;
    }

    private View obtainView(int position, int index) {
        // The oldest recycled view, if there is one, is offered to the adapter as convertView.
        View child = adapter.getView(position, recycled.poll(), this);
        LayoutParams params = child.getLayoutParams();
        // Views without layout params get wrap-content width and full height.
        if (params == null)
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The final true keeps the add from requesting another layout while onLayout runs.
        addViewInLayout(child, index, params, true);
        // A positive fixed width is measured exactly; WRAP_CONTENT and MATCH_PARENT are negative
        // constants and get an unbounded measure, so the view takes its own width. The height is
        // this list's current height, exactly.
        child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return child;
    }

    private void recycle(int index) {
        // Queued before it is removed, so obtainView can hand it back as a convert view.
        recycled.offer(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }
}
