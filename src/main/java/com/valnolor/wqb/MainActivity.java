/*
 * Drives the cashier screen where the user picks a pay channel. onCreate reads order data from the
 * launch extras, and portLandViewCtr builds the orientation's layout helper and starts a version
 * check. netFinishOk routes each network reply by its function code. A version reply either shows
 * a forced-upgrade dialog or calls initContent to request pay methods. The pay-method reply fills
 * the list with the last used channel first, and a member-check reply opens the chosen channel's
 * entry class by reflection. The static bridge methods at the end let the listener classes reach
 * private members and the shared channelCode and freeFlag state.
 */
package com.valnolor.wqb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.valnolor.comm.statistics.UploadLog;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CLoadDialog;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.PayMethodRes;
import com.valnolor.wqb.model.VersionCheckRes;
import com.valnolor.wqb.quickpay.model.MemberMobileLoginRes;

import java.lang.reflect.Method;

import unnamed.PayErrorHandler;
import unnamed.PayCancelDialogListener;
import unnamed.VersionUpdateDialogListener;
import unnamed.LandscapeLayoutHelper;
import unnamed.GoodsInfoBinder;
import unnamed.PayEntryRegistry;
import unnamed.PayMethodAdapter;
import unnamed.Orientation;
import unnamed.UserPrefs;
import unnamed.ResultCode;
import unnamed.PayFunction;
import unnamed.MainActivityBackListener;
import unnamed.PayModeItemClickListener;
import unnamed.ProcessCancelListener;
import unnamed.ErrorExitClickListener;
import unnamed.DialogCancelListener;
import unnamed.PayCancelClickListener;

/**
 * 收银台主页面 , 进行支付通道选择
 */
public class MainActivity extends BaseActivity {

    /**
     * Passed as isFree to launchPayEntry; it is set only through setFreeFlag.
     */
    private String freeFlag;

    private ListView listView;
    /**
     * Starts as the saved last pay method from UserPrefs and may be replaced through
     * setChannelCode. It is the value saveChannelCode persists and launchPayEntry opens.
     */
    private String channelCode;
    private String orderInfo;
    private String token;

    /**
     * Filled only by a successful pay-method reply; moveChannelToFront, the helpers and
     * launchPayEntry all read it.
     */
    private PayMethodRes.Body payBody;
    private String appSignature;

    // 横手机布局处理类
    private LandscapeLayoutHelper landHelper;
    private GoodsInfoBinder portHelper;

