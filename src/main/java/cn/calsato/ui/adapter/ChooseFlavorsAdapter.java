/*
 * Builds each group row by hand. The tag comes from tagList at the same position, and on every
 * bind one button per value is inflated into ll_flavors. The chosen list is the only selection
 * state: a tap writes the group's new index there and rebinds that row, which rebuilds its buttons
 * with the new selection. getSelectedFlavors reads the same list to return the names.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.entity.TASTES;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Flavour groups of a dish (e.g. 辣度: 微辣, 中辣), one row per group with its tag and a button per
 * value. At most one value of each group is chosen; tapping the chosen one again clears it.
 */
public class ChooseFlavorsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until updateData; getItemCount then gives zero rows. tagList must be at least as long,
     * because onBindViewHolder indexes both lists by the same position.
     */
    private List<List<TASTES>> groupList;
    private List<TastesBean> tagList;
    /**
     * The chosen value's index per group, -1 for none.
     */
    private List<Integer> chosen = new ArrayList<>();

    public ChooseFlavorsAdapter(Context context) {
        this.context = context;
    }

    /**
     * groupList holds each group's values, tagList the groups in the same order.
     */
    public void updateData(List<List<TASTES>> groupList, List<TastesBean> tagList) {
        this.groupList = groupList;
        this.tagList = tagList;
        // chosen is rebuilt with one -1 per group, so its size matches groupList and old indexes
        // never point into the new groups.
        chosen.clear();
        for (int i = 0; i < groupList.size(); i++) {
            chosen.add(-1);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chooseflavors, parent, false);
        return new FlavorsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FlavorsViewHolder flavorsViewHolder = (FlavorsViewHolder) holder;
        flavorsViewHolder.tv_tag.setText(tagList.get(position).getTag());
        // A reused row still holds the previous group's buttons, so they are removed before the
        // new ones are added.
        flavorsViewHolder.ll_flavors.removeAllViews();
        List<TASTES> values = groupList.get(position);
        for (int i = 0; i < values.size(); i++) {
            final int index = i;
            Button button = (Button) LayoutInflater.from(context).inflate(R.layout.item_chooseflavors_value, flavorsViewHolder.ll_flavors, false);
            button.setText(values.get(i).getTaste_name());
            // Only the button whose index equals the stored one is selected; with -1, none is.
            button.setSelected(chosen.get(position) == i);
            button.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // For example, with 2 stored for this group, tapping index 2 stores -1 and
                    // tapping index 0 stores 0.
                    chosen.set(position, chosen.get(position) == index ? -1 : index);
                    notifyItemChanged(position);
                }
            });
            flavorsViewHolder.ll_flavors.addView(button);
        }
    }

    @Override
    public int getItemCount() {
        return groupList == null ? 0 : groupList.size();
    }

    /**
     * The chosen values' names, group by group.
     */
    public List<String> getSelectedFlavors() {
        List<String> flavors = new ArrayList<>();
        for (int i = 0; i < chosen.size(); i++) {
            // The stored Integer is unboxed, so this compares values. For example, chosen [1, -1]
            // yields only the name of value 1 of group 0.
            if (chosen.get(i) != -1) {
                flavors.add(groupList.get(i).get(chosen.get(i)).getTaste_name());
            }
        }
        return flavors;
    }

    class FlavorsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tag)
        TextView tv_tag;
        @BindView(R.id.ll_flavors)
        LinearLayout ll_flavors;

        FlavorsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
