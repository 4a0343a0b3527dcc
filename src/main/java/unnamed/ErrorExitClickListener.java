/*
 * Ends the activity with an error result when either button of a CMyDialog is pressed, carrying
 * the message given at construction.
 */
package unnamed;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.model.ResultRes;

public class ErrorExitClickListener implements CMyDialog.ClickDialog {

    final MainActivity activity;
    final String message;

    public ErrorExitClickListener(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * The error dialog's single button reports here, and exits as the right button does.
     */
    @Override
    public void clickLeft() {
        clickRight();
    }

    @Override
    public void clickRight() {
        ResultRes resultRes = new ResultRes();
        resultRes.head = new Head();
        // Code 200004 marks this error exit, distinct from the 200002 that PayCancelClickListener
        // sends for a cancel.
        resultRes.head.code = 200004;
        resultRes.head.msg = message;
        activity.exit(resultRes);
    }
}
