/*
 * Reuses the consumption time-card list, but keeps its ticks in this class's map by overriding
 * selected().
 */
package cn.calsato.ui.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A customer's time cards, for refund: the consumption list with ticks of its own, as both lists
 * are shown at once.
 */
public class Withdraw_timecardAdapter extends Consumption_timecardAdapter {
    /**
     * Ticked rows by position; init() gives every row an entry.
     */
    public static Map<Integer, Boolean> isSelected = new HashMap<>();

    public Withdraw_timecardAdapter(Context context) {
        super(context);
    }

    /**
     * Because the map is static, every instance shares it and it outlives each one.
     */
    @Override
    protected Map<Integer, Boolean> selected() {
        return isSelected;
    }
}
