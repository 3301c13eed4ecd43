// Stand-in for com.veken.chartview.drawtype.DrawConnectLineType of the veken ChartView library (not
// served by any registry).
package com.veken.chartview.drawtype;

/**
 * How the line from a bar top to the y axis is drawn. With no type set it is a solid line.
 */
public enum DrawConnectLineType {
    DrawDottedLine
}
