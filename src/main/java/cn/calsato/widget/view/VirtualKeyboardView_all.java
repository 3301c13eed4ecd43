/*
 * Builds a three-column GridView of twelve keys inside a vertical LinearLayout, backed by a
 * private adapter that reads the shared valueList. The grey grid background shows through
 * one-pixel gaps and padding, forming the lines between the keys. Key height is not fixed:
 * onSizeChanged divides the view's height among the four rows and has the adapter rebind its
 * views, so the keys always fill the space. Callers get the grid and the value list to attach
 * their own click handling.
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
 * On-screen number keyboard whose four rows of keys share the whole height of the view, for the
 * settle screen. The keys are built in code, three to a row: 1 to 9, then ".", "0" and backspace.
 * Key i is valueList[i]; its "name" is the text it types, empty for backspace. KeyBoardView turns
 * the presses into input for the focused field.
 */
public class VirtualKeyboardView_all extends LinearLayout {

    /**
     * Width in pixels of the lines between the keys and around the edge.
     */
    private static final int SPACING = 1;

    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;
    private KeyAdapter keyAdapter;

    public VirtualKeyboardView_all(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView_all(Context context, AttributeSet attrs) {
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

        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(SPACING);
        gridView.setVerticalSpacing(SPACING);
        gridView.setPadding(SPACING, SPACING, SPACING, SPACING);
        gridView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A transparent selector hides the grid's own highlight; each key's background shows the
        // press instead.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        keyAdapter = new KeyAdapter();
        gridView.setAdapter(keyAdapter);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Re-sizes the keys so the four rows fill the new height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Four rows share the height left after five spacing lines, two at the edges and three
        // between rows; e.g. h 405 with no padding gives (405 - 5) / 4 = 100.
        keyAdapter.keyHeight = (h - getPaddingTop() - getPaddingBottom() - SPACING * 5) / 4;
        // Rebinding the keys applies the new height to the views already on screen.
        keyAdapter.notifyDataSetChanged();
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    private class KeyAdapter extends BaseAdapter {

        /**
         * WRAP_CONTENT until the first size change, then the pixel height set by onSizeChanged.
         */
        private int keyHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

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
            // Recycled views keep their background and are only re-sized and re-labelled.
            TextView key = (TextView) convertView;
            if (key == null) {
                key = new TextView(parent.getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextColor(Color.parseColor("#333333"));
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                StateListDrawable background = new StateListDrawable();
                // The pressed state is added first because StateListDrawable uses the first
                // matching state, and the empty set matches every state.
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
                background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
                key.setBackgroundDrawable(background);
            }
            // Set on every bind, not only on creation, so recycled keys pick up a changed
            // keyHeight.
            key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight));
            // The backspace key types nothing, so it shows a label instead of its empty name.
            key.setText(position == 11 ? "删除" : valueList.get(position).get("name"));
            return key;
        }
    }
}
