/*
 * Shows a customer's photo and lets the user replace it with one picked from the gallery. Tapping
 * the image opens TakePhoto's own gallery with default compression. takeSuccess then builds a
 * multipart request from the compressed file, the login token and the customer id held by
 * MainActivity, uploads it, and reloads the image when the reply code is 200. The host must be a
 * MainActivity that is also an XActivity, since both casts are made, and initViews must store the
 * TakePhoto instance before any tap.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class Customer_UserheadImage_MainActivityFragment extends TakePhotoFragment {
    private ImageView iv_customer;
    private TakePhoto takePhoto;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached here; the fragment returns it
        // and the framework places it.
        View view = inflater.inflate(R.layout.fragment_customerheadimage, null);
        iv_customer = view.findViewById(R.id.iv_customer);
        initData();
        initViews();
        initListeners();
        return view;
    }

    private void initListeners() {
        iv_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tapping the photo picks a new one from the gallery, compressed; takeSuccess
                // uploads it.
                takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(true).create());
                takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
                takePhoto.onPickFromGallery();
            }
        });
    }

    private void initViews() {
        takePhoto = getTakePhoto();
    }

    private void initData() {

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uploads the compressed copy, not the originally picked image.
        File file = new File(result.getImage().getCompressPath());

        // The token and the customer id go as plain form parts next to the file part.
        RequestBody token = RequestBody.create(MultipartBody.FORM, App.getInstance().getLoginModel().getData().getToken());
        RequestBody id = RequestBody.create(MultipartBody.FORM, "" + ((MainActivity) getActivity()).customerBean.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = null;
        try {
            // The file name is URL-encoded as UTF-8; UTF-8 is a charset every Java platform must
            // support, so the catch branch is not expected to run.
            part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // bindUntilEvent ties the request to the host activity, so it is disposed when that
        // activity reaches DESTROY.
        Api.getCustomerService().uploadCustomerPicture(token, id, part).compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(((XActivity) getActivity()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Only code 200 reloads the image; any other code shows no message.
                        if (baseModel.getCode() == 200) {
                            // Asks for a different style suffix than loadimage and passes the
                            // current time as the last argument, so each reload gets a new value.
                            GlideUtils.loadImage(getActivity(),
                                    ImageUrlConstants.getCustomerImageUrl("" + ((MainActivity) getActivity()).customerBean.getId())+ "?x-oss-process=style/md-480x480",
                                    iv_customer, "" + System.currentTimeMillis());
                        }
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Every capture failure gives the same toast; msg is not shown.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    public void loadimage() {
        // Reloads using the customer id MainActivity holds, with the other style suffix and the
        // current time as the last argument.
        GlideUtils.loadImage(getActivity(),
                ImageUrlConstants.getCustomerImageUrl("" + ((MainActivity) getActivity()).customerBean.getId())+ "?x-oss-process=style/sm-150x150",
                iv_customer, "" + System.currentTimeMillis());
    }
}
