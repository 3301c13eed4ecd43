/*
 * Shows product categories with a leading "all categories" row, so adapter position p maps to list
 * index p-1 and position 0 is the aggregate row. Each row's checkbox state lives in the static
 * isSelected map, keyed by adapter position. Each row's stock text is fetched through
 * PRODUCTSDBUtils when nothing is cached, and stocklist holds the cached text under the same
 * position keys. A row click moves a single highlight and reports to the click listener, apart
 * from the checkbox state. updateView sizes stocklist and fills isSelected for every position, and
 * getSelectedList reads the checkbox state back into product objects.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InventoryProducts_ChooseCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private List<PRODUCTS> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Adapter position of the row highlighted by the last row click; -1 matches no position, so
     * nothing is highlighted.
     */
    private int selected = -1;
    /**
     * Cached stock text per adapter position, with slot 0 for the all row. updateView resizes it
     * to list size + 1, so 4 categories give 5 slots; until then it has one slot.
     */
    private String[] stocklist = new String[1];
    /**
     * Static, so every instance of this adapter class shares one checkbox map.
     */
    public static HashMap<Integer, Boolean> isSelected;

    public InventoryProducts_ChooseCategoriesAdapter(Context context, List<PRODUCTS> list)
    {
        this.context = context;
        this.list = list;

    }

    /**
     * Replaces the data, discards all cached stock text and unchecks every row, then redraws; each
     * row queries its stock again on its next bind.
     */
    public void updateView(List<PRODUCTS> newlist)
    {
        this.list = newlist;
        stocklist = new String[newlist.size()+1];
        init();
        notifyDataSetChanged();
    }

    // 初始化isSelected的数据
    public void init()
    {
        // A fresh map gets an unchecked entry for each position 0 to list.size(), one more than
        // the list so that the all row is covered.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size()+1; i++)
        {
            isSelected.put(i, false);
        }
    }

    /**
     * Every row, including the all row, uses the same layout and holder type.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inventoryproducts_choosecategories, parent, false);
        return new ProductsandStock_CategoriesViewHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // The handler uses the position captured at this bind. It moves the highlight and notifies
        // only when a click listener is set, and the redraw from setSelection is requested before
        // the listener runs.
        holder.itemView.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                if (mOnItemClickListener != null)
                {
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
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
                // Reports the long press as not consumed.
                return false;
            }
        });
        final ProductsandStock_CategoriesViewHolder viewHolder = ((ProductsandStock_CategoriesViewHolder) holder);

        // Both branches set the selected flag and the text colours because a recycled view keeps
        // the previous row's look.
        if (selected == position)
        {

            holder.itemView.setSelected(true);
            viewHolder.tv_categoryname.setTextColor(context.getResources().getColor(R.color.white_background));
            viewHolder.tv_stockquantity.setTextColor(context.getResources().getColor(R.color.white_background));
        }
        else
        {
            holder.itemView.setSelected(false);
            viewHolder.tv_categoryname.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.tv_stockquantity.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (position > 0)
        {
            // Category rows are offset by one for the all row: position 3 shows list item 2.
            final PRODUCTS bean = list.get(position-1);

            viewHolder.tv_categoryname.setText(bean.getCategory_name());
            // The checkbox state is applied on every bind, whether or not stock text is cached.
            viewHolder.cb_ifchosen.setChecked(isSelected.get(position));
            // Cached text is shown when present; otherwise the stock query is handed the text
            // view, this adapter and the position.
            if(!TextUtils.isEmpty(stocklist[position]))
            {
                viewHolder.tv_stockquantity.setText(stocklist[position]);
            }
            else
            {
                PRODUCTSDBUtils.getInstance().getStock(bean.getCategory_id(),viewHolder.tv_stockquantity,this,position);
            }

            viewHolder.cb_ifchosen.setOnClickListener(new NoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View v)
                {
                    // Checking a category sets only its own entry. Unchecking also clears position
                    // 0, so the all row stops showing as checked once any category is off.
                    if (!isSelected.get(position))
                    {
                        isSelected.put(position, true);
                        notifyItemChanged(position);
                    }
                    else
                    {
                        isSelected.put(0, false);
                        isSelected.put(position, false);
                        notifyItemChanged(0);
                        notifyItemChanged(position);
                    }

                }
            });
        }
        else if (position == 0)
        {
            // Its stock comes from getStockAll over the whole list. Its checkbox is set from
            // isSelected only in the branch where cached stock text exists.
            viewHolder.tv_categoryname.setText(R.string.all_catogories);
            if(!TextUtils.isEmpty(stocklist[position]))
            {
                viewHolder.tv_stockquantity.setText(stocklist[position]);
                viewHolder.cb_ifchosen.setChecked(isSelected.get(position));
            }
            else
            {
                PRODUCTSDBUtils.getInstance().getStockAll(list,viewHolder.tv_stockquantity,this,position);
            }
            viewHolder.cb_ifchosen.setOnClickListener(new NoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View v)
                {
                    // Toggles position 0 first, then copies its new value to every position.
                    // Checking the all row therefore checks every category, and unchecking it
                    // clears them all.
                    if (!isSelected.get(position))
                    {
                        isSelected.put(position, true);
                        notifyItemChanged(position);
                    }
                    else
                    {
                        isSelected.put(position, false);
                        notifyItemChanged(position);
                    }
                    if (isSelected.get(0)==true)
                    {
                        for (int i = 0; i < list.size()+1; i++)
                        {
                            isSelected.put(i, true);
                            notifyDataSetChanged();
                        }

                    }
                    else
                    {
                        for (int i = 0; i < list.size()+1; i++)
                        {
                            isSelected.put(i, false);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }



    @Override
    public int getItemCount()
    {
        // Counts one extra row for the all row, so a null list still yields that single row.
        if (list != null)
        {
            return 1+list.size();
        }
        else
        {
            return 1;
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

    class ProductsandStock_CategoriesViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;
        @BindView(R.id.tv_stockquantity)
        TextView tv_stockquantity;
        @BindView(R.id.cb_ifchosen)
        CheckBox cb_ifchosen;

        ProductsandStock_CategoriesViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);


        }
    }

    public List<PRODUCTS> getList()
    {
        return list;
    }

    /**
     * Unlike updateView, this swaps the list without resizing stocklist or resetting isSelected.
     */
    public void setList(List<PRODUCTS> list)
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
        // Redraws all rows so that both the old and the new highlighted rows restyle.
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected()
    {
        return selected;
    }

    public void setStock(String stock,int position)
    {
        // The position must fall inside stocklist, which has list size + 1 slots after updateView.
        stocklist[position]=stock;
    }

    public List<PRODUCTS> getSelectedList()
    {
        // Walks the list indexes and reads isSelected at index + 1, which skips the all row. With
        // positions 1 and 3 checked, it returns list items 0 and 2.
        List<PRODUCTS> selectedlist = new ArrayList<>();

        for (int i = 0; i < list.size(); i++)
        {
            if(isSelected.get(i+1))
            {
                selectedlist.add(list.get(i));
            }
        }
        return selectedlist;
    }
}
