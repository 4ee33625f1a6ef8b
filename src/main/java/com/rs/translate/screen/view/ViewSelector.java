package com.rs.translate.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.rs.translate.R;
import com.rs.translate.screen.node.TextNode;
import com.rs.translate.screen.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for displaying all possible text views in the screen
 */
public class ViewSelector extends AppCompatImageView {
    private Paint sTextPaint, viewBlockPaint;
    private View.OnClickListener onClickListener = new ClickListener();
    private View.OnLongClickListener onLongClickListener = new LongClickListener();
    private View.OnTouchListener onTouchListener = new TouchListener();
    private List<TextNode> selectedTextNodes = new ArrayList<>();
    private List<TextNode> textNodes = new ArrayList<>();
    private Point lastTouchedPoint;
    private int[] viewLocation;
    private OnViewSelectorCallback callback;

    public ViewSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        setOnTouchListener(onTouchListener);
        setOnClickListener(onClickListener);
        setOnLongClickListener(onLongClickListener);

        viewBlockPaint = new Paint();
        viewBlockPaint.setStyle(Paint.Style.STROKE);
        viewBlockPaint.setColor(Tool.getColor(getContext(), R.color.color_viewBlockBorder));
        viewBlockPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.viewBorderWidth));

        // Always true here since the field is per-instance and starts null.
        if (sTextPaint == null) {
            sTextPaint = new Paint();
            sTextPaint.setColor(Color.WHITE);
            // Text size is in raw pixels, not scaled for density.
            sTextPaint.setTextSize(20);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view with the background color before outlining nodes.
        canvas.drawColor(Tool.getColor(getContext(), R.color.color_viewSelector_bg));
        for (TextNode textNode : textNodes) {
            // Converts screen bounds into this view's coordinates.
            canvas.drawRect(textNode.getBounds(getViewLocation()), viewBlockPaint);
        }
    }

    public int[] getViewLocation() {
        // Screen location is computed once and cached; if the view later moves, the cached origin
        // goes stale.
        if (viewLocation == null) {
            viewLocation = new int[2];
            getLocationOnScreen(viewLocation);
        }
        return viewLocation;
    }

    public void setCallback(OnViewSelectorCallback callback) {
        this.callback = callback;
    }

    public void setTextNodes (List<TextNode> textNodes) {
        // Replaces the list contents by copying, so later changes to the caller's list are not
        // seen.
        clear();
        this.textNodes.addAll(textNodes);
        invalidate();
    }

    public void clear () {
        this.textNodes.clear();
        invalidate();
    }

    /**
     * Get smallest text view containing the touched point
     * @param lastTouchedPoint Last touched point
     * @return Smallest text view containing the point, or null
     */
    private TextNode getTextNode(Point lastTouchedPoint) {
        // -1 marks "no match yet"; the first containing node is always taken.
        int size = -1;
        TextNode textNode = null;
        for (TextNode tv : textNodes) {
            // Compares the touch point, taken in view coordinates, with the rect as drawn.
            Rect bounds = tv.getBounds(getViewLocation());
            if (!bounds.contains(lastTouchedPoint.x, lastTouchedPoint.y)) {
                continue;
            }

            int currentSize = bounds.width() * bounds.height();
            // Keeps the smallest area; on equal areas the later node in the list wins.
            if (size >= 0 && size < currentSize) {
                continue;
            }
            size = currentSize;
            textNode = tv;
        }
        return textNode;
    }

    private void onClickBlankArea() {
        if (callback != null) {
            callback.onBlankAreaClicked();
        }
    }

    /**
     * Callback for this view selector
     */
    public interface OnViewSelectorCallback {
        /**
         * Called when blank area of screen is clicked
         */
        void onBlankAreaClicked();

        /**
         * Called when a text view is clicked
         * @param textNode Text view clicked
         */
        void onTextNodeClicked(TextNode textNode);

        /**
         * Called when a text view is touched
         * @param event Motion event that parse to onTouch method
         */
        void onTextNodeTouch(MotionEvent event, TextNode textNode);
    }

    /**
     * Listener that responsible for processing click event
     */
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clicks that arrive before any ACTION_DOWN are ignored.
            if (lastTouchedPoint == null) {
                return;
            }
            TextNode textNode = getTextNode(lastTouchedPoint);
            if (textNode == null) {
                onClickBlankArea();
                return;
            }
            if (callback != null) {
                callback.onTextNodeClicked(textNode);
            }
        }
    }

    /**
     * Listener that responsible for processing touch event
     */
    class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Coordinates are relative to this view and truncated to whole pixels.
            Point point = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
            // Only ACTION_DOWN is recorded; the click and long-click handlers rely on this last
            // point.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchedPoint = point;
                TextNode textNode = getTextNode(lastTouchedPoint);
                if (callback != null) {
                    // textNode may be null when the touch lands on blank area.
                    callback.onTextNodeTouch(motionEvent, textNode);
                }
            }

            // Returning false lets the view's own click handling still run after this.
            return false;
        }
    }

    /**
     * Listener that responsible for processing long click event
     */
    class LongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            if (lastTouchedPoint == null) {
                // Returning true consumes the long click in every path, so no click follows it.
                return true;
            }
            TextNode textNode = getTextNode(lastTouchedPoint);
            if (textNode == null) {
                onClickBlankArea();
                return true;
            }
            return true;
        }
    }
}
