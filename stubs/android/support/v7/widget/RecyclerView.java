// Stand-in for the support library's RecyclerView: only the members this app calls.
// It creates and binds one holder per item and lays all items out in rows (no recycling or scrolling).
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder is bound to, or NO_POSITION when it is not bound. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        /** Number of items per row. */
        int spanCount() {
            return 1;
        }
    }

    /**
     * The library's getItemOffsets also takes a RecyclerView.State argument.
     */
    public abstract static class ItemDecoration {

        /** Sets the space to leave around the item view; none by default. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(Adapter adapter) {
        swapAdapter(adapter, true);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Replaces the adapter: unbinds and removes the old item views, then creates and binds new ones. */
    @SuppressWarnings("unchecked")
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // removeAndRecycleExistingViews is ignored and old views are always removed; when it is
        // false, the library keeps them for reuse by the new adapter.
        for (ViewHolder holder : holders) {
            removeView(holder.itemView);
            holder.position = NO_POSITION;
        }
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int position = 0; position < count; position++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                holders.add(holder);
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    /** Only an optimisation hint in the real library; nothing to do here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    private int spanCount() {
        // With no layout manager, items still go one per row here; the library lays out nothing
        // until a layout manager is set.
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount());
    }

    /** Sum of all decorations' offsets for the child. */
    private Rect offsetsFor(View child) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this);
            total.left += one.left;
            total.top += one.top;
            total.right += one.right;
            total.bottom += one.bottom;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int span = spanCount();
        int available = Math.max(0, MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight());
        int cellSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(available / span, MeasureSpec.EXACTLY);
        int rowsHeight = 0;
        int rowHeight = 0;
        int rowWidth = 0;
        int widestRow = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Rect offsets = offsetsFor(child);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int horizontal = offsets.left + offsets.right + lp.leftMargin + lp.rightMargin;
            int vertical = offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin;
            child.measure(
                    getChildMeasureSpec(cellSpec, horizontal, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            vertical, lp.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vertical);
            rowWidth += child.getMeasuredWidth() + horizontal;
            if (i % span == span - 1 || i == count - 1) {
                rowsHeight += rowHeight;
                widestRow = Math.max(widestRow, rowWidth);
                rowHeight = 0;
                rowWidth = 0;
            }
        }
        int width = widthMode == MeasureSpec.UNSPECIFIED
                ? widestRow + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : rowsHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = spanCount();
        int cellWidth = Math.max(0, r - l - getPaddingLeft() - getPaddingRight()) / span;
        int count = getChildCount();
        int rowTop = getPaddingTop();
        for (int rowStart = 0; rowStart < count; rowStart += span) {
            int rowEnd = Math.min(count, rowStart + span);
            int rowHeight = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                Rect offsets = offsetsFor(child);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = getPaddingLeft() + (i - rowStart) * cellWidth + offsets.left + lp.leftMargin;
                int top = rowTop + offsets.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight()
                        + offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin);
            }
            rowTop += rowHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get plain MarginLayoutParams; the library uses its own
        // RecyclerView.LayoutParams subclass.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
