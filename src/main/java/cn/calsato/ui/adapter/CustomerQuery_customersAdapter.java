/*
 * Lists customer records in a numbered table. Each row is marked as belonging to the current
 * outlet or not, by comparing its outlet id with SettingsConstants.outlet_id, and the name and
 * phone number are masked before display. Row clicks and long clicks are forwarded to optional
 * listeners together with the holder and its bound position. Birthday and expiry text are cut from
 * longer timestamp strings, and an empty or short expiry is shown as the forever string.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class CustomerQuery_customersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CUSTOMERS> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * The list may be null; getItemCount then reports zero rows until updateView supplies data.
     */
    public CustomerQuery_customersAdapter(Context context, List<CUSTOMERS> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<CUSTOMERS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customerquery_customers, parent, false);
        return new CustomerQuery_customersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Listeners are reattached on every bind, so the position captured in each closure matches
        // the row this holder currently shows.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false reports the long press as not consumed, so the view's default
                // long-press handling can still run.
                return false;
            }
        });

        CustomerQuery_customersViewHolder customerQuery_customersViewHolder = (CustomerQuery_customersViewHolder) holder;
        CUSTOMERS customers = list.get(position);
        // Row numbers are one-based: position 0 shows 1. Appending the empty string makes the
        // value text; passing a bare int to setText would select the overload that treats it as a
        // string resource id.
        customerQuery_customersViewHolder.tv_number.setText(position + 1 + "");

        Log.d("--- kestrel  -> ", "是否本店会员:" + customers.getOutlet_id() + "/" + SettingsConstants.outlet_id + "," + (customers.getOutlet_id()==SettingsConstants.outlet_id));
        // equals compares content, so getOutlet_id must be non-null here or the call throws.
        if (customers.getOutlet_id().equals(SettingsConstants.outlet_id)) {
            customerQuery_customersViewHolder.tv_ifthisstorecustomer.setText(R.string.customerquery_yes);
            Log.d("--- kestrel -> ", "Y");
        } else {
            customerQuery_customersViewHolder.tv_ifthisstorecustomer.setText(R.string.customerquery_no);
            Log.d("--- kestrel -> ", "N");
        }

        //姓名脱敏处理
        String customername = customers.getCustomer_name();
        // The second character is replaced with an asterisk: "Abcd" becomes "A*cd", and a
        // two-character name "Ab" becomes "A*". One-character names are shown unchanged, and the
        // name must be non-null.
        if (customername.length() > 1) {
            customername = customername.substring(0, 1) + "*" + customername.substring(2, customername.length());
        }
        //电话号码脱敏处理
        String phonenumber = customers.getPhone_number();
        // Keeps the first two characters and masks the next four: "12345678901" becomes
        // "12****78901". Numbers of six characters or fewer are shown as they are.
        if (phonenumber.length() > 6) {
            phonenumber = phonenumber.substring(0, 2) + "****" + phonenumber.substring(6, phonenumber.length());
        }

        customerQuery_customersViewHolder.tv_customername.setText(customername);
        customerQuery_customersViewHolder.tv_customercode.setText(customers.getCustomer_code());
        customerQuery_customersViewHolder.tv_discount.setText(customers.getDiscount_rate());
        customerQuery_customersViewHolder.tv_currencybalance.setText(customers.getBalance());
        customerQuery_customersViewHolder.tv_points.setText(customers.getPoint());
        customerQuery_customersViewHolder.tv_phonenumber.setText(phonenumber);

        // The literal text "null" is treated like an empty value. Only the "T00:00:00" time part
        // is stripped. Type 0 shows the plain date, and type 1 shows the date followed by a marker
        // suffix.
        if (!TextUtils.isEmpty(customers.getBirthday()) && !customers.getBirthday().equals("null")) {
            if (customers.getBirthday_type() == 0) {
                customerQuery_customersViewHolder.tv_birthdate.setText(customers.getBirthday().replace("T00:00:00", ""));
            } else if (customers.getBirthday_type() == 1) {
                customerQuery_customersViewHolder.tv_birthdate.setText(customers.getBirthday().replace("T00:00:00", "") + "(农)");
            }
        } else {
            customerQuery_customersViewHolder.tv_birthdate.setText("");
        }


        // An empty expiry shows the forever string. A value longer than ten characters shows only
        // its first ten, which is the date part of a date-time string. A value of ten characters
        // or fewer also shows the forever string.
        if (TextUtils.isEmpty(customers.getExpired_date())) {
            customerQuery_customersViewHolder.tv_expiredate.setText(R.string.customerquery_forever);
        } else {
            if (customers.getExpired_date().length() > 10) {
                customerQuery_customersViewHolder.tv_expiredate.setText(customers.getExpired_date().substring(0, 10));
            } else {
                customerQuery_customersViewHolder.tv_expiredate.setText(R.string.customerquery_forever);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<CUSTOMERS> getList() {
        return list;
    }

    public void setList(List<CUSTOMERS> list) {
        this.list = list;
    }

    class CustomerQuery_customersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_ifthisstorecustomer)
        TextView tv_ifthisstorecustomer;
        @BindView(R.id.tv_customername)
        TextView tv_customername;
        @BindView(R.id.tv_customercode)
        TextView tv_customercode;
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tv_currencybalance)
        TextView tv_currencybalance;
        @BindView(R.id.tv_points)
        TextView tv_points;
        @BindView(R.id.tv_phonenumber)
        TextView tv_phonenumber;
        @BindView(R.id.tv_birthdate)
        TextView tv_birthdate;
        @BindView(R.id.tv_expiredate)
        TextView tv_expiredate;

        CustomerQuery_customersViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
}
