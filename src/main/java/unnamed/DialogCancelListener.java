/*
 * When a dialog is cancelled, this hands the stored activity to MainActivity.invokeGiveUpDialog
 * and does nothing else itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.valnolor.wqb.MainActivity;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MainActivity.invokeGiveUpDialog(activity); //放弃支付确认
    }
}
