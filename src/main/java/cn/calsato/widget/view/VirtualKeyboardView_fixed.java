/*
 * Builds the same twelve-key grid as VirtualKeyboardView_all, but every key is a fixed 56dp tall
 * and the grid's height is computed once in the constructor rather than on resize. A private
 * adapter reads the shared valueList and renders each key as a TextView with a press-state
 * background. Callers attach their own click listener through getGridView and read a key's text
 * from getValueList by position.
 */
package cn.calsato.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * On-screen number keyboard with keys of a fixed height, for popups. The keys are built in code,
 * three to a row: 1 to 9, then ".", "0" and backspace. Key i is valueList[i]; its "name" is the
 * text it types, empty for backspace. The owner handles the presses through getGridView().
 */
public class VirtualKeyboardView_fixed extends LinearLayout {

    /**
     * Key height in dp, converted to pixels with the display density.
     */
    private static final int KEY_HEIGHT_DP = 56;

    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;

    public VirtualKeyboardView_fixed(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView_fixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        valueList = new ArrayList<>();
        // i runs from 1 to 12, so key i - 1 gets "i" for the first nine keys, then ".", "0" and
        // the empty backspace name.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", ".");
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "");
            }
            valueList.add(map);
        }

        final float density = getResources().getDisplayMetrics().density;
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        // The grid's grey background shows through these 1px gaps as lines between the keys.
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        // Only the top and bottom get a 1px line; the keys reach the side edges.
        gridView.setPadding(0, 1, 0, 1);
        gridView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Example: at density 2 each key is 112px tall and the grid is 112 * 4 + 5 = 453px.
        gridView.setAdapter(new KeyAdapter((int) (KEY_HEIGHT_DP * density)));
        // Four rows of keys plus the spacing lines, so the grid never scrolls inside a popup.
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (KEY_HEIGHT_DP * density) * 4 + 5));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    private class KeyAdapter extends BaseAdapter {

        /**
         * Fixed for the adapter's whole life.
         */
        private final int keyHeight;

        KeyAdapter(int keyHeight) {
            this.keyHeight = keyHeight;
        }

        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already has its height and background, so only its text is updated.
            TextView key = (TextView) convertView;
            if (key == null) {
                key = new TextView(parent.getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextColor(Color.parseColor("#333333"));
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                StateListDrawable background = new StateListDrawable();
                // The pressed state is added first because StateListDrawable uses the first
                // matching state, and the empty set matches every state.
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
                background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
                key.setBackgroundDrawable(background);
                // Set only on creation, since keyHeight never changes.
                key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight));
            }
            // The backspace key types nothing, so it shows a label instead of its empty name.
            key.setText(position == 11 ? "删除" : valueList.get(position).get("name"));
            return key;
        }
    }
}
