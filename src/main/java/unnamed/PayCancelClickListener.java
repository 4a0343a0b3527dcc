/*
 * Confirms a payment cancel: the right button exits the activity with result code 200002 and a
 * message, while the left button does nothing.
 */
package unnamed;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.model.ResultRes;

public class PayCancelClickListener implements CMyDialog.ClickDialog {

    final MainActivity activity;
    public PayCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickLeft() {

    }

    @Override
    public void clickRight() {
        ResultRes resultRes = new ResultRes();
        resultRes.head = new Head();
        resultRes.head.code = 200002;
        // The text is read through the activity, so it follows the app's current locale resources.
        resultRes.head.msg = activity.getString(R.string.pay_cancel);
        activity.exit(resultRes);

    }
}
