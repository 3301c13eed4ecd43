/*
 * Renders each order as one text block beside a running row number. The list is held by reference
 * from the constructor or from updateView. Each bind flattens a map-shaped order into key–value
 * lines and turns anything else into its string form.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;

import java.util.List;
import java.util.Map;

/**
 * Online shop orders as the server sends them (each a JSON object read into a map): one row per
 * order listing its fields as "name：value", one per line.
 */
public class ShoporderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Plain objects rather than a typed model, because entries may be maps or other values; a null
     * list counts as zero rows.
     */
    private List<Object> list;

    public ShoporderAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoporder, parent, false);
        return new ShoporderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoporderViewHolder viewHolder = (ShoporderViewHolder) holder;
        Object shoporder = list.get(position);
        StringBuilder text = new StringBuilder();
        // Example: a map with keys no and total holding 12 and 3.5 becomes "no：12" and "total：3.5"
        // on two lines, in the map's own iteration order. An empty map gives empty text.
        if (shoporder instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) shoporder).entrySet()) {
                // The newline goes before every entry except the first, so the text never ends
                // with a line break.
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(entry.getKey()).append("：").append(entry.getValue());
            }
        } else {
            text.append(shoporder);
        }
        viewHolder.tv_number.setText("" + (position + 1));
        viewHolder.tv_shoporder.setText(text.toString());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ShoporderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_number;
        TextView tv_shoporder;

        ShoporderViewHolder(View view) {
            super(view);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_shoporder = (TextView) view.findViewById(R.id.tv_shoporder);
        }
    }
}
