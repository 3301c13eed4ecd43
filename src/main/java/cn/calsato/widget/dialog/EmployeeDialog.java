/*
 * Loads the employees through the database helper's callback, then shows them in a searchable
 * list. Typing narrows a shown list kept parallel to the adapter's names. Picking a row sets it as
 * the app-wide current employee; the clear button sets none. Both then ask the main screen to
 * refresh its employee label, and only after that close the dialog.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.EMPLOYEESDBUtils;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 选择导购员：the employees of the outlet (and the shared ones of other outlets), narrowed by the
 * name typed; the chosen one, or none after clearing, becomes the current employee of the sale.
 */
public class EmployeeDialog {

    /**
     * The dialog appears only once the loader calls back with the list; nothing is shown until
     * then.
     */
    public static void showSearchEmployeeDialog(final MainActivity context) {
        EMPLOYEESDBUtils.getInstance().getEmployeesforrechargetimecard(context, new EMPLOYEESDBUtils.GetEmployeesListener() {
            @Override
            public void onEmployees(List<EMPLOYEES> employeesList) {
                showEmployees(context, employeesList);
            }
        });
    }

    private static void showEmployees(final MainActivity context, final List<EMPLOYEES> employeesList) {
        // Hiding the soft keyboard on dismiss covers every way of closing, since the search field
        // may still hold focus.
        final DialogPlus dialogemployee = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_employee))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        dialogemployee.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogemployee.dismiss();
            }
        });
        // This is a copy, so filtering never changes the loaded list; employeesList stays the
        // source for every search.
        final List<EMPLOYEES> shownList = new ArrayList<>(employeesList);
        final List<String> names = new ArrayList<>();
        // names[i] is always the name of shownList[i]; the adapter draws names, so a tapped
        // position maps straight onto shownList.
        for (int i = 0; i < shownList.size(); i++) {
            names.add(shownList.get(i).getEmployee_name());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        ListView lv_employees = (ListView) dialogemployee.findViewById(R.id.lv_employees);
        lv_employees.setAdapter(adapter);
        lv_employees.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The employee is taken from the filtered list, so the tapped row and the stored
                // employee match. The main screen label is refreshed before the dialog closes.
                App.getInstance().setEmployee(shownList.get(position));
                context.updateEmployeeName();
                dialogemployee.dismiss();
            }
        });
        ((EditText) dialogemployee.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are ignored. An empty key matches every named employee, but
                // employees with a null name are dropped from the list once anything has been
                // typed.
                String key = s.toString().trim();
                shownList.clear();
                names.clear();
                for (int i = 0; i < employeesList.size(); i++) {
                    EMPLOYEES employee = employeesList.get(i);
                    if (employee.getEmployee_name() != null && employee.getEmployee_name().contains(key)) {
                        shownList.add(employee);
                        names.add(employee.getEmployee_name());
                    }
                }
                // Redraws the rows from the refilled names list, which the adapter holds.
                adapter.notifyDataSetChanged();
            }
        });
        dialogemployee.findViewById(R.id.b_clear).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing stores null as the current employee, and the main screen label is
                // updated to match.
                App.getInstance().setEmployee(null);
                context.updateEmployeeName();
                dialogemployee.dismiss();
            }
        });
        dialogemployee.show();
    }
}
