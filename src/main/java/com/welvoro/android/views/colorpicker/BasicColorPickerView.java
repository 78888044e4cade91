/*
 * Shows a GridView of RectColor cells, one for each distinct color in colorList, which the
 * constructor fills from WebColor.All(). ColorAdapter creates and reuses the cells and is also the
 * click, long-click and touch listener for every cell. A click passes the cell's color and the
 * auto-select flag to the listener. A long click also stores the color as mSelectedColor and
 * refreshes the grid. Touch and hover events turn a per-cell highlight on and off. Each cell
 * paints its fill and a one-pixel contrasting border, and draws selectedDrawable on top when its
 * color is the selected one or it is hovered.
 */
package com.welvoro.android.views.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.welvoro.android.R;
import com.welvoro.android.app.Res;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/** A grid of bordered color cells to pick a color from **/
public class BasicColorPickerView extends GridView implements ColorPickable {
    /**
     * Colors in insertion order with duplicates left out by add(); the adapter reads this list
     * directly by grid position.
     */
    private List<Integer> colorList = new LinkedList<>();
    /**
     * Shared by every cell's onDraw, which sets the color and stroke width again before each use.
     */
    private Paint mPaint;
    /**
     * Drawn over a selected or hovered cell; it stays null in edit mode, so the cells then draw no
     * highlight.
     */
    private Drawable selectedDrawable;

    private OnColorChangedListener mListener;
    private int mSelectedColor;
    /**
     * The cell edge in dp until the constructor converts it to pixels; measureCellWidth uses it as
     * the exact cell size.
     */
    private int size = 100;
    private int spacing = 20;
    private boolean mAutoSelect = false;

    public BasicColorPickerView(Context context, AttributeSet attrs, OnColorChangedListener listener, int initialColor) {
        super(context, attrs);

        // For dip units applyDimension multiplies by the screen density, so at density 2 the 100
        // dp size becomes 200 px and the 20 dp spacing becomes 40 px.
        size = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        spacing = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics());

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(size);

        setNumColumns(AUTO_FIT);
        setVerticalSpacing(spacing);
        setHorizontalSpacing(spacing);
        setPadding(10, 10, 10, 10);
        // Measures a sample cell so that AUTO_FIT packs as many columns of that width as the
        // grid's width allows.
        setColumnWidth(measureCellWidth(context, new RectColor(context)));
        setAdapter(new ColorAdapter());

        // The adapter reads colorList live, so colors added after setAdapter still count toward
        // getCount().
        addAll(WebColor.All());

