/*
 * Runs a Tenpay payment for an order and then confirms it with the server. entry stores the
 * hosting Activity, the order and the token, shows a wait dialog and requests a bargainor id and
 * Tenpay token. callBack receives that reply and hands both to pay, which starts the Tenpay
 * service. The service reports through mHandler, and on success the order status is queried up to
 * four times, with flag counting the queries. A confirmed status opens AlipaySuccActivity;
 * otherwise a two-button dialog lets the user poll again or leave through onOkBtn.
 */
package com.valnolor.wqb.pay.caifutong;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.WaitDialog;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.ResultRes;
import com.valnolor.wqb.pay.QueryOrderStatusRes;
import com.valnolor.wqb.pay.alipay.AlipaySuccActivity;
import com.valnolor.wqb.umeng.GAMethod;
import com.tenpay.android.service.TenpayServiceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import unnamed.PayEntryRegistry;
import unnamed.MessageCallback;
import unnamed.ResultCode;
import unnamed.PayFunction;

public class CaiFuTong extends PayEntryRegistry implements MessageCallback{

    Context context;
    String mTokenId;
    EditText mTokenIdEdx;

    private WaitDialog dialog;
    private String token;
    private String signContent="";
    private String signature="";
    private OrderInfo orderInfo;

    /**
     * Sends one status query for the stored token, whose reply comes back to callBack under
     * QUERY_ORDER_STATUS. The increment here is what bounds the polling in callBack.
     */
    final void validationPay(){
        QueryOrderStatusRes.queryOrderStatus(this, token);
        flag++;
    }

