// Stand-in for com.veken.chartview.view.BarChartView of the veken ChartView library (not served by
// any registry): a bar chart of the points it is given.
package com.veken.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veken.chartview.bean.ChartBean;
import com.veken.chartview.drawtype.DrawConnectLineType;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bar per point, scaled to the largest value, with the point's label under it and its
 * value over it. Optional: background grid lines, y axis scale labels, a line from each bar top
 * to the y axis, and a caption over the y axis.
 */
public class BarChartView extends View {

    private static final int STEPS = 5;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private List<ChartBean> data = new ArrayList<>();
    private boolean needBg;
    private boolean needDrawConnectYDataLine = true;
    private boolean needDrawYScale = true;
    private String yLableText = "";
    private DrawConnectLineType drawConnectLineType;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        gridPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        gridPaint.setStrokeWidth(density);
        barPaint.setColor(Color.rgb(0x3F, 0x8C, 0xF0));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
    }

    public void setData(List<ChartBean> data) {
        this.data = data;
        invalidate();
    }

    public void setNeedBg(boolean needBg) {
        this.needBg = needBg;
        invalidate();
    }

    public void setyLableText(String yLableText) {
        this.yLableText = yLableText;
        invalidate();
    }

    public void setNeedDrawConnectYDataLine(boolean needDrawConnectYDataLine) {
        this.needDrawConnectYDataLine = needDrawConnectYDataLine;
        invalidate();
    }

    public void setNeedDrawYScale(boolean needDrawYScale) {
        this.needDrawYScale = needDrawYScale;
        invalidate();
    }

    public void setDrawConnectLineType(DrawConnectLineType drawConnectLineType) {
        this.drawConnectLineType = drawConnectLineType;
        invalidate();
    }

    private static double valueOf(ChartBean bean) {
        return bean.getValue() == null ? 0 : Double.parseDouble(bean.getValue());
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double max = 0;
        for (ChartBean bean : data) {
            max = Math.max(max, valueOf(bean));
        }
        if (max <= 0) {
            max = 1;
        }
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + (needDrawYScale ? textPaint.measureText(format(max)) + 4 * density : 0);
        float top = getPaddingTop() + textHeight * 2.5f;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float height = bottom - top;

        for (int i = 0; i <= STEPS; i++) {
            float y = bottom - height * i / STEPS;
            if (needBg && i > 0) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            if (needDrawYScale) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(max * i / STEPS), left - 2 * density, y + textHeight / 3, textPaint);
            }
        }
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(yLableText, left, top - textHeight * 1.5f, textPaint);

        if (data.isEmpty()) {
            return;
        }
        linePaint.setPathEffect(drawConnectLineType == DrawConnectLineType.DrawDottedLine
                ? new DashPathEffect(new float[]{4 * density, 4 * density}, 0) : null);
        float slot = (right - left) / data.size();
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.size(); i++) {
            ChartBean bean = data.get(i);
            double value = valueOf(bean);
            float centerX = left + slot * (i + 0.5f);
            float barTop = (float) (bottom - height * value / max);
            canvas.drawRect(centerX - slot / 4, barTop, centerX + slot / 4, bottom, barPaint);
            if (needDrawConnectYDataLine) {
                canvas.drawLine(left, barTop, centerX - slot / 4, barTop, linePaint);
            }
            canvas.drawText(bean.getValue() == null ? "" : bean.getValue(), centerX, barTop - textHeight / 3, textPaint);
            canvas.drawText(bean.getDate() == null ? "" : bean.getDate(), centerX, bottom + textHeight * 1.2f, textPaint);
        }
    }
}
