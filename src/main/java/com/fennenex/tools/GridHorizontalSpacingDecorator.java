package com.fennenex.tools;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes and edges come from the first item measured and are cached for the decorator's life, so
 * all items are assumed equally wide and later width changes are ignored.
 */
public class GridHorizontalSpacingDecorator extends RecyclerView.ItemDecoration{

    private int spanCount;
    private Edges edges;
    private int[] parentSize;
    private int[] viewSize;

    /**
     * Constructor to ensure a spot between the columns equally distributed
     */
    public GridHorizontalSpacingDecorator(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parentSize == null){
            parentSize = obtainParentSize(parent);
        }
        if(viewSize ==  null){
            viewSize = obtainViewSize(view);
        }

        if(edges == null){
            edges = obtainEdges(parentSize, viewSize);
        }

        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // if its the first component
        if(childAdapterPosition % spanCount == 0) {
            outRect.left = (int) edges.edge;
            outRect.right = (int) edges.middleEdge;
        // if its the last component
        }else if(childAdapterPosition % spanCount == spanCount-1){
            outRect.left = (int) edges.middleEdge;
            outRect.right = (int) edges.edge;
        // if its a middle component
        }else{
            outRect.left = (int) edges.middleEdge;
            outRect.right = (int) edges.middleEdge;

        }
    }


    private Edges obtainEdges(int[] parentSize, int[] firstViewChild) {
        Edges edges = new Edges();

        // free width split into one gap per side of each item, outer edges counting once
        edges.edge = (parentSize[0] - firstViewChild[0]*spanCount) / (spanCount+1);
        // E.g. width 1000, item 300, 3 columns: (1000 - 900) / 4 = 25, so edge 25 and middleEdge
        // 12.5; two middles meet between items, giving 25 there too. The division is integer before
        // the float store.
        edges.middleEdge = edges.edge/2;

        return edges;
    }

    private int[] obtainParentSize(RecyclerView parent){
        // Only the width inside the padding is available to items.
        int sizeX = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int sizeY = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        return new int[]{sizeX, sizeY};
    }

    private int[] obtainViewSize(View view){
        // An unspecified spec measures the item's wanted size, not its laid-out size.
        view.measure(0,0);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private class Edges{
        float edge;
        float middleEdge;
    }
}
