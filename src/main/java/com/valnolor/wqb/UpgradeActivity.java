/*
 * Shows an upgrade screen built from intent extras. portLandViewCtr sets the layout, narrows it in
 * real landscape, then fills in the version title and the scrollable release notes. The Upgrade
 * button opens a loader dialog for the stored url, and the back key asks for confirmation before
 * leaving. Network replies are ignored.
 */
package com.valnolor.wqb;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CLoadDialog;
import com.valnolor.wqb.customview.CMyDialog;

import unnamed.UpgradeCancelDialogListener;
import unnamed.Orientation;

public class UpgradeActivity extends BaseActivity {
    private String downloadUrl;
    private DisplayMetrics metrics;

    /**
     * Empty: this screen ignores all network replies.
     */
    @Override
    public void netFinishOk(String code, BaseRes p) {

    }

    @Override
    public void portLandViewCtr(int type, Bundle b) {
        setContentView(R.layout.upgrade_activity);
        RelativeLayout contentL = (RelativeLayout) findViewById(R.id.contentL);
        if (type == Orientation.LAND.getCode()) {
            Configuration mConfiguration = this.getResources()
                    .getConfiguration(); // 获取设置的配置信息
            int ori = mConfiguration.orientation; // 获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.LayoutParams lp = contentL.getLayoutParams();
                metrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Sets the width to the screen height less 40dp, e.g. a 720px height with
                // dip2px(40) giving 80 yields 640px.
                int mainWidth = metrics.heightPixels - App.instance().dip2px(40.0F);
                lp.width = mainWidth;
                contentL.setLayoutParams(lp);
            }
        }
        this.showUpgradeInfo();
    }

    private void showUpgradeInfo() {
        String newestVersion = this.getIntent().getStringExtra("newestVersion");
        String releaseNotes = this.getIntent().getStringExtra("releaseNotes");
        // Kept for onClickUpgrade; stays null if the extra is missing.
        downloadUrl = this.getIntent().getStringExtra("url");
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(this.getString(R.string.upgrade_title) + newestVersion);
        TextView describeView = (TextView) findViewById(R.id.describe);
        // Lets long release notes scroll inside the text view.
        describeView.setMovementMethod(ScrollingMovementMethod.getInstance());
        describeView.setText(releaseNotes);
    }

    /**
     * Unlike the upgrade dialog in MainActivity, this skips the free-space check and sets no
     * handler.
     */
    public void onClickUpgrade(View view) {
        // 版本升级
        CLoadDialog dialog = new CLoadDialog(this);
        dialog.setLoaderValue(this, downloadUrl);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 点“取消”提示框
    private void showGiveUpDialog() {
        // Same two-button prompt as the cashier screen, but its clicks go to
        // UpgradeCancelDialogListener.
        CMyDialog dialog = new CMyDialog(this);
        dialog.setType(CMyDialog.TWO_DIALOG);
        dialog.setBaseActivity(this);
        dialog.setClickDialog(new UpgradeCancelDialogListener(this));
        dialog.setContent(this.getString(R.string.give_up_pay));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.showGiveUpDialog();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
