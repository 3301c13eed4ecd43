package cn.calsato.ui.activity;
public class Login_UserActivity extends cn.droidlover.xdroidmvp.mvp.XActivity<cn.calsato.presenter.Login_UserPresenter> {
    public static boolean ifenter;
    public static Login_UserActivity getInstance(){return null;}
    public int getLayoutId(){return 0;}
    public void initData(android.os.Bundle b){}
    public cn.calsato.presenter.Login_UserPresenter newP(){return null;}
}