        mListener = listener;
        mSelectedColor = initialColor;
        // Clicks report true as the second listener argument unless setAutoSelect(false) is called
        // later.
        mAutoSelect = true;
        // isInEditMode() is true in the layout editor, so the resource lookup is skipped there.
        if(!isInEditMode())
            selectedDrawable = Res.getDrawable(R.drawable.selected);
    }

    public BasicColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, null, Color.BLACK);
    }

    public BasicColorPickerView(Context context, OnColorChangedListener listener, int initialColor) {
        this(context, null, listener, initialColor);
    }

    /**
     * contains() compares boxed Integers by value, so the same ARGB value is never stored twice.
     */
    public void add(int color){
        if(!colorList.contains(color))
            colorList.add(color);
    }

    public void addAll(Collection<Integer> colors){
        for(int c : colors) add(c);
    }

    /**
     * Attaches the cell to a temporary FrameLayout so it has a parent and layout params while
     * measuring. It then measures the cell with EXACTLY specs of size pixels both ways, reads the
     * width and detaches the cell again.
     */
    public int measureCellWidth(Context context, View cell) {
        int columnWidth = 0;
        FrameLayout buffer = new FrameLayout(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        buffer.addView(cell, layoutParams);
        cell.forceLayout();
        cell.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));

        columnWidth = cell.getMeasuredWidth();
        buffer.removeAllViews();
        return columnWidth;
    }

    /**
     * Replaces the selection and notifies the adapter, so the visible cells redraw with the
     * highlight on the new color.
     */
    @Override
    public void setInitialColor(int color) {
        this.mSelectedColor = color;
        ((ColorAdapter)getAdapter()).notifyDataSetInvalidated();
        ((ColorAdapter)getAdapter()).notifyDataSetChanged();
    }

    /** get the current selected color **/
    public int getSelectedColor(){ return mSelectedColor; }

    /** Autoselect will automatically selected the color when clicked. default is true **/
    public void setAutoSelect(boolean autoSelect){ mAutoSelect = autoSelect; }

    public boolean isAutoSelect() {
        return mAutoSelect;
    }

    @Override
    public OnColorChangedListener getOnColorChangedListener() {
        return mListener;
    }

    @Override
    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.mListener = onColorChangedListener;
    }

    /**
     * Holds the color and hover state that ColorAdapter writes into it; onDraw paints these
     * instead of normal button content.
     */
    private class RectColor extends Button {
        private int color = Color.WHITE;
        private boolean hovered = false;

        public RectColor(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        public void onDraw(Canvas c) {
            c.drawColor(color);

            // The border contrasts with the fill: white on a black cell and black on any other
            // color.
            if (this.color == Color.BLACK)
                mPaint.setColor(Color.WHITE);
            else
                mPaint.setColor(Color.BLACK);


            // The shared paint starts with a stroke width of size, so it is reset to 1 px before
            // the border is drawn.
            mPaint.setStrokeWidth(1);

            // left vert
            c.drawLine(0, 0, 0, getHeight(), mPaint);
            // top horiz
            c.drawLine(0, 0, getWidth(), 0, mPaint);
            // bottom horiz
            c.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
            // right vert
            c.drawLine(getWidth() - 1, 0, getWidth() - 1,
                    getHeight() - 1, mPaint);

            // This compares exact ARGB ints, so a selected color that is not in the grid
            // highlights no cell.
            if ((this.color == mSelectedColor || hovered) && selectedDrawable != null) {
                selectedDrawable.setBounds(0, 0, getWidth(), getHeight());
                selectedDrawable.draw(c);
            }
        }

        public void onDraw_old(Canvas c) {
            c.drawColor(color);

            if (this.color == Color.BLACK)
                mPaint.setColor(Color.WHITE);
            else
                mPaint.setColor(Color.BLACK);

            mPaint.setStrokeWidth(1);

            // left vert
            c.drawLine(0, 0, 0, getHeight(), mPaint);
            // top horiz
            c.drawLine(0, 0, getWidth(), 0, mPaint);
            // bottom horiz
            c.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
            // right vert
            c.drawLine(getWidth() - 1, 0, getWidth() - 1,
                    getHeight() - 1, mPaint);

            int px = (int) Math.abs(4 * getResources().getDisplayMetrics().density);

            if ((this.color == mSelectedColor) || hovered) {
                mPaint.setStrokeWidth(px);
                mPaint.setStyle(Paint.Style.STROKE);

                // left vert
                c.drawLine(px - 1, px - 1, px - 1, getHeight()
                        - px, mPaint);
                // top horiz
                c.drawLine(px - 1, px - 1, getWidth() - px, px - 1,
                        mPaint);
                // bottom horiz
                c.drawLine(px - 1, getHeight() - px, getWidth()
                        - px, getHeight() - px, mPaint);
                // right vert
                c.drawLine(getWidth() - px, px - 1, getWidth()
                        - px, getHeight() - px, mPaint);
            }
        }
    }

    /**
     * A single instance acts as the adapter and as the listener for every cell it hands out.
     */
    private class ColorAdapter extends BaseAdapter
            implements OnClickListener, OnTouchListener, View.OnLongClickListener {

        @Override
        public int getCount() {
            return colorList.size();
        }

        @Override
        public Object getItem(int position) {
            return colorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views may have shown another position, so the color, listeners and redraw
            // are applied every time and not only on creation.
            if (convertView == null)
                convertView = new RectColor(getContext());

            ((RectColor) convertView).color = (Integer) getItem(position);
            convertView.setOnClickListener(this);
            convertView.setOnLongClickListener(this);
            convertView.setOnTouchListener(this);
            convertView.invalidate();

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int color = ((RectColor) v).color;

            // A click does not change mSelectedColor here; the highlight moves only through
            // setInitialColor or a long click.
            if (mListener != null)
                mListener.onColorChanged(color, mAutoSelect);
        }

        @Override
        public boolean onLongClick(View v) {
            int color = ((RectColor) v).color;

            // With no listener a long click changes nothing but is still consumed.
            if (mListener != null) {
                mSelectedColor = color;
                mListener.onColorChanged(color, false);
                // Redraws the grid so the old highlight is removed and the new one appears.
                notifyDataSetInvalidated();
            }

            // Returning true consumes the long press, so onClick does not also fire when the
            // finger lifts.
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and hover-enter or hover-move events mark the cell hovered; cancel, outside, up
            // and hover-exit events clear it.
            if (event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_HOVER_ENTER ||
                event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                ((RectColor) v).hovered = true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                       event.getAction() == MotionEvent.ACTION_OUTSIDE ||
                        event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                ((RectColor) v).hovered = false;
            }

            v.invalidate();
            // Returning false lets the Button's own touch handling run, so click and long click
            // still fire.
            return false;
        }
    }
}
