/*
 * Issues the Tenpay token request and carries the server's reply to it. getCaiFuTongToken posts
 * the shared base parameters plus the operation code to the safe-pay URL and names this class as
 * the reply type. The parsed Body supplies the bargainor id and token that CaiFuTong.pay hands to
 * the Tenpay service.
 */
package com.valnolor.wqb.pay.caifutong;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PayUrlProvider;
import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;

public class CaiFuTongRes extends BaseRes{

    private static final long serialVersionUID = -8787920236619333167L;
    public Body body;


    public static void getCaiFuTongToken(MessageCallback messageCallback) {

        //新建一个NetworkProxy对象
        NetworkProxy networkProxy = new NetworkProxy(messageCallback);
        //获取一个HashMap
        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        //添加操作类型
        baseHashMap.put("operationType", PayFunction.GET_CAI_FU_TONG.getCode());
        //请求服务器
        networkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_CAI_FU_TONG.getCode(), baseHashMap, CaiFuTongRes.class);
    }
    /**
     * Serializable because the whole reply travels in a message Bundle, which callBack reads with
     * getSerializable.
     */
    public static class Body implements Serializable {

        private static final long serialVersionUID = 618695450049545998L;

        private String bargainor_id;
        private String token;

        public String getBargainor_id() {
            return bargainor_id;
        }

        public String getToken() {
            return token;
        }



        public void setBargainor_id(String bargainor_id) {
            this.bargainor_id = bargainor_id;
        }

        public void setToken(String token) {
            this.token = token;
        }

    }
}
