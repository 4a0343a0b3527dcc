/*
 * Handles a tap on a payment-method row: stores that row's channel code and free flag on the
 * activity, then runs a bound-card check for a logged-in EXPRESSCARD pick, or else starts payment.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.quickpay.model.CheckMemberBindedCard;

public class PayModeItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;
    public PayModeItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Assumes the list is backed by a PayMethodAdapter; any other adapter throws
            // ClassCastException, which the catch below only prints.
            PayMethodAdapter pma = (PayMethodAdapter) parent.getAdapter();

            MainActivity.setChannelCode(activity, pma.getPayMethod(position).payModeCode );
            MainActivity.setFreeFlag(activity, pma.getPayMethod(position).isFree );

            // Reads the stored code back, so both branches act on the activity's current state.
            if ("EXPRESSCARD".equals(MainActivity.getChannelCode(activity))
                    && App.instance().isLogin) {
                activity.showWaitDialog("");
                CheckMemberBindedCard.checkMemberBindedCard(activity); //调取接口判断用户是否绑了该卡
            }else{
                MainActivity.invokePayEntry(activity, MainActivity.getChannelCode(activity), MainActivity.getFreeFlag(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
