package cn.calsato.ui.activity;
public class MainActivity extends cn.droidlover.xdroidmvp.mvp.XActivity<cn.calsato.presenter.MainPresenter> {
    public static boolean ifenter;
    public static MainActivity getInstance(){return null;}
    public static android.content.Context getContext(){return null;}
    public int getLayoutId(){return 0;}
    public void initData(android.os.Bundle b){}
    public cn.calsato.presenter.MainPresenter newP(){return null;}
    public cn.calsato.ui.adapter.ShopCartMenuAdapter getShopCartAdapter(){return null;}
    public android.widget.TextView getSubTotalAmount(){return null;}
    public android.widget.TextView getSaveMoney(){return null;}
    public android.support.v7.widget.RecyclerView getRv_shopcart_Menu(){return null;}
    public cn.calsato.ui.fragment.SettleFragment getSettleFragment(){return null;}
    public cn.calsato.conndevices.GuestShow getGuestShow(){return null;}
}
