/*
 * Lists currency choices built from two parallel string lists, names and symbols, paired by index.
 * updateData sets both; the row count follows the name list only. A tap closes the soft keyboard
 * of the holding fragment's activity, moves the check mark through setSelection, which redraws all
 * rows, and then calls the optional OnItemClickListener. The caller can read the chosen symbol
 * from getCurrencysymbollist at the reported position.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * Single-choice list of currency symbols: each row shows a name and its symbol, with a check mark
 * on the selected row. The two lists line up by index.
 */
public class SettingsChoiceAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The page holding the list; its soft keyboard is closed when a row is chosen.
     */
    private Fragment fragment;
    private List<String> currencysymbolnamelist;
    private List<String> currencysymbollist;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the checked row; -1 means no row shows a check mark.
     */
    private int selected = -1;

    public SettingsChoiceAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Both lists are held as given; the symbol list must be at least as long as the name list, or
     * binding a row past its end throws.
     */
    public void updateData(List<String> currencysymbolnamelist, List<String> currencysymbollist) {
        this.currencysymbolnamelist = currencysymbolnamelist;
        this.currencysymbollist = currencysymbollist;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_settingschoice, parent, false);
        return new SettingsChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SettingsChoiceViewHolder settingsChoiceViewHolder = (SettingsChoiceViewHolder) holder;
        // Example: names [A, B] with symbols [x, y] make row 1 show B and y.
        settingsChoiceViewHolder.tv_name.setText(currencysymbolnamelist.get(position));
        settingsChoiceViewHolder.tv_symbol.setText(currencysymbollist.get(position));
        // Check mark and selected state are both set on every bind, so a recycled row shows them
        // only when it is bound to the selected index.
        settingsChoiceViewHolder.iv_checked.setVisibility(selected == position ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(selected == position);
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The keyboard is closed before the selection and callback run; getActivity()
                // returns null while the fragment is not attached to an activity.
                KeyboardUtils.hideSoftInput(fragment.getActivity());
                setSelection(position);
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the name list; a null name list gives no rows.
        if (currencysymbolnamelist == null) {
            return 0;
        }
        return currencysymbolnamelist.size();
    }

    public List<String> getCurrencysymbollist() {
        return currencysymbollist;
    }

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public class SettingsChoiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_symbol)
        TextView tv_symbol;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsChoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
