/*
 * Routes the title bar's back action to MainActivity.invokeGiveUpDialog, so title back follows the
 * same path as a cancelled dialog.
 */
package unnamed;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.customview.CTitle;

public class MainActivityBackListener implements CTitle.TitleBack {

    final MainActivity activity;
    public MainActivityBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back() {
        MainActivity.invokeGiveUpDialog(activity); //放弃支付确认

    }
}
