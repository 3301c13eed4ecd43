/*
 * Retrofit declaration of the product-management endpoints: reading product properties, colors,
 * sizes, options, suppliers, categories and brands; adding to those lists; stock-count checks and
 * saves; and per-store stock by barcode. Every method takes a map of request parameters and
 * returns a Flowable of its response model. Most calls are GETs whose map entries go into the
 * query string, including the ones that add or save data, so those values appear in the URL. Only
 * saveProduct and saveProductOptionTags send a request body.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckSameBarcodeProductModel;
import cn.calsato.net.model.CheckUserIdModel;
import cn.calsato.net.model.GetAllreadyResetProductIdsModel;
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.net.model.GetColorAndSizesModel;
import cn.calsato.net.model.GetCustPropModel;
import cn.calsato.net.model.GetProductOptionsModel;
import cn.calsato.net.model.GetResetStockChangesModel;
import cn.calsato.net.model.GetStockByBarcodeModel;
import cn.calsato.net.model.GetSupplierListModel;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * saveProduct is multipart: each PartMap key becomes a part name carrying its RequestBody, and the
 * file part is added alongside. Retrofit skips a null MultipartBody.Part, so a product can be sent
 * without an image. saveProductOptionTags is form-encoded, with each FieldMap entry as a body
 * field. In the query and field maps, Retrofit rejects a null key or value with
 * IllegalArgumentException, so callers must drop empty entries first. checkItemNo and checkBarcode
 * share CheckUserIdModel as their response type.
 */
public interface ProductsManagementService {

    /**
     * 获取商品属性，品牌、种类、供应商、属性模板、标签
     */
    @GET("client/getCustProp")
    Flowable<GetCustPropModel> getCustProp(@QueryMap Map<String, Object> parmeters);

    //创建商品
    @Multipart
    @POST("client/saveProduct")
    Flowable<BaseModel> saveProduct(@PartMap Map<String, RequestBody> parmeters, @Part MultipartBody.Part file);

    //获取颜色尺码列表
    @GET("client/getColorAndSizes")
    Flowable<GetColorAndSizesModel> getColorAndSizes(@QueryMap Map<String, Object> parmeters);

    //获取商品版本
    @GET("client/getProductOptions")
    Flowable<GetProductOptionsModel> getProductOptions(@QueryMap Map<String, Object> parmeters);

    //保存商品版本标签列表
    @FormUrlEncoded
    @POST("client/saveProductOptionTags")
    Flowable<BaseModel> saveProductOptionTags(@FieldMap Map<String, Object> parmeters);

    //保存商品盘点
    @GET("client/saveStockReset")
    Flowable<BaseModel> saveStockReset(@QueryMap Map<String, Object> parmeters);

    //检测盘点商品是否存在
    @GET("client/checkStockReset")
    Flowable<BaseModel> checkStockReset(@QueryMap Map<String, Object> parmeters);

    //获取已经盘点的商品ids
    @GET("client/getAllreadyResetProductIds")
    Flowable<GetAllreadyResetProductIdsModel> getAllreadyResetProductIds(@QueryMap Map<String, Object> parmeters);

    //获取已经盘点的商品列表
    @GET("client/getResetStockChanges")
    Flowable<GetResetStockChangesModel> getResetStockChanges(@QueryMap Map<String, Object> parmeters);

    //检测itemNo
    @GET("client/checkItemNo")
    Flowable<CheckUserIdModel> checkItemNo(@QueryMap Map<String, Object> parmeters);

    //检测barcode
    @GET("client/checkBarcode")
    Flowable<CheckUserIdModel> checkBarcode(@QueryMap Map<String, Object> parmeters);

    //检测同条码商品
    @GET("client/checkSameBarcodeProduct")
    Flowable<CheckSameBarcodeProductModel> checkSameBarcodeProduct(@QueryMap Map<String, Object> parmeters);

    //获取供应商列表
    @GET("client/getSupplierList")
    Flowable<GetSupplierListModel> getSupplierList(@QueryMap Map<String, Object> parmeters);

    //添加供应商
    @GET("client/addProductSupplier")
    Flowable<BaseModel> addProductSupplier(@QueryMap Map<String, Object> parmeters);

    //获取分类列表
    @GET("client/getCategoryList")
    Flowable<GetCategoryListModel> getCategoryList(@QueryMap Map<String, Object> parmeters);

    //添加分类
    @GET("client/addProductCategory")
    Flowable<BaseModel> addProductCategory(@QueryMap Map<String, Object> parmeters);

    //获取品牌列表
    @GET("client/getBrandList")
    Flowable<GetBrandListModel> getBrandList(@QueryMap Map<String, Object> parmeters);

    //添加品牌
    @GET("client/addProductBrand")
    Flowable<BaseModel> addProductBrand(@QueryMap Map<String, Object> parmeters);

    //创建和更新颜色或尺码信息
    @GET("client/addColorOrSize")
    Flowable<BaseModel> addColorOrSize(@QueryMap Map<String, Object> parmeters);

    //各门店条码库存
    @GET("client/getStockByBarcode")
    Flowable<GetStockByBarcodeModel> getStockByBarcode(@QueryMap Map<String, Object> parmeters);

}
