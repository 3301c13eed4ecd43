package cn.calsato.ui.activity;
public class Register_SendVerifyCodeActivity extends cn.droidlover.xdroidmvp.mvp.XActivity {
    public int getLayoutId(){return 0;}
    public void initData(android.os.Bundle b){}
    public Object newP(){return null;}
}