    @Override
    public void callBack(Message message) {
        BaseRes res=null;
        try {
            // flag starts at 4, so the token response hides the wait dialog shown in entry. While
            // polling, the dialog stays up for the first two status queries and is hidden from the
            // third on, or as soon as a reply ends the round (below).
            if (flag>2) {
                hideWaitDialog();
            }
            res =  (BaseRes) message.getData().getSerializable("json_result");
            String funcId = message.getData().getString("funcid");
            if (message.what==0) {
                if(res.head.code==ResultCode.SUCCESS.getCode()){
                    if (funcId.equals(PayFunction.GET_CAI_FU_TONG.getCode())) {
                        CaiFuTongRes CaiFuTongRes = (CaiFuTongRes)res;
                        pay(CaiFuTongRes.body.getBargainor_id(),CaiFuTongRes.body.getToken());
                    }else if (funcId.equals(PayFunction.QUERY_ORDER_STATUS.getCode())) {
                        QueryOrderStatusRes QRes = (QueryOrderStatusRes)res;
                        if(QRes.body != null){
                            // Kept even while the order is pending, so onOkBtn passes back the
                            // most recent signature.
                            signature = QRes.body.signResBD.signature;
                            signContent = QRes.body.signResBD.signContent;
                        }
                        // flag counts the queries sent since it was reset to 0. Example: replies
                        // arrive with flag at 1, 2 and 3, and each pending one sends another
                        // query. The fourth reply, seen with flag at 4, no longer retries and
                        // falls to the branch below. The early return skips the hide step so the
                        // wait dialog can stay up.
                        if(flag<4 && QRes.body != null && (QRes.body.isSuccess.equals("NO") || QRes.body.isSuccess.equals("0"))) {
                            validationPay();
                            return;
                        }
                        if(QRes.body != null && (QRes.body.isSuccess.equals("YES") || QRes.body.isSuccess.equals("1"))) {
                            Intent intent=new Intent(context,AlipaySuccActivity.class);
                            intent.putExtra("orderInfo",orderInfo);
                            intent.putExtra("alipayRes",QRes);
                            context.startActivity(intent);
                        }else{
                            // Still pending after the last query, or no status in the reply; the
                            // user can poll again or return to the merchant.
                            showDialog("正在确认付款结果，您可以继续等待或返回商家",null,CMyDialog.TWO_DIALOG);
                        }
                    }
                }else{
                    Toast.makeText(context, res.head.msg, Toast.LENGTH_SHORT).show();
                }
            }else if (message.what==1) {
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
            // Every reply but a retried pending one above ends the round.
            hideWaitDialog();
            return;
        } catch (Exception e) {
            // handled below by showing an error toast
        }
        // Reached only when the try block threw, for example on a null res or a reply of an
        // unexpected type. A null res gets the generic server error text.
        hideWaitDialog();
        if(res!=null){
            Toast.makeText(context, res.head.msg, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "服务端异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives the Tenpay result that pay asks the service to post under MSG_PAY_RESULT. The
     * no-argument Handler binds to the Looper of the thread that builds this object.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject object;
            String strRet="";
            switch (msg.what) {
                case CaiFuTong.MSG_PAY_RESULT:
                    // 获取支付结果内容
                    String pay_result = (String) msg.obj;
                    try {
                        object = new JSONObject(pay_result);
                        if (object!=null) {
                            object.getString("statusCode");
                            // getString throws when a key is absent. So unparsable JSON, or a
                            // missing statusCode, info or result, leaves strRet empty, and the
                            // else branch shows an empty toast.
                            strRet = object.getString("info");
                            object.getString("result");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (strRet.equals("success")) {
                        showWaitDialog("",context);
                        // Resetting to 0 starts a fresh polling round of at most four queries.
                        flag=0;
                        validationPay();
                        //支付成功
                    }else {
                        Toast.makeText(context, strRet,Toast.LENGTH_SHORT).show();
                        //支付如果存在问题

                    }
                    break;
                default:
                    break;
            }
        }
    };

     /**
      * Starts at 4 so that the first callBack, the token reply, hides the wait dialog. Status
      * polling resets it to 0.
      */
     int flag=4;

    public void pay(String bargainor_id, String token_id) {
        TenpayServiceHelper helper = new TenpayServiceHelper(context);
        helper.setLogEnabled(false);
        // 9 is passed as the required service version. When the service is missing the user is
        // offered an install instead, and this call ends without paying.
        if(!helper.isTenpayServiceInstalled(9)) {
            helper.installTenpayService(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    Toast.makeText(context, "用户取消了安装", Toast.LENGTH_LONG).show();
                }
            }, "/sdcard/test");//本地存储支付服务安装包的目录
        } else {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("token_id", token_id);
            data.put("bargainor_id", bargainor_id);
            data.put("caller", "com.valnolor.wqb");
            helper.pay(data, mHandler, MSG_PAY_RESULT);//调用支付
        }
    }


    static final int MSG_PAY_RESULT = 100;

    /**
     * Builds a result with code 200000 that carries the signature and signContent from the last
     * status reply, then exits through the hosting activity. context must be a BaseActivity or the
     * cast throws.
     */
    public void onOkBtn(){
            ResultRes R = new ResultRes();
            R.head = new Head();
            R.head.code = 200000;
            R.signature = signature;
            R.signContent = signContent;
            ((BaseActivity)context).exit(R);
    }
    /**
     * The right button returns to the merchant through onOkBtn. The left one restarts polling from
     * flag 0 with the wait dialog shown. The dialog ignores back presses and outside touches, so
     * only these buttons close it.
     */
    public CMyDialog showDialog(String content,CMyDialog.ClickDialog confirmDialog,int type){
        CMyDialog dialog = new CMyDialog(context);
        dialog.setType(type);
        dialog.setBaseActivity((Activity) context);
        dialog.setClickDialog(confirmDialog);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.showTitle();
        dialog.setRight("返回商家");
        dialog.setLeft("继续等待");
        dialog.setClickDialog(new CMyDialog.ClickDialog() {
            @Override
            public void clickRight() {
                onOkBtn();
            }

            @Override
            public void clickLeft() {
                GAMethod.gaEvent(context, "SDK_Tenpay_Refresh_Order");
                flag=0;
                showWaitDialog("",context);
                validationPay();
            }
        });
        return dialog;
    }

    /**
     * One WaitDialog is created lazily and reused. Nothing happens if the activity is finishing,
     * and a dialog that is already visible keeps its message.
     */
    public void showWaitDialog(String msg, Context context) {
        if(!((Activity)context).isFinishing()){
            if(dialog == null) {
                dialog = new WaitDialog(context);
            }
            if(!dialog.isShowing()){
                dialog.setMsg(msg);
                dialog.show();
            }
        }
    }

    public void hideWaitDialog(){

        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void entry(Context context, Bundle extras) {
        this.context = context;
        orderInfo = (OrderInfo) extras.getSerializable("orderInfo");
        token = extras.getString("token");

        showWaitDialog("",context);

        // The response arrives in callBack under GET_CAI_FU_TONG and starts pay.
        CaiFuTongRes.getCaiFuTongToken(this);
    }

    protected String getTokenID() {
        return "";
    }
}
