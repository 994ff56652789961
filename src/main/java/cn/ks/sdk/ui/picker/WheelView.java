/*
 * Custom wheel picker that draws five rows of adapter items around a selected centre row and maps
 * a vertical scroll offset to the selected index. Drags add the gesture distance to totalScrollY.
 * A fling schedules an InertiaTimerTask on a single background thread every 10 ms, and redraws and
 * snapping are routed back through a main-looper Handler. On release with no inertia running, the
 * offset snaps to the nearest whole item.
 */
package cn.ks.sdk.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器：拖动滚动，快速滑动后由 InertiaTimerTask 惯性滚动，停下时对齐到最近一项
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Bound to the main looper, so messages posted from the scheduler thread run invalidate and
     * snapToItem on the UI thread: what 1000 redraws and what 2000 snaps.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                snapToItem();
            }
        }
    };
    /**
     * Package-private so that other classes in the picker package can read and move the scroll
     * state.
     */
    int totalScrollY;
    boolean isLoop;
    float itemHeight;
    int initPosition;

    private WheelAdapter<?> adapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // The row height is 2.2 times the text size. At 16 sp and a scale of 1 that is 35.2 px,
        // which makes the view 176 px tall.
        itemHeight = paint.getTextSize() * 2.2f;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A positive distanceY (finger moving up) increases the offset and moves towards
                // higher indices.
                totalScrollY += (int) distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any running inertia is cancelled first, so only one task updates totalScrollY.
                cancelFuture();
                future = executor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 10,
                        TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /**
     * 当前选中项的下标
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        // Example: initPosition 2, totalScrollY 80 and itemHeight 35.2 give round(2.27) = 2, so
        // the index is 4. In loop mode the double modulo wraps negatives, so index -1 with 5 items
        // becomes 4; otherwise the index is clamped to 0..count-1.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return count == 0 ? 0 : isLoop ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    void cancelFuture() {
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    private void snapToItem() {
        // Rewrites the offset to the exact position of the current item; for example, item 4 with
        // initPosition 2 at 35.2 px becomes 70. In loop mode this also pulls a wrapped offset back
        // to the item's base position.
        totalScrollY = Math.round((getCurrentItem() - initPosition) * itemHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        // The remainder between the raw offset and the selected row, within about half a row, so
        // rows slide smoothly between snaps.
        float offset = totalScrollY - (getCurrentItem() - initPosition) * itemHeight;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = getCurrentItem() + i;
            if (isLoop && count > 0) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size lowers the baseline, so the text sits roughly
            // centred on its row.
            float y = getHeight() / 2f + i * itemHeight - offset + paint.getTextSize() / 3;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // Once a fling has started, future is set, so snapping is left to the inertia path.
        if (event.getAction() == MotionEvent.ACTION_UP && future == null) {
            snapToItem();
        }
        return handled || super.onTouchEvent(event);
    }
}
