package com.fennenex.core.livematch.adapter.lmlive.adapter;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the top visible item's group over the list and lets the next header push it
 * up as it scrolls in. The header is a separately inflated view drawn onto the canvas. It is not a
 * child of the list, so it never gets touches itself.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set by fixLayoutSize on every draw. It stays 0 until the first draw, so until then only
     * touches at y <= 0 are intercepted.
     */
    private int mStickyHeaderHeight;
    private StickyHeaderInterface mListener;

    /**
     * Class constructor.
     *
     * @param recyclerView The recycler view, to set the touch listeners.
     * @param listener     The implemented sticky header listener.
     */
    public HeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface listener) {
        mListener = listener;
        // Touches inside the sticky header's height are intercepted so they do not reach the items
        // drawn under it. onTouchEvent is empty, so those touches are consumed and nothing
        // happens.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {

                // 'event.getY()' gets the touched point's 'Y' coordinate on the RecyclerView.
                // 'mStickyHeaderHeight' is the height of the sticky header.

                return event.getY() <= mStickyHeaderHeight;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    // Interface for the sticky header callbacks to the implemented class.
    public interface StickyHeaderInterface {

        /**
         * This method must gives the adapter position of the header for a given item.
         *
         * @param itemPosition The position of the item to check its header position.
         * @return Return the header position for the item at 'itemPosition' position.
         */
        @IntRange(from = -1)
        int getHeaderPositionForItem(@IntRange(from = 0) int itemPosition);

        /**
         * This method gets the layout ID for a header position.
         *
         * @param headerPosition The target header position.
         * @return Return the header layout ID.
         */
        @LayoutRes
        int getHeaderLayout(@IntRange(from = -1) int headerPosition);

        /**
         * This method must bind the data of the header at position 'headerPosition' to the header
         * view.
         *
         * @param header         The target header view.
         * @param headerPosition The header position.
         */
        void bindHeaderData(@NonNull View header, @IntRange(from = -1) int headerPosition);

        /**
         * This method determines if an item at some give position is a header or not.
         *
         * @param itemPosition The position of the target item.
         * @return Return true if the item in the view position is a header.
         */
        boolean isHeader(@IntRange(from = 0) int itemPosition);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Get the first view and its header position.
        View topView = parent.getChildAt(0);
        // An empty list has no child, so there is no header to draw.
        if (topView == null) {
            return;
        }

        // Get the header for the first view.
        int topChildPosition = parent.getChildAdapterPosition(topView);
        // The top child can have no adapter position, for example while it is being removed. In
        // that case this frame is skipped.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // A new header view is inflated and bound on every draw, so getHeaderLayout and
        // bindHeaderData run once per frame.
        View currentHeader = getHeaderViewForItem(topChildPosition, parent);

        // Measure and lay out the header.
        fixLayoutSize(parent, currentHeader);
        // The header is laid out with its top at 0, so its bottom is also the y position in the
        // list where it ends.
        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint);

        if (childInContact == null) {
            return;
        }
        // If the item at the header's bottom edge is itself a header, the current header is pushed
        // up. Example: header height 60 and next header top at 40 give a shift of 40 - 60 = -20,
        // so the header is drawn from -20 to 40.
        if (mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, currentHeader, childInContact);
            return;
        }
        drawHeader(c, currentHeader);
    }

    /**
     * This method inflates and binds the header view for a given item position.
     *
     * @param itemPosition The position of the target item.
     * @param parent       The RecyclerView which holds the header.
     * @return Return the header view of the item.
     */
    private View getHeaderViewForItem(int itemPosition, @NonNull RecyclerView parent) {
        // Get the layout ID for the header according to the headerPosition.
        int headerPosition = mListener.getHeaderPositionForItem(itemPosition);
        int layoutID = mListener.getHeaderLayout(headerPosition);

        // Inflate the layout for the header view.
        View header = LayoutInflater.from(parent.getContext())
                .inflate(layoutID, parent,  false);

        // Bind the header view for the current position.
        mListener.bindHeaderData(header, headerPosition);
        return header;
    }

    /**
     * Draws the header view on the canvas.
     *
     * @param c      The target canvas.
     * @param header The header view that needs ot be drawn.
     */
    private void drawHeader(@NonNull Canvas c, @NonNull View header) {
        c.save();
        // The header is drawn at the list's top-left corner. The list's padding is not added as an
        // offset.
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    /**
     * Moves the header view according to the next header that appears, for the push effect.
     *
     * @param c             The target canvas.
     * @param currentHeader The current header that needs to be drawn.
     * @param nextHeader    The header for the next items group; this header needs to be displayed
     *                     after the current header.
     */
    private void moveHeader(@NonNull Canvas c, @NonNull View currentHeader, @NonNull View nextHeader) {
        c.save();
        c.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Gets the child item that contains the given contact point at time of call.
     *
     * @param parent       The RecyclerView that contain the items.
     * @param contactPoint The maximum height point.
     * @return Return the view that contains the contact point, or null.
     */
    private View getChildInContact(@NonNull RecyclerView parent, int contactPoint) {

        View childInContact = null;
        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);
            // Matches a child when top <= contactPoint < bottom, and takes the first match in
            // child order. It returns null when the point falls in a gap between children, and
            // then nothing is drawn.
            if (child.getBottom() > contactPoint) {

                if (child.getTop() <= contactPoint) {
                    childInContact = child;
                    break;
                }
            }
        }
        return childInContact;
    }

    /**
     * Properly measures and layouts the top sticky header. This method should be called for every
     * scroll that 'onDrawOver' method would be called.
     *
     * @param parent The RecyclerView that contains the list items.
     * @param view   The top header view to be fixed.
     */
    private void fixLayoutSize(@NonNull ViewGroup parent, @NonNull View view) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The height is UNSPECIFIED so a wrap_content header keeps its own height instead of being
        // stretched to the list's height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // The assignment inside the call also stores the measured height that the touch
        // interceptor reads.
        view.layout(0, 0, view.getMeasuredWidth(), mStickyHeaderHeight = view.getMeasuredHeight());
    }
}
