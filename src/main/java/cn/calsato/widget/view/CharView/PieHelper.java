/*
 * Holds the data for one pie slice. The three fields are set once in the constructor and only read
 * through getters; PieView reads all of them when it draws and labels each slice.
 */
package cn.calsato.widget.view.CharView;

/**
 * One slice of a PieView: its share out of 100, its title and its colour.
 */
public class PieHelper {

    private float percent;
    private String title;
    private int color;

    /**
     * @param percent the slice's share out of 100, e.g. 25 for a quarter of the pie
     */
    public PieHelper(float percent, String title, int color) {
        this.percent = percent;
        this.title = title;
        this.color = color;
    }

    public float getPercent() {
        return percent;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
