/*
 * Lets the user choose the ticket's currency symbol: none, one of five presets, or custom text
 * typed in an edit box. Two index-aligned lists of names and symbols feed a choice adapter. Every
 * read and write goes to the printer_rcp object owned by the parent Settings_PrintTicketFragment,
 * reached by casting getParentFragment(), so this fragment works only when nested in that parent.
 * Each click changes that shared object, saves it through SETTINGSDBUtils and refreshes both this
 * fragment and the parent.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_CurrencySymbolPresenter;
import cn.calsato.ui.adapter.SettingsChoiceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Settings_PrintTicket_CurrencySymbolFragment extends XFragment<Settings_PrintTicket_CurrencySymbolPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_currencysymbol)
    RecyclerView rv_currencysymbol;
    @BindView(R.id.et_currencysymbol)
    EditText et_currencysymbol;
    /**
     * Row labels; entry i must describe the symbol at index i of currencysymbollist, since a
     * clicked position indexes both lists.
     */
    private List<String> currencysymbolnamelist = new ArrayList<>();
    private List<String> currencysymbollist = new ArrayList<>();
    private SettingsChoiceAdapter currencysymboladapter;
    /**
     * The order matters: the lists are filled before the adapter receives them, and the adapter
     * exists before a listener is attached or a selection is set.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        currencysymboladapter.setOnItemClickListener(new SettingsChoiceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Position 0 hides the symbol but leaves the stored one unchanged. The last
                // position takes the custom text from et_currencysymbol. Each position between
                // takes the preset at that index of the adapter's symbol list, so with seven rows,
                // clicking 2 shows the symbol and stores the third entry.
                if(position > 0 && position < currencysymboladapter.getItemCount() - 1){
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setShow_currency_symbol(true);
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setCurrency_symbol(currencysymboladapter.getCurrencysymbollist().get(position));
                }else if(position == 0){
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setShow_currency_symbol(false);
                }else if(position == currencysymboladapter.getItemCount() - 1){
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setShow_currency_symbol(true);
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setOther_currency(et_currencysymbol.getText().toString());
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setCurrency_symbol(et_currencysymbol.getText().toString());
                }
                // Saves before refreshing, so the stored record and both fragments' displays come
                // from the same updated object.
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                updateSettings();
                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
            }
        });
    }

    private void initData() {
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbol_none));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_rmb));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_my));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_oy));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_yb));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_lb));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_other));

        currencysymbollist.add("");
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_rmb));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_my));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_oy));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_yb));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_lb));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_other));
    }

    private void initViews() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        rv_currencysymbol.setLayoutManager(layoutManager);
        currencysymboladapter=new SettingsChoiceAdapter(getActivity(), this);
        rv_currencysymbol.setAdapter(currencysymboladapter );
        currencysymboladapter.updateData(currencysymbolnamelist, currencysymbollist);
    }

    @Override
    public Settings_PrintTicket_CurrencySymbolPresenter newP() {
        return new Settings_PrintTicket_CurrencySymbolPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_currencysymbol;
    }
    /**
     * Copies each edit into both other_currency and currency_symbol of the parent's printer_rcp,
     * without saving to the database.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setOther_currency(editable.toString());
            ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setCurrency_symbol(editable.toString());
        }
    };
    /**
     * Derives the selected row from the parent's printer_rcp: row 0 when the symbol is hidden;
     * otherwise the stored symbol is compared with five literals mapped to rows 1 to 5, and any
     * other text falls to row 6. For example, a shown "$" selects row 2.
     */
    public void updateSettings(){
        if(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.isShow_currency_symbol()){
            // A switch on a String throws NullPointerException for null, so a shown symbol must
            // never be null here.
            switch (((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.getCurrency_symbol()){
                case "\uffe5":
                    currencysymboladapter.setSelection(1);
                    break;
                case "$":
                    currencysymboladapter.setSelection(2);
                    break;
                case "\u20ac":
                    currencysymboladapter.setSelection(3);
                    break;
                case "\u00a3":
                    currencysymboladapter.setSelection(4);
                    break;
                case "\u20bd":
                    currencysymboladapter.setSelection(5);
                    break;
                default:
                    currencysymboladapter.setSelection(6);
                    break;
            }
        }else{
            currencysymboladapter.setSelection(0);
        }
        // The edit box always shows the last custom value, even when a preset row is selected, so
        // choosing the custom row again reuses that text.
        et_currencysymbol.setText(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.getOther_currency());
    }
}
