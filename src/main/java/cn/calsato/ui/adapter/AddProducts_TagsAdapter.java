/*
 * Shows label groups, each with its own nested grid of labels. Every row holder builds one
 * AddProduct_TagsitemAdapter when created and keeps it. Binding only changes the group name and
 * hands that group's label list to the nested adapter. Those are the lists inside the TagsBean
 * objects, so getList returns the groups together with whatever the nested grids stored in them.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.bean.TagsBean;

import java.util.List;

/**
 * One row per label group: the group name over a grid of its labels, in which one label can be
 * chosen (AddProduct_TagsitemAdapter keeps the choice in each label's ifselected flag).
 */
public class AddProducts_TagsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TagsBean> list;

    public AddProducts_TagsAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<TagsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_addproducts_tags, parent, false);
        return new TagsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TagsViewHolder viewHolder = (TagsViewHolder) holder;
        TagsBean bean = list.get(position);
        viewHolder.tv_tagname.setText(bean.getName());
        // A recycled holder keeps its nested RecyclerView and adapter. Only the data changes, so
        // no adapter is built per bind.
        viewHolder.tagsitemAdapter.updateData(bean.getValues());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the list passed to updateData, or null before the first call.
     */
    public List<TagsBean> getList() {
        return list;
    }

    class TagsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tagname;
        RecyclerView rv_tagsitem;
        AddProduct_TagsitemAdapter tagsitemAdapter;

        TagsViewHolder(View view) {
            super(view);
            tv_tagname = (TextView) view.findViewById(R.id.tv_tagname);
            rv_tagsitem = (RecyclerView) view.findViewById(R.id.rv_tagsitem);
            // Four labels per line.
            rv_tagsitem.setLayoutManager(new GridLayoutManager(context, 4));
            tagsitemAdapter = new AddProduct_TagsitemAdapter(context);
            rv_tagsitem.setAdapter(tagsitemAdapter);
        }
    }
}
