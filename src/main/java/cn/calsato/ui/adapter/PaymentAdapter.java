/*
 * Shows six fixed payment methods as buttons and tracks which ones are chosen, in either single
 * mode or combined mode. Single mode keeps one choice in selected. Combined mode marks positions
 * in the static isSelected map, and setrecord keeps up to two chosen positions in checkedrecords,
 * oldest first. Button clicks and performitemclick run the same checks (the method is enabled in
 * App, positions 3 to 5 need the app online, and positions 4 and 5 cannot be combined) before they
 * update state. The SettleFragment is told about dropped choices, and
 * ShoppingcartDisplay.updatemoney receives checkedrecords after a button click or a mode switch.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * True in combined payment mode, where two methods can be chosen together.
     */
    private boolean ifcombinepay = false;
    /**
     * Chosen positions in choice order, oldest first. init adds 0 to match the default value of
     * selected.
     */
    private List<Integer> checkedrecords = new ArrayList<>();
    /**
     * The single-mode choice; 0 is the first entry, CASH.
     */
    private int selected = 0;
    /**
     * May be null; every call on it is guarded.
     */
    private SettleFragment settleFragment;

    public List<Integer> getCheckedrecords()
    {
        return checkedrecords;
    }

    public void setCheckedrecords(List<Integer> checkedrecords)
    {
        this.checkedrecords = checkedrecords;
    }

    public boolean isIfcombinepay()
    {
        return ifcombinepay;
    }

    public void setIfcombinepay(boolean ifcombinepay)
    {
        this.ifcombinepay = ifcombinepay;

        if (ifcombinepay == false)
        {
            // Leaving combined mode keeps the oldest choice as the single one. With [1, 4],
            // position 4 is unmarked and passed to updatenotcombinepayed, selected becomes 1,
            // position 1 is unmarked, and the list empties before setrecord, now in single mode,
            // puts 1 back.
            if (checkedrecords.size() != 0)
            {
                if (checkedrecords.size() == 1)
                {
                    selected = checkedrecords.get(0);
                    isSelected.put(checkedrecords.get(0), false);
                    checkedrecords.remove(0);
                    if (settleFragment != null)
                    {
                        settleFragment.setLastClicked(-1);
                    }
                }
                else if (checkedrecords.size() == 2)
                {
                    isSelected.put(checkedrecords.get(1), false);
                    if (settleFragment != null)
                    {
                        settleFragment.updatenotcombinepayed(checkedrecords.get(1));
                    }
                    checkedrecords.remove(1);
                    selected = checkedrecords.get(0);
                    isSelected.put(checkedrecords.get(0), false);
                    checkedrecords.remove(0);
                    if (settleFragment != null)
                    {
                        settleFragment.setLastClicked(-1);
                    }
                }
                setrecord(selected, true);
            }
            notifyDataSetChanged();
        }
        else
        {
            // Entering combined mode removes the first entry, then marks selected in isSelected
            // and re-adds it through setrecord in combined mode, so the current method becomes the
            // first chosen one.
            if(checkedrecords.size()!=0)
            {
                checkedrecords.remove(0);
            }

            isSelected.put(selected, true);
            setrecord(selected, true);
        }
        // The money display is recalculated from the final record list in both directions.
        ShoppingcartDisplay.updatemoney(checkedrecords);
    }

    public PaymentAdapter(Context context, SettleFragment settleFragment)
    {
        this.context = context;
        this.settleFragment = settleFragment;
        // This order fixes the position numbers tested elsewhere: 3 is BALANCE, 4 is ALIPAY and 5
        // is WEIXIN.
        list = new ArrayList<>();
        list.add("CASH");
        list.add("CARD");
        list.add("COUPON");
        list.add("BALANCE");
        list.add("ALIPAY");
        list.add("WEIXIN");

        init();
    }

    /**
     * Combined-mode marks per position. The map is static, so it is shared by all instances, and
     * each new adapter's init replaces it.
     */
    public static HashMap<Integer, Boolean> isSelected;

    // 初始化isSelected的数据
    public void init()
    {
        // Every position starts unmarked.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++)
        {
            isSelected.put(i, false);
        }
        checkedrecords.add(0);
    }



    /**
     * Combined-mode toggle: it updates the marks first, then checkedrecords. When two positions
     * are already recorded, a new check unmarks the oldest one, which setrecord then drops: [1, 2]
     * plus 4 leaves 2 and 4 marked and records [2, 4].
     */
    public void multiset(int position, boolean ifchecked)
    {

        if (ifchecked == true)
        {
            if (checkedrecords.size() > 1)
            {
                isSelected.put(checkedrecords.get(0), false);
                isSelected.put(position, true);
            }
            else
            {
                isSelected.put(position, true);
            }
            notifyDataSetChanged();
            setrecord(position, true);
        }
        else
        {
            isSelected.put(position, false);
            notifyItemChanged(position);
            setrecord(position, false);
        }
    }

    /**
     * In combined mode a check appends a position until two are recorded. After that the oldest is
     * reported to the fragment through setLastClicked and then replaced, and an uncheck removes
     * that position. In single mode the list is emptied and holds just the new position.
     */
    public void setrecord(int position, boolean ifchecked)
    {
        if (ifcombinepay)
        {
            if (ifchecked == true)
            {
                if (checkedrecords.size() == 0)
                {
                    checkedrecords.add(position);
                }
                else if (checkedrecords.size() == 1)
                {
                    checkedrecords.add(position);
                }
                else if (checkedrecords.size() == 2)
                {
                    if (settleFragment != null)
                    {
                        settleFragment.setLastClicked(checkedrecords.get(0));
                    }
                    checkedrecords.remove(0);
                    checkedrecords.add(position);
                }
            }
            else
            {
                for (int i = 0; i < checkedrecords.size(); i++)
                {
                    if (checkedrecords.get(i) == position)
                    {
                        // get(i) returns an Integer, so this call resolves to remove(Object) and
                        // removes by value, not by index.
                        checkedrecords.remove(checkedrecords.get(i));
                    }
                }
            }
        }
        else
        {
            if (checkedrecords.size() == 0)
            {
                checkedrecords.add(position);
            }
            else if (checkedrecords.size() == 1)
            {
                checkedrecords.remove(0);
                checkedrecords.add(position);
            }
            else if (checkedrecords.size() == 2)
            {
                checkedrecords.remove(0);
                checkedrecords.remove(0);
                checkedrecords.add(position);
            }
        }
    }

    /**
     * Runs the button-click logic for a position without a view and passes a null holder to the
     * listener. It does not call updatemoney.
     */
    public void performitemclick(int itemposition){
        // Methods missing from App's enabled payments show a toast and stop.
        if (!App.getInstance().getPayments().contains(itemposition))
        {
            ToastUtils.showToastShort(R.string.paymentunavailable);
            return;
        }
        else if (itemposition == 3 || itemposition == 4 || itemposition == 5)
        {
            // BALANCE, ALIPAY and WEIXIN need the app online. In combined mode, choosing ALIPAY
            // while WEIXIN is recorded, or the reverse, is silently ignored.
            if (!App.getInstance().getIsOnline())
            {
                ToastUtils.showToastShort(R.string.balancealipayweixinofflinedisabledneedonline);
                return;
            }
            else
            {
                if (ifcombinepay)
                {
                    // 联合支付微信和支付宝不可行
                    if (checkedrecords.contains(4) && itemposition == 5)
                    {
                        return;
                    }
                    else if (checkedrecords.contains(5) && itemposition == 4)
                    {
                        return;
                    }
                }
            }
        }

        if (ifcombinepay == true)
        {
            // Only an unmarked position is acted on, so this path never unmarks a method.
            if (!isSelected.get(itemposition))
            {
                if (list.get(itemposition).equals("BALANCE"))
                {
                    multiset(itemposition, true);
                }
                else
                {
                    multiset(itemposition, true);
                }
            }
        }
        else
        {
            // setSelection redraws with the new highlight, and setrecord leaves the record list
            // holding just this position.
            if (list.get(itemposition).equals("BALANCE"))
            {
                setSelection(itemposition);
                setrecord(itemposition, true);
            }
            else
            {
                setSelection(itemposition);
                setrecord(itemposition, true);
            }
        }

        if (mOnItemClickListener != null)
        {
            mOnItemClickListener.onNoDoubleClick(null, itemposition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The row's own click handler is empty; choices come only from the button's listener.
        holder.itemView.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (mOnItemLongClickListener != null)
                {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });

        PaymentViewHolder viewHolder = (PaymentViewHolder) holder;

        String payment = list.get(position);
        // The button label is looked up by the method code in DictionaryConstants.payment.
        viewHolder.b_payment.setText(DictionaryConstants.payment.get(payment));

        viewHolder.b_payment.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // The same checks and state changes as performitemclick, using the bound position,
                // followed by a money refresh.
                if (!App.getInstance().getPayments().contains(position))
                {
                    ToastUtils.showToastShort(R.string.paymentunavailable);
                    return;
                }
                else if (position == 3 || position == 4 || position == 5)
                {
                    if (!App.getInstance().getIsOnline())
                    {
                        ToastUtils.showToastShort(R.string.balancealipayweixinofflinedisabledneedonline);
                        return;
                    }
                    else
                    {
                        if (ifcombinepay)
                        {
                            // 联合支付微信和支付宝不可行
                            if (checkedrecords.contains(4) && position == 5)
                            {
                                return;
                            }
                            else if (checkedrecords.contains(5) && position == 4)
                            {
                                return;
                            }
                        }
                    }
                }

                if (ifcombinepay == true)
                {
                    if (!isSelected.get(position))
                    {
                        if (list.get(position).equals("BALANCE"))
                        {
                            multiset(position, true);
                        }
                        else
                        {
                            multiset(position, true);
                        }
                    }
                }
                else
                {
                    if (list.get(position).equals("BALANCE"))
                    {
                        setSelection(position);
                        setrecord(position, true);
                    }
                    else
                    {
                        setSelection(position);
                        setrecord(position, true);
                    }
                }
                ShoppingcartDisplay.updatemoney(checkedrecords);
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }

            }
        });

        // Combined mode draws each row from isSelected, and single mode draws from selected. Both
        // branches set the check image and both selected flags so that a recycled row drops its
        // old look.
        if (ifcombinepay == true)
        {

            // 根据isSelected来设置选中状况
            holder.itemView.setSelected(isSelected.get(position));
            if (isSelected.get(position) == true)
            {
                viewHolder.iv_checked.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.iv_checked.setVisibility(View.GONE);
            }

            viewHolder.b_payment.setSelected(isSelected.get(position));
        }
        else
        {
            if (selected == position)
            {

                holder.itemView.setSelected(true);
                viewHolder.iv_checked.setVisibility(View.VISIBLE);
                viewHolder.b_payment.setSelected(true);
            }
            else
            {
                holder.itemView.setSelected(false);
                viewHolder.iv_checked.setVisibility(View.GONE);
                viewHolder.b_payment.setSelected(false);
            }
        }

    }

    @Override
    public int getItemCount()
    {
        // Six entries unless setList has replaced the list.
        if (list != null)
        {
            return list.size();
        }
        else
        {
            return 0;
        }
    }

    public static interface OnItemClickListener
    {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public static interface OnItemLongClickListener
    {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.b_payment)
        Button b_payment;

        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        PaymentViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);


        }
    }

    public List<String> getList()
    {
        return list;
    }

    public void setList(List<String> list)
    {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener)
    {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setSelection(int position)
    {
        // Changes only the highlight. Callers pair this with setrecord to keep checkedrecords in
        // step.
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected()
    {
        return selected;
    }

}
