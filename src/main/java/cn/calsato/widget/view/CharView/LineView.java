/*
 * Draws a line chart in onDraw from fields that the setters replace, and each setter calls
 * invalidate so the next frame recomputes everything. Each draw scans all series for the largest
 * value and the longest length, picks a rounded axis step with niceStep, then derives the plot
 * rectangle from the padding and text sizes. The grid and value labels come first, then the bottom
 * labels, the optional dashed guides, and finally each series' line, dots and bubbles, so later
 * series paint over earlier ones. The Paint, Path and RectF objects are created once and reused,
 * with their colour and alignment changed on each pass.
 */
package cn.calsato.widget.view.CharView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Line chart of one or more series of whole numbers over the labels of the bottom axis. Series i
 * is drawn in colorArray[i % colorArray.length] and its value j sits above bottom label j. The
 * value axis starts at 0 and is labelled on the left with five steps.
 */
public class LineView extends View {

    /**
     * setShowPopup values: a value bubble over every point, or only over each series' highest and
     * lowest point. Any other value, such as 3, shows no bubbles.
     */
    private static final int SHOW_POPUPS_ALL = 1;
    private static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    /**
     * Number of grid intervals on the value axis, so there are Y_STEPS + 1 grid lines and the axis
     * top is niceStep(max) times this.
     */
    private static final int Y_STEPS = 5;

    /**
     * Label j is centred on point position j; the list may be shorter or longer than the series,
     * because onDraw spaces the points by whichever is longest.
     */
    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> dataList = new ArrayList<>();
    /**
     * Must hold at least one colour, since onDraw takes the series index modulo its length.
     */
    private int[] colorArray = new int[]{Color.parseColor("#C41E3A")};
    private boolean drawDotLine;
    /**
     * Compared against SHOW_POPUPS_ALL and SHOW_POPUPS_MAXMIN_ONLY; the default 0 shows no
     * bubbles.
     */
    private int showPopup;

    private Paint gridPaint;
    private Paint dotLinePaint;
    private Paint linePaint;
    private Paint pointPaint;
    private Paint textPaint;
    private Paint popupPaint;
    private Paint popupTextPaint;
    /**
     * Shared by the dashed guides and every series line, so each use begins with reset().
     */
    private Path path = new Path();
    private RectF popupRect = new RectF();
    /**
     * Pixels per dp; every margin, stroke and radius below is given in dp and multiplied by it.
     */
    private float density;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Text sizes use scaledDensity so they follow the user's font scale, unlike the dp-based
        // strokes.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(density);

        dotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotLinePaint.setColor(Color.parseColor("#DDDDDD"));
        dotLinePaint.setStyle(Paint.Style.STROKE);
        dotLinePaint.setStrokeWidth(density);
        // Dashes and gaps of 4dp each, starting at phase 0.
        dotLinePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(11 * scaledDensity);

        popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        popupPaint.setStyle(Paint.Style.FILL);

        popupTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        popupTextPaint.setColor(Color.WHITE);
        popupTextPaint.setTextSize(10 * scaledDensity);
        // Centre alignment lets drawPopup pass the point's x directly.
        popupTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /**
     * Draws a dashed vertical guide line through every point position of the bottom axis.
     */
    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    /**
     * 1 shows a value bubble over every point, 2 only over each series' highest and lowest point,
     * any other value none.
     */
    public void setShowPopup(int showPopup) {
        this.showPopup = showPopup;
        invalidate();
    }

