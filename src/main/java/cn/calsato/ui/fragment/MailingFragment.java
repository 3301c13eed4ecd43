/*
 * b_add sends the entered barcode to PRODUCTSDBUtils with this fragment, then empties the field.
 * addData merges a product into two index-aligned lists, products and mailingnumberslist, and
 * redraws the ListView from them. Each product id appears at most once in products, so its count
 * lives at the same index.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.droidlover.xdroidmvp.mvp.XFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄件：按条码添加要寄出的商品；同一商品再次添加时数量加1。
 */
public class MailingFragment extends XFragment {
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.lv_mailing)
    ListView lv_mailing;

    private List<PRODUCTS> products = new ArrayList<>();
    /**
     * 与 products 按下标对应的寄件数量
     */
    private List<Integer> mailingnumberslist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mailing;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The fragment itself is passed along, together with the typed barcode.
                PRODUCTSDBUtils.getInstance().addProduct(MailingFragment.this, et_barcode.getText().toString());
                et_barcode.setText("");
            }
        });
    }

    /**
     * 添加一件商品
     */
    public void addData(PRODUCTS product) {
        boolean exist = false;
        for (int i = 0; i < products.size(); i++) {
            // The ids are compared as long values, so equal ids match even when the boxed objects
            // differ.
            if (products.get(i).getProduct_id().longValue() == product.getProduct_id().longValue()) {
                mailingnumberslist.set(i, mailingnumberslist.get(i) + 1);
                exist = true;
            }
        }
        // Example: adding A, A, then B gives products A, B and counts 2, 1.
        if (!exist) {
            products.add(product);
            mailingnumberslist.add(1);
        }
        // The rows are rebuilt from scratch, and a new adapter is set on every add. Each row reads
        // name, barcode and ×count, for example "A 123 ×2".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            rows.add(products.get(i).getProduct_name() + "  " + products.get(i).getBarcode() + "  ×" + mailingnumberslist.get(i));
        }
        lv_mailing.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }
}
