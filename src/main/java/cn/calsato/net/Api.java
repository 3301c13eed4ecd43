/*
 * Central network configuration: endpoint, image-suffix and feature-flag constants, plus lazily
 * created Retrofit service proxies. Each getter checks its static field, then checks again under a
 * lock on Api.class and creates the proxy once, so every later caller shares that instance. Eight
 * services are built through XApi against API_BASE_URL. SyncJSONObjectService alone goes through
 * initRetrofit, which builds its own OkHttp client that rewrites User-Agent. API_BASE_URL is fixed
 * when the class initializes, so the calsato.server system property must be set before Api is
 * first touched.
 */
package cn.calsato.net;

import cn.droidlover.xdroidmvp.net.XApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class Api {

    //下载更新
    public static final String URL_UPDATE_TXT ="http://download.possvc.example/updateinfo_android_pad.txt";

    public static final boolean IFADDPRODUCT = true;//是否有addproduct这个接口
    public static final String bigimagetail_informal = "?x-oss-process=style/md-480x480";//大图地址后缀
    public static final String smallimagetail_informal = "?x-oss-process=style/sm-150x150";//缩略图地址后缀
    public static final String bigimagetail_formal = "?x-oss-process=style/md-480x480";//大图地址后缀
    public static final String smallimagetail_formal = "?x-oss-process=style/sm-150x150";//缩略图地址后缀

    public static final boolean ifhaveInventory = true;//是否存在进销存界面


    private static final String formalBASE_URL = "https://api.possvc.example/";//生产
    private static final String formalWEBSOCKET_DOMAIN = "wss://api.possvc.example/";//生产
    private static final String testBASE_URL = "http://api.testsvc.example/";//测试
    private static final String testWEBSOCKET_DOMAIN = "ws://api.testsvc.example/";//测试

    public static final String API_BASE_URL = server("https://api.possvc.example/");//生产

    /**
     * 服务器地址：设置了Java系统属性calsato.server（如 http://127.0.0.1:8080/）时，所有服务器地址都换成它，
     * 用于把应用指向本机的替身服务器；没有设置时返回代码里的地址address
     */
    public static String server(String address) {
        // Returns the property value when it is set, otherwise address unchanged. Only
        // API_BASE_URL is routed through here; the other URL constants in this class are literals.
        return System.getProperty("calsato.server", address);
    }

    public static final String API_WEBSOCKET_DOMAIN = "wss://api.possvc.example/";//生产
    public static final String API_GETNOTIFY_PREFIX = "client/messageWebSocket/";
    /**
     * Unlike the other settings this field is not final, so any code can change the mode at
     * runtime, and what a reader sees depends on when it reads.
     */
    public static int lightcateringmode = 3;  //1为只查看全部商品 2为可查看全部商品,也可以根据区域名称筛选商品 3为查看发往打印机的配比脚标商品
    public static final String regist_msg_url = "http://www.possvc.example/agreement.html";

    public static final int textsize_lightcatering = 25;  //轻餐饮点餐区商品视图字体大小

    public static final int textsize_lightcatering_areadeskno =30;  //轻餐饮点餐区商品的区域、牌台、排序号尺寸

    public static final String URL_BACKGROUND = "https://mm.possvc.example";

    public static final String URL_HELPCENTER = "https://mm.possvc.example";

    public static final boolean iflightcateringversion=false;  //是否轻餐饮版本
    public final static boolean iflog =false;

    public final static long agentId=0L;  //代理商ID
    /**
     * The {product_id} token is literal text inside the string; nothing in this class substitutes
     * it.
     */
    public final static String url_image = "http://posbox-image-store.img-cn-hangzhou.aliyuncs.com/{product_id}.jpg";  //oss阿里云图片仓库地址
    public final static String url_image_test = "https://pos-download.oss-cn-hangzhou.aliyuncs.com/{product_id}.jpg";  //测试用oss阿里云图片仓库地址
    private final static String URL_UPDATE_TXT_DEVELOP = "http://download.testsvc.example/updateinfo_android_pad.txt";//下载更新内测版
    private final static String URL_UPDATE_TXT_FORMAL = "http://download.possvc.example/updateinfo_android_pad.txt";    //下载更新正式版
    private final static String URL_BACKGROUND_INFORMAL = "http://alpha.testsvc.example";   //管理后台内测版
    private final static String URL_BACKGROUND_FORMAL = "https://mm.possvc.example";   //管理后台地址
    public final static  String URL_HONEYWELL="https://mall.jd.com/index-1000083461.html";

    public static final String db_foldername = "posbox_data";//数据库文件夹名
    public static final String db_name = "POSBOX-DB.db";   //数据库名
    public static final String img_name = "posbox_img";
    public static final String CYDOWNLOADURL = "http://download.possvc.example/poscat_pad_cy.apk";

    /**
     * Proxy cache fields. Each is filled at most once by its getter below and then returned for
     * the life of the process.
     */
    private static UserService userService;
    private static CustomerService customerService;
    private static SettingsService settingsService;
    private static StockchangesService stockchangesService;
    private static ShoporderService shoporderService;
    private static SyncService syncService;
    private static PayService payService;
    private static SyncJSONObjectService syncJSONObjectService;
    private static ProductsManagementService productsManagementService;

    public static UserService getUserService() {
        // The fast path skips the lock once the proxy exists. The second check inside the lock
        // stops two threads that both saw null from each creating a proxy. The other getters
        // repeat this pattern and share the same Api.class lock.
        if (userService == null) {
            synchronized (Api.class) {
                if (userService == null) {
                    userService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(UserService.class);
                }
            }
        }
        return userService;
    }

    public static CustomerService getCustomerService() {
        if (customerService == null) {
            synchronized (Api.class) {
                if (customerService == null) {
                    customerService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(CustomerService.class);
                }
            }
        }
        return customerService;
    }

    public static SettingsService getSettingsService() {
        if (settingsService == null) {
            synchronized (Api.class) {
                if (settingsService == null) {
                    settingsService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(SettingsService.class);
                }
            }
        }
        return settingsService;
    }

    public static StockchangesService getStockchangesService() {
        if (stockchangesService == null) {
            synchronized (Api.class) {
                if (stockchangesService == null) {
                    stockchangesService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(StockchangesService.class);
                }
            }
        }
        return stockchangesService;
    }

    public static ShoporderService getShoporderService() {
        if (shoporderService == null) {
            synchronized (Api.class) {
                if (shoporderService == null) {
                    shoporderService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(ShoporderService.class);
                }
            }
        }
        return shoporderService;
    }

    public static SyncService getSyncService() {
        if (syncService == null) {
            synchronized (Api.class) {
                if (syncService == null) {
                    syncService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(SyncService.class);
                }
            }
        }
        return syncService;
    }

    public static PayService getPayService() {
        if (payService == null) {
            synchronized (Api.class) {
                if (payService == null) {
                    payService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(PayService.class);
                }
            }
        }
        return payService;
    }

    public static SyncJSONObjectService getSyncJSONObjectService() {
        if (syncJSONObjectService == null) {
            synchronized (Api.class) {
                if (syncJSONObjectService == null) {
                    // Unlike the other proxies, this one uses initRetrofit rather than XApi, so
                    // its requests get the android_pad User-Agent and JsonConverterFactory
                    // conversion.
                    syncJSONObjectService = initRetrofit().create(SyncJSONObjectService.class);
                }
            }
        }
        return syncJSONObjectService;
    }

    public static ProductsManagementService getProductsManagementService() {
        if (productsManagementService == null) {
            synchronized (Api.class) {
                if (productsManagementService == null) {
                    productsManagementService = XApi.getInstance().getRetrofit(API_BASE_URL,true).create(ProductsManagementService.class);
                }
            }
        }
        return productsManagementService;
    }
    /**
     * Builds a new client and Retrofit on every call; its only caller in this class holds the
     * lock, which keeps it to one build per process.
     */
    private static Retrofit initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 统一替换User-Agent请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Removing first matters: addHeader appends, so without removeHeader a request
                // that already had a User-Agent would carry two. This way exactly one,
                // android_pad, is sent.
                Request newRequest = request.newBuilder()
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", "android_pad")
                        .build();
                // Proceeds with the rewritten request, so later interceptors and the network see
                // only the new header.
                return chain.proceed(newRequest);
            }
        });
        OkHttpClient okHttpClient = builder
                .build();
        // Uses the same API_BASE_URL as the XApi-built services, so the calsato.server override
        // applies here too.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }

}
