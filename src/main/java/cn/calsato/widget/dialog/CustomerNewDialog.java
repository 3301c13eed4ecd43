/*
 * Two search pickers that each copy a caller's employee list and show the names, narrowed as text
 * is typed into the search field. Each picker keeps a shown list and a names list that stay
 * parallel, so a row position in the view is also a position in the shown list. Picking a row
 * closes the picker and reports to the caller through the listener interface.
 */
package cn.calsato.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker dialogs of the member screens.
 */
public class CustomerNewDialog {

    /**
     * Lists the employees, narrowed by the name typed in the search field. Choosing one closes the
     * dialog and hands the listener the row and the list shown at that moment.
     */
    public static void showSearchEmployessDialog(Context context, final List<EMPLOYEES> employeesList, final CustomerGroupClickListener listener) {
        // The picker cannot be cancelled from outside, so only the close icon or picking a row
        // dismisses it.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_searchemployees))
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.chooseemployee);
        // The copy is filtered in place later, so the caller's list is never cleared;
        // employeesList stays the full source for every new search.
        final List<EMPLOYEES> shownList = new ArrayList<>(employeesList);
        // The names are kept index by index with shownList; the adapter shows this list, so both
        // must be cleared and filled together.
        final List<String> names = new ArrayList<>();
        for (EMPLOYEES employee : shownList) {
            names.add(employee.getEmployee_name());
        }
        // ArrayAdapter keeps this same names list, so refilling it and calling
        // notifyDataSetChanged is enough to redraw the rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        ListView lv_employees = (ListView) dialog.findViewById(R.id.lv_employees);
        lv_employees.setAdapter(adapter);
        lv_employees.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered rows, not employeesList: after typing leaves two
                // rows, picking the second gives 1 even if that employee is fifth in the full
                // list.
                dialog.dismiss();
                // onClick is always called before onEmpClick, both after dismiss.
                listener.onClick(position);
                // shownList is the live list that the search watcher changes, so a listener that
                // keeps it sees later edits only if the dialog is reopened.
                listener.onEmpClick(shownList, position);
            }
        });
        ((EditText) dialog.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are ignored. An empty key matches every name because
                // contains("") is true, so clearing the field brings back every employee that has
                // a name.
                String key = s.toString().trim();
                shownList.clear();
                names.clear();
                for (EMPLOYEES employee : employeesList) {
                    // Employees with a null name are skipped, so after the first edit they never
                    // come back into the list, even with an empty key.
                    if (employee.getEmployee_name() != null && employee.getEmployee_name().contains(key)) {
                        shownList.add(employee);
                        names.add(employee.getEmployee_name());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Closing by the icon reports nothing to the listener.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Receives the choice of a picker: onClick the chosen row, onEmpClick the shown list with it.
     */
    public interface CustomerGroupClickListener {
        /**
         * Gets the filtered list as it is at the moment of the pick, together with the row index
         * into that list.
         */
        void onEmpClick(List<EMPLOYEES> mEmployees, int pos);

        /**
         * Gets only the row index in the filtered list. It is called before onEmpClick.
         */
        void onClick(int pos);
    }
}
