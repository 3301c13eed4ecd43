/*
 * Shows the keys of a quickkeys category in a grid; position i is list entry i, and the position
 * after the last key is always the add tile. Products arrive in two ways. updateView clears the
 * cache and asks PRODUCTSDBUtils.getGoods for all ids at once. Every bind first draws whatever is
 * cached, then calls PRODUCTSDBUtils.getGood with this adapter, the position and the cached
 * product. In SettingsActivity a tap on a key offers to delete it and a long press starts a drag
 * through the listener, which is also the Fragment whose arguments saveGoods reads. Elsewhere taps
 * go to the click listener and long presses are not handled.
 */
package cn.calsato.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.RecyclerViewHelper.OnStartDragListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Goods of one shop-window category, one key per product id, followed by a trailing add tile.
 * The products read for the keys are kept in productList and looked up by product id, so a key
 * shows its product at once and is read again only when the product changed.
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: every real key is TYPE_GOOD, and the single extra position after the keys is
     * TYPE_ADDGOOD.
     */
    private final int TYPE_GOOD = 1;
    private final int TYPE_ADDGOOD = 2;
    private Context context;
    /**
     * The caller's list itself; addData and the delete dialog change it in place, and saveGoods
     * writes it back as it stands.
     */
    private List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list;
    /**
     * Cache of read products, matched by id rather than by position, so moving keys never requires
     * reordering it.
     */
    private List<PRODUCTS> productList = new ArrayList<>();
    /**
     * Where the fragment was opened from, as given to GoodsFragment.newInstance.
     */
    private int from;
    private OnStartDragListener onStartDragListener;
    private OnItemClickListener mOnItemClickListener;

    public GoodsAdapter(Context context, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list, int from, OnStartDragListener onStartDragListener) {
        this.context = context;
        this.list = list;
        this.from = from;
        this.onStartDragListener = onStartDragListener;
    }

    /**
     * Shows the keys and reads all their products at once.
     */
    public void updateView(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list) {
        this.list = list;
        // The cache is replaced before the redraw, so the rows bound next start blank; the new
        // productList and this adapter are passed to getGoods together with the keys.
        productList = new ArrayList<>();
        notifyDataSetChanged();
        // An empty category skips the database read, and only the add tile is shown.
        if (list.size() != 0) {
            PRODUCTSDBUtils.getInstance().getGoods(context, getProduct_ids(list), this, productList, list);
        }
    }

    /**
     * Same, closing the loading dialog once the products are shown.
     */
    public void updateView(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list, DialogLoadingView dialog) {
        this.list = list;
        productList = new ArrayList<>();
        notifyDataSetChanged();
        if (list.size() != 0) {
            PRODUCTSDBUtils.getInstance().getGoods(context, getProduct_ids(list), this, productList, list, dialog);
        } else {
            // Nothing is read for an empty category, so the dialog is closed here instead of by
            // getGoods.
            dialog.dismiss();
        }
    }

    /**
     * The ids joined by commas, e.g. "3,7,12".
     */
    private String getProduct_ids(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list) {
        StringBuilder product_ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                product_ids.append(",");
            }
            // Long.valueOf parses each id, so a product_id that is not a number throws
            // NumberFormatException, and "007" is written as 7.
            product_ids.append(Long.valueOf(list.get(i).getProduct_id()));
        }
        return product_ids.toString();
    }

    /**
     * Appends a key in the default colour for each product, before the add tile.
     */
    public void addData(List<PRODUCTS> products) {
        // New keys start at the old size, where the add tile sat; the tile moves to the end after
        // the inserted range.
        int start = list.size();
        for (int i = 0; i < products.size(); i++) {
            ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
            // The id is stored as text, so 42 becomes "42", matching how getProduct compares ids.
            categoryBean.setProduct_id(products.get(i).getProduct_id() + "");
            categoryBean.setBg_color(context.getResources().getString(R.string.color_default));
            list.add(categoryBean);
            // The product is cached straight away, so the new key shows its name and price on its
            // first bind.
            productList.add(products.get(i));
        }
        notifyItemRangeInserted(start, products.size());
    }

    /**
     * Saves the keys as the goods of the shown category of the shop-window settings, the one the
     * GoodsFragment was made for: type 1 after a sort, 3 after a delete (see SETTINGSDBUtils.savegoods).
     */
    public void saveGoods(int type) {
        // Requires the drag listener to be a Fragment that carries this argument; any other
        // listener makes the cast fail.
        int currentcategoryindex = ((Fragment) onStartDragListener).getArguments().getInt("FragmentConstant_CATEGORY_POSITION");
        // The category name is the first key of that category's map, so the map is expected to
        // hold a single entry.
        String currentCategoryName = App.getInstance().getQuickkeys().getQuickkeys().get(currentcategoryindex)
                .getCategoryBeanMap().keySet().iterator().next();
        SETTINGSDBUtils.getInstance().savegoods(currentCategoryName, currentcategoryindex, list, type, null, onStartDragListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() is one past the last key; with 3 keys, positions 0 to 2 are goods
        // and 3 is the add tile.
        return position == list.size() ? TYPE_ADDGOOD : TYPE_GOOD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GOOD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
            return new GoodsViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.imageview_addgoods, parent, false);
            return new AddGoodsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Set for every row, the add tile included; for keys shown in SettingsActivity it is
        // replaced below.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                }
            }
        });
        if (getItemViewType(position) == TYPE_ADDGOOD) {
            ((AddGoodsViewHolder) holder).rl_good.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A tap on rl_good is passed on to the row, so the click listener receives the
                    // add tile's position, list.size().
                    holder.itemView.performClick();
                }
            });
            // The add tile has no key or product, so binding stops here.
            return;
        }
        // In the shop-window settings a tap asks to take the key out of its category.
        if (context instanceof SettingsActivity) {
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.ifdeletegood)
                            .setNegativeButton(R.string.button_cancel, null)
                            .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // getAdapterPosition is read at confirmation, so the key
                                    // removed is the one the row shows at that moment, even after
                                    // earlier removals.
                                    list.remove(holder.getAdapterPosition());
                                    saveGoods(3);
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
        // In the shop-window settings a long press picks the key up for sorting.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (context instanceof SettingsActivity) {
                    onStartDragListener.onStartDrag(holder);
                    return true;
                }
                // Returning false outside the settings leaves the long press unhandled, so
                // releasing it counts as an ordinary tap.
                return false;
            }
        });
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = list.get(position);
        // An empty colour leaves the background unchanged; any other value must be a form
        // Color.parseColor accepts, such as "#FF8800", or this throws IllegalArgumentException.
        if (!TextUtils.isEmpty(categoryBean.getBg_color())) {
            goodsViewHolder.ll_bg.setBackgroundColor(Color.parseColor(categoryBean.getBg_color()));
        }
        // The cache is checked first, so a recycled row shows its own product at once instead of
        // the previous one.
        PRODUCTS product = getProduct(categoryBean.getProduct_id());
        if (product != null) {
            show(goodsViewHolder, product);
        } else {
            // Keys not yet read are blanked, so no text or picture from the row's previous key
            // stays visible.
            goodsViewHolder.tv_goodname.setText("");
            goodsViewHolder.tv_barcode.setText("");
            goodsViewHolder.tv_price.setText("");
            goodsViewHolder.iv_good.setImageDrawable(null);
        }
        // Always called, with the cached product or null as the last argument, together with this
        // adapter and the key's position.
        PRODUCTSDBUtils.getInstance().getGood(context, categoryBean.getProduct_id(), goodsViewHolder.iv_good, goodsViewHolder.tv_goodname,
                goodsViewHolder.tv_barcode, goodsViewHolder.tv_price, this, position, product);
    }

    /**
     * Draws a product the way PRODUCTSDBUtils.getGood does: picture or barcode by the text/image
     * setting, name and price with the currency of the settings ("￥" when none).
     */
    private void show(GoodsViewHolder holder, PRODUCTS product) {
        // TextOrImage "1" shows the picture and hides the barcode, "0" shows the barcode, and any
        // other value leaves the barcode's visibility unchanged.
        if (SettingsConstants.TextOrImage.equals("1")) {
            // Pictures are looked up on external storage as posbox_img/<product_id>.jpg, for
            // example posbox_img/42.jpg; without that file a default image is loaded.
            String path = Environment.getExternalStorageDirectory() + "/" + "posbox_img/" + product.getProduct_id() + ".jpg";
            if (new File(path).exists()) {
                Bitmap bm = BitmapFactory.decodeFile(path);
                holder.iv_good.setImageBitmap(bm);
            } else {
                GlideUtils.loadImagedefault(context, holder.iv_good);
            }
            holder.tv_barcode.setVisibility(View.GONE);
        } else if (SettingsConstants.TextOrImage.equals("0")) {
            holder.tv_barcode.setVisibility(View.VISIBLE);
        }
        // The barcode text is set in both modes; only its visibility differs.
        holder.tv_barcode.setText(product.getBarcode());
        holder.tv_goodname.setText(product.getProduct_name());
        String currencytext = App.getInstance().getGetSettingModel().getData().getCurrency();
        holder.tv_price.setText((TextUtils.isEmpty(currencytext) ? "￥" : currencytext) + NumberUtils.round2half_up(product.getPrice()));
    }

    private PRODUCTS getProduct(String product_id) {
        for (int i = 0; i < productList.size(); i++) {
            // Ids are compared as text, so "42" matches product id 42, but "042" or " 42" do not.
            if (product_id.equals("" + productList.get(i).getProduct_id())) {
                return productList.get(i);
            }
        }
        // null means the key's product is not cached yet.
        return null;
    }

    @Override
    public int getItemCount() {
        // One more than the number of keys, for the add tile; with no list only the add tile is
        // counted.
        return list == null ? 1 : list.size() + 1;
    }

    public List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> getList() {
        // The live key list in display order, including deletions made through the settings
        // dialog.
        return list;
    }

    /**
     * The products of the keys, position by position; null for a key whose product is not read
     * (yet).
     */
    public List<PRODUCTS> getProductList() {
        // Built fresh on each call by looking up every key, so it lines up with the keys even
        // though the cache is unordered.
        List<PRODUCTS> products = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            products.add(getProduct(list.get(i).getProduct_id()));
        }
        return products;
    }

    /**
     * Keeps the product read for the key at position; null forgets it, so the key is read again
     * on its next bind.
     */
    public void setProduct(int position, PRODUCTS product) {
        String product_id = list.get(position).getProduct_id();
        // Walks backwards so that removing an entry does not skip the next one; every cached copy
        // for this id is dropped, not just the first.
        for (int i = productList.size() - 1; i >= 0; i--) {
            if (product_id.equals("" + productList.get(i).getProduct_id())) {
                productList.remove(i);
            }
        }
        if (product != null) {
            // Added at the end; order does not matter because lookups go by id.
            productList.add(product);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 将item点击事件暴露出去；the add tile reports position list.size()
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_bg)
        LinearLayout ll_bg;
        @BindView(R.id.iv_good)
        ImageView iv_good;
        @BindView(R.id.tv_goodname)
        TextView tv_goodname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_price)
        TextView tv_price;

        GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class AddGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_good)
        RelativeLayout rl_good;

        AddGoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
