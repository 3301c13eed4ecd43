/*
 * Relies on the key order of VirtualKeyboardView_all's valueList: positions 0 to 8 type 1 to 9, 9
 * types ".", 10 types "0" and 11 is backspace. The listener and the content builder are the only
 * state, and initView must run before any key is pressed, since it stores the listener.
 */
package cn.calsato.widget.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

import cn.calsato.R;

/**
 * Turns presses on the settle screen's on-screen keyboard (vkv_all) into the text of the field
 * being edited. It keeps the typed text as its content and reports it after every key: digits are
 * appended, "." is appended once, and backspace drops the last character. The owner writes the
 * reported text into its focused field and keeps the content in step with setContent and clear.
 */
public class KeyBoardView {

    /**
     * Reassigned by setContent; the click handler reads this field each time rather than holding
     * an earlier builder.
     */
    private StringBuilder content = new StringBuilder();
    private KeyBoardListerner listerner;

    public interface KeyBoardListerner {
        /**
         * @param data    the content after the key press
         * @param isReset true when the key was backspace
         */
        void result(String data, boolean isReset);
    }

    /**
     * Hooks the keyboard found in view under R.id.vkv_all.
     */
    public void initView(View view, KeyBoardListerner keyBoardListerner) {
        listerner = keyBoardListerner;
        VirtualKeyboardView_all keyboardView = (VirtualKeyboardView_all) view.findViewById(R.id.vkv_all);
        // Captured once; the positions below index into this list.
        final ArrayList<Map<String, String>> valueList = keyboardView.getValueList();
        keyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0 to 8 and 10: the digit keys.
                if (position < 11 && position != 9) {//点击0~9按钮
                    content.append(valueList.get(position).get("name"));
                    listerner.result(content.toString(), false);
                } else if (position == 9) {//点击小数点
                    // A second point is ignored, so the content keeps a single one.
                    if (content.indexOf(".") == -1) {
                        content.append(valueList.get(position).get("name"));
                        listerner.result(content.toString(), false);
                    }
                } else if (position == 11) {//退格
                    if (content.length() > 0) {
                        content.deleteCharAt(content.length() - 1);
                    }
                    // Reported even when the content was already empty.
                    listerner.result(content.toString(), true);
                }
            }
        });
    }

    public void clear() {
        // Empties the content without calling the listener.
        content.setLength(0);
    }

    public void setContent(String data) {
        // Later keys append to data; e.g. setContent("12") followed by pressing 3 reports "123".
        content = new StringBuilder(data);
    }
}
