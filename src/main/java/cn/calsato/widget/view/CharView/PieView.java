/*
 * Lays out one circle centred in the padded area, with a fixed margin for the labels, then walks
 * the slice list once in onDraw, carrying each slice's end angle into the next. For every slice it
 * fills a wedge, draws a two-segment leader line in the slice colour from the rim at the slice's
 * middle angle, and writes the label beside it. setDate replaces the list by reference and
 * triggers a redraw; the paints and rectangle are reused across draws.
 */
package cn.calsato.widget.view.CharView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Pie chart of the slices handed to setDate. Slices are drawn clockwise from twelve o'clock in
 * list order, each sweeping percent/100 of the circle, so shares that add up to less than 100
 * leave part of the circle empty. Each slice is labelled outside the circle with its title and
 * percent.
 */
public class PieView extends View {

    /**
     * Empty by default, so the view draws nothing until setDate is called.
     */
    private ArrayList<PieHelper> pieHelperList = new ArrayList<>();

    private Paint slicePaint;
    private Paint linePaint;
    private Paint textPaint;
    private RectF pieRect = new RectF();
    private float density;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;

        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Replaces the slices and redraws.
     */
    public void setDate(ArrayList<PieHelper> helperList) {
        // The list itself is kept rather than copied, so later changes to it show on the next
        // redraw.
        pieHelperList = helperList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        // Room is left around the circle for the leader lines and their labels.
        float labelSpace = 56 * density;
        // Example: a 400 by 400 content area at density 2 reserves 112px for labels, so the radius
        // is 200 - 112 = 88.
        float radius = Math.min(width, height) / 2f - labelSpace;
        // If the view is too small to leave room for the labels, nothing is drawn.
        if (radius <= 0) {
            return;
        }
        pieRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Canvas angles run clockwise from three o'clock, so -90 is twelve o'clock.
        float startAngle = -90;
        for (int i = 0; i < pieHelperList.size(); i++) {
            PieHelper pieHelper = pieHelperList.get(i);
            // A percent of 25 sweeps 90 degrees.
            float sweepAngle = pieHelper.getPercent() * 360 / 100;
            slicePaint.setColor(pieHelper.getColor());
            // useCenter true closes each arc through the centre, which makes a wedge.
            canvas.drawArc(pieRect, startAngle, sweepAngle, true, slicePaint);

            // The label sits on the slice's middle angle, left-aligned on the right half of the
            // circle and right-aligned on the left half.
            double middle = Math.toRadians(startAngle + sweepAngle / 2);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float edgeX = centerX + radius * cos;
            float edgeY = centerY + radius * sin;
            // The leader runs 12dp straight out past the rim, then 10dp sideways toward the
            // label's side.
            float outX = centerX + (radius + 12 * density) * cos;
            float outY = centerY + (radius + 12 * density) * sin;
            float endX = outX + (cos >= 0 ? 10 : -10) * density;
            linePaint.setColor(pieHelper.getColor());
            canvas.drawLine(edgeX, edgeY, outX, outY, linePaint);
            canvas.drawLine(outX, outY, endX, outY, linePaint);

            String label = pieHelper.getTitle() + " "
                    + String.format(Locale.getDefault(), "%.1f%%", pieHelper.getPercent());
            textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float textX = endX + (cos >= 0 ? 2 : -2) * density;
            // Centres the text vertically on the horizontal leader.
            float textY = outY - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(label, textX, textY, textPaint);

            // The next slice starts where this one ended.
            startAngle += sweepAngle;
        }
    }
}