    /**
     * Replaces the series and redraws.
     */
    public void setDataList(ArrayList<ArrayList<Integer>> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // count is the number of point slots: the longer of the label list and the longest series,
        // so every value and every label gets a position.
        int count = bottomTextList.size();
        // Starting at 0 means an empty chart, or one with no positive values, gives max 0, which
        // niceStep turns into a step of 1.
        int max = 0;
        for (int i = 0; i < dataList.size(); i++) {
            count = Math.max(count, dataList.get(i).size());
            for (int j = 0; j < dataList.get(i).size(); j++) {
                max = Math.max(max, dataList.get(i).get(j));
            }
        }
        // Example: a max of 12 gives raw 3, step 5 and axisMax 25; because niceStep never returns
        // 0, axisMax is never 0 and the divisions by it below are defined.
        int step = niceStep(max);
        int axisMax = step * Y_STEPS;

        // The left margin fits the widest value label; the top margin leaves room for bubbles.
        float left = getPaddingLeft() + textPaint.measureText(String.valueOf(axisMax)) + 8 * density;
        float right = getWidth() - getPaddingRight() - 12 * density;
        float top = getPaddingTop() + 28 * density;
        // The bottom margin holds one line of bottom labels plus a 10dp gap.
        float bottom = getHeight() - getPaddingBottom() - textPaint.getTextSize() - 10 * density;
        // A view too small for the margins draws nothing at all.
        if (right <= left || bottom <= top) {
            return;
        }

        // Value axis: five steps from 0 to axisMax.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= Y_STEPS; i++) {
            float y = bottom - (bottom - top) * i / Y_STEPS;
            canvas.drawLine(left, y, right, y, gridPaint);
            // Subtracting half of ascent plus descent centres the text vertically on the grid
            // line.
            canvas.drawText(String.valueOf(step * i), left - 4 * density,
                    y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }

        // With no labels and no points, only the empty grid is drawn.
        if (count == 0) {
            return;
        }
        // Points spread evenly from the left edge to the right edge; a single point has xStep 0
        // and is centred instead, which the ternaries below repeat.
        float xStep = count > 1 ? (right - left) / (count - 1) : 0;

        // Bottom labels; when they would overlap, only every n-th one is drawn.
        textPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0;
        for (int i = 0; i < bottomTextList.size(); i++) {
            widest = Math.max(widest, textPaint.measureText(bottomTextList.get(i)));
        }
        // Example: at density 1, a widest label of 40px plus 4px padding against an xStep of 20
        // gives ceil(44 / 20) = 3, so labels 0, 3, 6 and so on are drawn.
        int labelEvery = xStep > 0 ? Math.max(1, (int) Math.ceil((widest + 4 * density) / xStep)) : 1;
        for (int i = 0; i < bottomTextList.size(); i++) {
            float x = count > 1 ? left + xStep * i : (left + right) / 2;
            if (i % labelEvery == 0) {
                // Subtracting ascent puts the label's top 6dp below the plot.
                canvas.drawText(bottomTextList.get(i), x, bottom + 6 * density - textPaint.ascent(), textPaint);
            }
        }

        if (drawDotLine) {
            for (int i = 0; i < count; i++) {
                float x = count > 1 ? left + xStep * i : (left + right) / 2;
                path.reset();
                path.moveTo(x, top);
                path.lineTo(x, bottom);
                canvas.drawPath(path, dotLinePaint);
            }
        }

        for (int i = 0; i < dataList.size(); i++) {
            ArrayList<Integer> series = dataList.get(i);
            // Colours repeat when there are more series than colours; the line, dots and bubbles
            // of one series all share its colour.
            int color = colorArray[i % colorArray.length];
            linePaint.setColor(color);
            pointPaint.setColor(color);
            popupPaint.setColor(color);

            path.reset();
            // Both start at the first point, and the strict comparisons keep the first occurrence
            // on ties, so max/min mode shows at most two bubbles per series.
            int maxIndex = 0;
            int minIndex = 0;
            for (int j = 0; j < series.size(); j++) {
                float x = count > 1 ? left + xStep * j : (left + right) / 2;
                // The value is scaled into the plot: value 10 with axisMax 25, top 28 and bottom
                // 228 lands at 228 - 200 * 10 / 25 = 148.
                float y = bottom - (bottom - top) * series.get(j) / axisMax;
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (series.get(j) > series.get(maxIndex)) {
                    maxIndex = j;
                }
                if (series.get(j) < series.get(minIndex)) {
                    minIndex = j;
                }
            }
            // The whole line is stroked before the dots, so the dots and bubbles sit on top of it.
            canvas.drawPath(path, linePaint);

            for (int j = 0; j < series.size(); j++) {
                float x = count > 1 ? left + xStep * j : (left + right) / 2;
                float y = bottom - (bottom - top) * series.get(j) / axisMax;
                canvas.drawCircle(x, y, 3 * density, pointPaint);
                // In max/min mode a flat series has maxIndex == minIndex == 0, so only its first
                // point gets a bubble.
                if (showPopup == SHOW_POPUPS_ALL
                        || (showPopup == SHOW_POPUPS_MAXMIN_ONLY && (j == maxIndex || j == minIndex))) {
                    drawPopup(canvas, String.valueOf(series.get(j)), x, y);
                }
            }
        }
    }

    /**
     * Draws a rounded bubble with the value just above the point at (x, y).
     */
    private void drawPopup(Canvas canvas, String value, float x, float y) {
        // The bubble is the text width plus 4dp on each side.
        float halfWidth = popupTextPaint.measureText(value) / 2 + 4 * density;
        float height = popupTextPaint.getTextSize() + 6 * density;
        // Its bottom edge sits 6dp above the point; the 28dp top margin of the plot leaves room
        // for bubbles on the highest points.
        popupRect.set(x - halfWidth, y - 6 * density - height, x + halfWidth, y - 6 * density);
        canvas.drawRoundRect(popupRect, 3 * density, 3 * density, popupPaint);
        // The text is centred on the bubble's middle, using the same ascent/descent centring as
        // the axis labels.
        canvas.drawText(value, x, popupRect.centerY() - (popupTextPaint.ascent() + popupTextPaint.descent()) / 2,
                popupTextPaint);
    }

    /**
     * The step of the value axis: the smallest of 1, 2 or 5 times a power of ten for which five
     * steps reach max, e.g. 2000 for a max of 8350. A max of 0 gives 1.
     */
    private static int niceStep(int max) {
        // raw is the smallest whole step for which Y_STEPS steps reach max.
        int raw = (int) Math.ceil(max / (double) Y_STEPS);
        int magnitude = 1;
        // magnitude becomes the largest power of ten not above raw, e.g. 1000 for a raw of 1670.
        while (magnitude * 10 <= raw) {
            magnitude *= 10;
        }
        if (raw <= magnitude) {
            return magnitude;
        } else if (raw <= 2 * magnitude) {
            return 2 * magnitude;
        } else if (raw <= 5 * magnitude) {
            return 5 * magnitude;
        }
        // Reached when raw is above five times magnitude, e.g. a raw of 7 gives 10.
        return 10 * magnitude;
    }
}
