/*
 * Shows the names of setup steps as a row of labels and marks the current one. updateData supplies
 * the step names and setSelection moves the mark; both redraw every label. The current step gets
 * white_background-coloured text on colorPrimary, the others black text on white_background.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;

import java.util.List;

/**
 * The step names of a wizard in a row; the current step is highlighted.
 */
public class SetDeviceProgressAdapter extends RecyclerView.Adapter {
    private List<String> list;
    private Context context;
    /**
     * Starts at 0, so the first step is marked as soon as names are supplied.
     */
    private int selected = 0;

    public SetDeviceProgressAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setdeviceprogress, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
        viewHolder.tv_progress.setText(list.get(position));
        holder.itemView.setSelected(selected == position);
        // Text and background colours are set for both cases on every bind, so a recycled label
        // never keeps the highlight of another step.
        viewHolder.tv_progress.setTextColor(context.getResources().getColor(selected == position ? R.color.white_background : R.color.black));
        viewHolder.tv_progress.setBackgroundColor(context.getResources().getColor(selected == position ? R.color.colorPrimary : R.color.white_background));
    }

    @Override
    public int getItemCount() {
        // The list is null until updateData is called, which gives zero labels.
        return list == null ? 0 : list.size();
    }

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        TextView tv_progress;

        ProgressViewHolder(View view) {
            super(view);
            tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        }
    }
}
