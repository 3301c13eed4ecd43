/*
 * Lets the user pick one product image from the gallery and records its compressed file path on
 * AddProduct_RetailActivity as product_img. It builds on the TakePhoto library's fragment. Tapping
 * the image starts a gallery pick, and takeSuccess() shows the image along with a remove button.
 * The remove button clears the path and restores the add icon. The TakePhoto instance is fetched
 * in initViews(), which runs before any listener can fire.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calsato.R;
import cn.calsato.ui.activity.AddProduct_RetailActivity;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class AddProduct_ProductImageFragment extends TakePhotoFragment {
    private TakePhoto takePhoto;
    private ImageView iv_customer,b_removeproductimg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_addproducts_productimg, null);
        iv_customer = (ImageView) view.findViewById(R.id.iv_customer);
        b_removeproductimg = (ImageView) view.findViewById(R.id.b_removeproductimg);
        initData();
        initViews();
        initListeners();
        return view;
    }

    private void initListeners() {
        iv_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Options are set again on each tap: the library's own gallery with default
                // compression, so the success callback carries a compressed path.
                takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(true).create());
                takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
                takePhoto.onPickFromGallery();
            }
        });
        b_removeproductimg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                b_removeproductimg.setVisibility(View.GONE);
                // Setting the path to null is how the activity learns there is no image. The
                // placeholder uses CENTER scaling.
                AddProduct_RetailActivity.getInstance().product_img=null;
                iv_customer.setScaleType(ImageView.ScaleType.CENTER);
                iv_customer.setImageResource(R.drawable.icon_add_big);
            }
        });
    }

    private void initData() {
    }

    private void initViews() {
        takePhoto = getTakePhoto();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed path is both displayed and stored, so the saved value refers to the
        // compressed file rather than the original pick.
        b_removeproductimg.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(getActivity(), result.getImage().getCompressPath(), iv_customer);
        AddProduct_RetailActivity.getInstance().product_img=result.getImage().getCompressPath();
    }

    //获取图片失败
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A failure only shows a toast. Any image already chosen, and its stored path, stays in
        // place.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
