/*
 * Shows a centered popup that lists express delivery names in a vertical RecyclerView, with
 * dividers between rows and after the last one. Tapping a row dismisses the popup and then passes
 * that row's string to the caller's OnItemClickListener.selectName. Dismissal also hides the soft
 * keyboard, which requires the context to be an XActivity.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.ui.adapter.NetListExpressAdapter;
import cn.calsato.utils.KeyboardUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class NetListExpressDeliveryPopupWindow extends BasePopupWindow{

    public NetListExpressDeliveryPopupWindow(Context context, List<String> expressDeliveryList, OnItemClickListener onItemClickListener) {
        super(context);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((XActivity) context);
            }
        });
        setPopupGravity(Gravity.CENTER);
        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_list.setLayoutManager(layoutManager);
        NetListExpressAdapter netListExpressAdapter = new NetListExpressAdapter( context, expressDeliveryList);
        rv_list.setAdapter(netListExpressAdapter);
        // Divider drawn from drawable_colordivider_sub at size 1, with one also placed after the
        // final row.
        rv_list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        netListExpressAdapter.setOnItemClickListener(new NetListExpressAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder itemview, int position) {
                // The popup is dismissed before the callback runs, and the name is read by
                // position from the list the adapter was built with, so that list must still hold
                // the row when it is tapped.
                dismiss();
                String expressDelivery=expressDeliveryList.get(position);
                onItemClickListener.selectName(expressDelivery);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.dialog_express_delivery);
        return view;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Implemented by the caller; it receives the chosen name exactly as stored in the list.
     */
    public interface OnItemClickListener{
        void selectName(String name);
    }
}
