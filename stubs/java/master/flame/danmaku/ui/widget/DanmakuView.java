// Stand-in for DanmakuFlameMaster's DanmakuView (no registry serves it): draws items as text lines.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds the latest item of each text line and draws them one under another. A paused view
 * draws nothing.
 */
public class DanmakuView extends View {
    private final SparseArray<String> lines = new SparseArray<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        invalidate();
    }

    /**
     * Shows text on the given line, in place of the line's earlier item.
     */
    public void addDanmaku(String text, int line) {
        lines.put(line, text);
        invalidate();
    }

    public void pause() {
        paused = true;
        invalidate();
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    public void release() {
        lines.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paused) {
            return;
        }
        // Items stand still at the left edge here, whereas the real view scrolls its items across
        // the screen.
        float lineHeight = paint.getFontSpacing();
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.valueAt(i), 0, (lines.keyAt(i) + 1) * lineHeight, paint);
        }
    }
}
