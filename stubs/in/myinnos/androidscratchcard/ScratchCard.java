// Stand-in for ScratchCard (in.myinnos.androidscratchcard), which no registry serves: a view covered by
// a grey scratch layer. Touches clear the cells of a 20x20 grid under the finger; after each touch that
// clears cells, the listener's onScratch(card, share) gets the share cleared (0 to 1).
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {
    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private static final int GRID = 20;
    private final boolean[] cleared = new boolean[GRID * GRID];
    private int clearedCount;
    private final Paint cover = new Paint();
    private final float brushRadius;
    private OnScratchListener listener;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.LTGRAY);
        brushRadius = 20 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) GRID, cellH = getHeight() / (float) GRID;
        for (int i = 0; i < cleared.length; i++) {
            if (cleared[i]) continue;
            float left = (i % GRID) * cellW, top = (i / GRID) * cellH;
            canvas.drawRect(left, top, left + cellW, top + cellH, cover);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cellW = getWidth() / (float) GRID, cellH = getHeight() / (float) GRID;
        int before = clearedCount;
        for (int i = 0; i < cleared.length; i++) {
            float dx = (i % GRID + 0.5f) * cellW - event.getX(), dy = (i / GRID + 0.5f) * cellH - event.getY();
            if (!cleared[i] && dx * dx + dy * dy <= brushRadius * brushRadius) {
                cleared[i] = true;
                clearedCount++;
            }
        }
        if (clearedCount != before) {
            invalidate();
            if (listener != null) listener.onScratch(this, clearedCount / (float) cleared.length);
        }
        return true;
    }
}