    // 消息处理
    Handler handler = new PayErrorHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Joins the native check's int result with the version name, e.g. 1 and "2.0" give "12.0";
        // the result is sent with the pay-method request in initContent.
        appSignature = JniEncrypt.getInstance().jniCheckAPP(this) + this.getAppVersion();
        Bundle b = this.getIntent().getExtras();
        // With no extras, orderInfo and token stay null and App's type and mode are left
        // unchanged.
        if (b != null) {
            App.instance().setType(b.getInt("type"));
            App.instance().setMode(b.getInt("mode", 0));
            orderInfo = b.getString("order_info");
            token = b.getString("token");
        }
        // The extras are read before super.onCreate, so App's type and mode are already set while
        // the base class runs.
        super.onCreate(savedInstanceState);
        // Each new cashier screen starts in the logged-out state.
        App.instance().isLogin = false;
    }

    @Override
    public void onResume() {
        // 仅在 WiFi 可用时上传日志
        if (this.isNetworkAvailable()) {
            // The log upload starts on every resume, but only while Wi-Fi is available.
            new UploadLog().startUpload();
        }
        super.onResume();
    }

    @Override
    public void portLandViewCtr(int type, Bundle b) {
        // The layout must exist before the helpers are built and before initContent looks up
        // mainList and titleL.
        setContentView(R.layout.main_activity);

        // 横屏手机布局
        if (type == Orientation.LAND.getCode()) {
            Configuration mConfiguration = this.getResources()
                    .getConfiguration(); // 获取设置的配置信息
            int ori = mConfiguration.orientation; // 获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                landHelper = new LandscapeLayoutHelper(this);
                VersionCheckRes.getVersionCheck(this);
            }
        } else {
            // 竖屏布局
            Configuration mConfiguration = this.getResources()
                    .getConfiguration(); // 获取设置的配置信息
            int ori = mConfiguration.orientation; // 获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                portHelper = new GoodsInfoBinder(this);
                VersionCheckRes.getVersionCheck(this);
            }
        }
    }

    // 显示版本升级弹窗
    private void showUpgradeDialog(VersionCheckRes versionCheckRes) {
        // The handler receives the loader's messages. The dialog is shown before the space check,
        // so the low-space notice appears on top of it.
        CLoadDialog dialog = new CLoadDialog(this);
        dialog.setLoaderValue(this, versionCheckRes.body.url);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setHandler(this.handler);
        dialog.show();
        // 剩余空间大于10M才下载
        long totalSize = 10 * 1024 * 1024;// 10M
        long size = dialog.getSDSize();// 剩余大小
        if (size > totalSize) {
            dialog.startDownload();
        } else {
            // 空间不足提示
            this.showDialog(this.getString(R.string.not_enough_sdk), null, CMyDialog.ONE_DIALOG);
        }

        dialog.setOnCancelListener(new DialogCancelListener(this));
    }

    /**
     * Runs only after a version check that does not force an upgrade. The wait dialog it shows is
     * hidden at the start of netFinishOk when the reply arrives.
     */
    private void initContent() {
        listView = (ListView) this.findViewById(R.id.mainList);
        this.setItemClickListener(); // set listener
        this.showWaitDialog("");
        PayMethodRes.getPayMethod(orderInfo, token, this, appSignature);

        final CTitle cTitle = (CTitle) this.findViewById(R.id.titleL);
        cTitle.setBack(new MainActivityBackListener(this));
    }

    /**
     * 支付方式选择通道item点击事件
     */
    public void setItemClickListener() {
        listView.setOnItemClickListener(new PayModeItemClickListener(this));
    }

    /**
     * 上次支付方式选择处理,最后一次支付方式要排列在第一位上
     *
     * @param lastPayMode
     */
    private void moveChannelToFront(String lastPayMode) {
        // Each match is inserted at index 0 and its old copy, now shifted one place, is removed.
        // For example, [A,B,C] with C gives [C,A,B,C] and then [C,A,B].
        for (int i = 0; i < payBody.payChannelIDList.size(); i++) {
            if (lastPayMode.equals(payBody.payChannelIDList.get(i).payModeCode)) {
                payBody.payChannelIDList.add(0, payBody.payChannelIDList.get(i));
                payBody.payChannelIDList.remove(i + 1);
            }
        }
    }

    /**
     * 判断网络状态
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is queried; a null result means the device reports no Wi-Fi
        // network, and that counts as unavailable.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isAvailable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and the give-up dialog shown; any other key goes to the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
                this.showGiveUpDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 放弃支付提示框
     */
    private void showGiveUpDialog() {
        // Two-button confirmation; PayCancelClickListener decides what each button does.
        CMyDialog dialog = new CMyDialog(this);
        dialog.setType(CMyDialog.TWO_DIALOG);
        dialog.setBaseActivity(this);
        dialog.setClickDialog(new PayCancelClickListener(this));
        dialog.setContent(this.getString(R.string.give_up_pay));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 错误提示框
     */
    private void showErrorDialog(String msg, String failMsg) {
        // failMsg is not shown here; it is handed to the exit listener that runs when the single
        // button is clicked.
        this.showDialog(msg, new ErrorExitClickListener(this, failMsg), CMyDialog.ONE_DIALOG);
    }

    /**
     * 保存支付方式
     */
    public void saveChannelCode() {
        // Persists the current channelCode so the next pay-method reply can move that channel to
        // the front.
        UserPrefs preUtils = UserPrefs.create(this);
        preUtils.setPayMethodCode(channelCode);
        preUtils.commit();
    }

    /**
     * 获取版本信息
     * @return
     */
    private String getAppVersion() {
        // This fallback name is returned if the package lookup throws.
        String version = "1.1.1";
        PackageManager pManager = this.getPackageManager();
        PackageInfo pInfo;
        try {
            pInfo = pManager.getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void netErr(String url) {
        // Only a failed version check shows a dialog; failures for other URLs are ignored here.
        if (PayFunction.VERSION_CHECK.getCode().equals(url)) {
            this.showErrorDialog(this.getString(R.string.system_err),
                    this.getString(R.string.pay_fail));
        }
    }

    @Override
    public void netFinishOk(String code, BaseRes p) {

        // Hidden for every reply, whatever its function code.
        this.hideWaitDialog();
        // 商户信息查询数据处理
        if (PayFunction.RECV_MERCHANT_INFO.getCode().equals(code)) {

            PayMethodRes payMethodRes = (PayMethodRes) p;
            this.findViewById(R.id.contentL).setVisibility(View.VISIBLE);
            if (payMethodRes.head.code == ResultCode.SUCCESS.getCode()) {
                payBody = payMethodRes.body;
                // 获得上次支付方式
                UserPrefs preUtils = UserPrefs.create(this);
                channelCode = preUtils.getPayMethodCode();
                // An empty saved code means no earlier choice: nothing is reordered, and the
                // adapter gets true instead of false.
                if (!"".equals(channelCode)) {
                    this.moveChannelToFront(channelCode);
                }
                listView.setAdapter(new PayMethodAdapter(this, payBody.payChannelIDList,
                        "".equals(channelCode) ? true : false));// 显示商品信息
                // A null portHelper means the landscape branch built landHelper in
                // portLandViewCtr.
                if (portHelper == null) {
                    landHelper.showOrderInfo(this, payBody);
                } else {
                    portHelper.showGoodsInfo(this, payBody);
                }
            } else if (payMethodRes.head.code == 4001) {
                // Pay-method code 4001 gets the security-component error dialog instead of the
                // generic error dialog.
                this.showDownloadErrorDialog("", null, 1);
            } else {
                this.showErrorDialog(payMethodRes.head.msg,
                        this.getString(R.string.pay_fail));
            }
            // 实名检查绑定数据处理
        } else if (PayFunction.CHECK_MEMBER_BINDED_CARD.getCode().equals(code)) {
            MemberMobileLoginRes memberMobileLoginRes = (MemberMobileLoginRes) p;
            if (memberMobileLoginRes.head.code == ResultCode.SUCCESS.getCode()) {
                // The member data is stored on App before the entry opens, and the entry uses the
                // channelCode and freeFlag already set.
                App.instance().memberInfo = memberMobileLoginRes.body;
                this.launchPayEntry(channelCode, freeFlag);
            } else {
                this.showDialog(memberMobileLoginRes.head.msg, null, CMyDialog.ONE_DIALOG);
            }

            // 版本升级数据处理
        } else if (PayFunction.VERSION_CHECK.getCode().equals(code)) {
            VersionCheckRes versionCheckRes = (VersionCheckRes) p;
            if (versionCheckRes.head.code == ResultCode.SUCCESS.getCode()) {
                // 强制升级
                if ("2".equals(versionCheckRes.body.type)) {
                    this.findViewById(R.id.contentL).setVisibility(View.VISIBLE);
                    VersionUpdateDialogListener vuid = new VersionUpdateDialogListener(this, versionCheckRes);
                    CMyDialog dialog = this.showDialog(
                            versionCheckRes.body.releaseNotes, vuid, 1);
                    dialog.showTitle();
                    dialog.setNoteText(this.getString(R.string.upgrade_title)
                            + versionCheckRes.body.newestVersion);
                    dialog.contentView.setGravity(Gravity.LEFT);
                    dialog.setOneValue(this.getString(R.string.upgrade_now));
                    // Cancelling the forced-upgrade dialog is handled by ProcessCancelListener.
                    dialog.setOnCancelListener(new ProcessCancelListener(this));
                } else {
                    // 无需强制升级, 直接加载支付方式
                    this.initContent();
                }
            } else {
                // The content is made visible before the error dialog is shown.
                this.findViewById(R.id.contentL).setVisibility(View.VISIBLE);
                this.showErrorDialog(versionCheckRes.head.msg,
                        this.getString(R.string.pay_fail));
            }
        }
    }

    /**
     * 安全支付组件升级失败提示
     *
     * @param msg
     * @param dialogOnClickListener
     * @param type
     * @return
     */
    public CMyDialog showDownloadErrorDialog(String msg,
                                             CMyDialog.ClickDialog dialogOnClickListener, int type) {
        // The dialog cannot be cancelled or dismissed by touching outside. The HTML text and the
        // plain content are both set on it.
        CMyDialog dialog = new CMyDialog(this);
        dialog.setisCancelable(false);
        dialog.setType(type);
        dialog.setBaseActivity(this);
        dialog.setClickDialog(dialogOnClickListener);
        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#dddddd'>" + "安全支付组件出现错误，请至示例支付官网"
                + "</font>");
        sb.append("<font color='#00a0e8'>" + "m.examplepay.example/sp/download"
                + "</font> ");
        sb.append("<font color='#dddddd'>" + "重新下载安装" + "</font> ");
        dialog.setHtmlContent(sb);
        dialog.setContent("vsvs");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.showTitle();
        dialog.setOneValue("确定");
        // setClickDialog is called again after show, so PayCancelDialogListener is the last
        // listener set on the dialog.
        dialog.setClickDialog(new PayCancelDialogListener(this));
        return dialog;
    }

    // 支付方式进入
    private void launchPayEntry(String payMethod, String isFree) {

        try {
            // The registry maps a pay method code to a class name. A missing or empty name makes
            // this return silently without opening anything.
            String key = PayEntryRegistry.entryMap().get(payMethod);
            if (key == null || "".equals(key))
                return;
            // The class needs a public no-argument constructor and a public entry(Context, Bundle)
            // method. Any reflection or invocation failure is caught below and only printed.
            Class<?> entry = Class.forName(key);
            Object obj = entry.newInstance();
            Method method = entry.getMethod("entry", Context.class, Bundle.class);
            Bundle b = new Bundle();
            OrderInfo _or = new OrderInfo();
            _or.businessName = payBody.businessName;
            _or.merchantName = payBody.merchantName;
            _or.orderAmount = payBody.orderAmount;
            b.putSerializable("orderInfo", _or);
            // The token comes from the pay-method reply, not from the token in the launch extras.
            b.putString("token", payBody.token);
            b.putString("isFree", isFree);
            method.invoke(obj, this, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static bridges let listener classes in another package call the private dialogs and
     * entry launch, and read or write channelCode and freeFlag.
     */
    public static void invokeErrorDialog(MainActivity inst, String msg, String failMsg) { inst.showErrorDialog(msg, failMsg); }
    public static void invokeGiveUpDialog(MainActivity inst) { inst.showGiveUpDialog(); }
    public static void invokeUpgradeDialog(MainActivity inst, VersionCheckRes versionCheckRes) { inst.showUpgradeDialog(versionCheckRes); }
    public static void invokePayEntry(MainActivity inst, String payMethod, String isFree) { inst.launchPayEntry(payMethod, isFree); }
    public static String getChannelCode(MainActivity inst) { return inst.channelCode; }
    public static void setChannelCode(MainActivity inst, String val) { inst.channelCode = val; }
    public static String getFreeFlag(MainActivity inst) { return inst.freeFlag; }
    public static void setFreeFlag(MainActivity inst, String val) { inst.freeFlag = val; }

}
