/*
 * Builds the cash-drawer page from App's cached state. The switch starts from the stored option,
 * and each toggle writes a new option through SETTINGSDBUtils, passing this fragment along with
 * it. The button sends the drawer-open command to the receipt printer that App holds. getLayoutId
 * and newP only name the layout and return null.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.conndevices.EscCommandsUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.USBUtils;

/**
 * 钱箱设置: whether the cash drawer opens when a cash payment is printed, saved on every toggle,
 * and a button that opens the drawer through the receipt printer it hangs on.
 */
public class Settings_CashBoxFragment extends XFragment {
    @BindView(R.id.s_cashbox)
    Switch s_cashbox;
    @BindView(R.id.b_popcashbox)
    Button b_popcashbox;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_cashbox;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The stored value is an int and only 1 counts as on, so 0 or any other number shows the
        // switch off. It is set before the listener is attached, so showing the stored state does
        // not itself trigger a save.
        s_cashbox.setChecked(App.getInstance().getCashbox_optionBean().getCashbox() == 1);
        s_cashbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A fresh bean is built rather than editing App's. It carries only the cashbox
                // flag, as 1 for checked and 0 for unchecked.
                CASHBOX_OPTIONBean cashbox_optionBean = new CASHBOX_OPTIONBean();
                cashbox_optionBean.setCashbox(isChecked ? 1 : 0);
                SETTINGSDBUtils.getInstance().saveCASHBOX_OPTION(cashbox_optionBean, Settings_CashBoxFragment.this);
            }
        });
        b_popcashbox.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PRINTER_RCPBean.PrinterBean printer = App.getInstance().getPrinter_rcp().getPrinter();
                // The printer's interface, ip, port and mac are passed as stored. A device is
                // looked up through USBUtils only when the interface is "usb", and every other
                // interface passes null there.
                App.getInstance().getConnDevicesBinder().send(printer.getDefault_printer(), printer.getIp(), printer.getPort(), printer.getMac(),
                        "usb".equals(printer.getDefault_printer()) ? USBUtils.getUsbDeviceFromName(getActivity(), printer) : null,
                        EscCommandsUtils.getInstance().getEsc_popcashbox().getCommand(), 1, 1, false, null);
            }
        });
    }
}
