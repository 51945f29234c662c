/*
 * Exercises the payment events that SDKManager forwards to the Midas stub. signedIn starts the
 * game, signs in on a WGPlatform platform and sends PayInit, so the init request carries that
 * platform's session. Each pay event then launches a request on the stub, and the game receives a
 * PayCallback or GetRewardInfoCallback JSON message through UnityPlayer. The stub's recorded
 * requests and the game messages are compared with the sign-in record.
 */
package com.calrevia.rosdk;

import com.calrevia.TestSupport;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static void ev(String name, String json) {
        SDKManager.GetInstance().OnSDKTextEvent(name, json);
        // Draining after each event runs any work the handler posted to the main looper before the
        // test asserts.
        TestSupport.idle();
    }

    private static JSONObject last(String method) throws Exception {
        List<String> l = TestSupport.sentToGame(method);
        // Returns the newest message for the method; with none, the index -1 throws.
        return new JSONObject(l.get(l.size() - 1));
    }

    /** Starts the game, signs in on the platform, sends PayInit; returns the sign-in record. */
    private static LoginRet signedIn(EPlatform p, String init) throws Exception {
        TestSupport.startGame();
        WGPlatform.WGLogin(p);
        LoginRet r = new LoginRet();
        // The login record is read after WGLogin so it holds the session that PayInit uses.
        WGPlatform.WGGetLoginRecord(r);
        ev("PayInit", init);
        return r;
    }

    private static List<String> session(APMidasBaseRequest q) {
        // The order is open id, open key, session id, session type, pf, pf key.
        return Arrays.asList(q.openId, q.openKey, q.sessionId, q.sessionType, q.pf, q.pfKey);
    }

    @Test
    public void payGameOnQQReachesGamePaid() throws Exception {
        LoginRet r = signedIn(EPlatform.ePlatform_QQ, "{\"logEnabled\":false}");
        // On QQ the open key is the type 2 token, with session id "openid" and session type
        // "kp_actoken".
        List<String> qq = Arrays.asList(r.open_id, r.getTokenByType(2), "openid", "kp_actoken", r.pf, r.pf_key);
        assertEquals(qq, session(APMidasPayAPI.initRequest));
        // logEnabled false selects the "release" environment.
        assertEquals("release", APMidasPayAPI.env);

        // Without this the stub's next payment does not count as paid, as the WeChat goods payment
        // below shows.
        APMidasPayAPI.setNextPaymentPaid(true);
        ev("PayGame", "{\"zoneId\":\"z7\",\"price\":60,\"drmInfo\":\"d1\"}");
        JSONObject cb = last("PayCallback");
        assertEquals("buyGame", cb.getString("name"));
        assertEquals(0, cb.getInt("resultCode"));
        // A paid game payment reports resultCode 0 and a saved amount equal to the price of 60.
        assertEquals(60, cb.getInt("realSaveNum"));
        APMidasBaseRequest q = APMidasPayAPI.launched.get(0);
        assertEquals(qq, session(q));
        // The numeric price 60 travels as the string "60" in saveValue.
        assertEquals(Arrays.asList("z7", "60", "d1"), Arrays.asList(q.zoneId, q.saveValue, q.mpInfo.drmInfo));
        assertEquals(R.drawable.icon_512, q.gameLogo);
        assertEquals(R.drawable.item_huobi01, q.resId);
    }

    @Test
    public void payEventsOnWeChat() throws Exception {
        LoginRet r = signedIn(EPlatform.ePlatform_Weixin, "{\"logEnabled\":true}");
        // On WeChat the open key is the type 3 token, with "hy_gameid" and "wc_actoken".
        assertEquals(Arrays.asList(r.open_id, r.getTokenByType(3), "hy_gameid", "wc_actoken", r.pf, r.pf_key),
                session(APMidasPayAPI.initRequest));
        // logEnabled true selects "test" and turns on the stub's logging.
        assertEquals("test", APMidasPayAPI.env);
        assertTrue(APMidasPayAPI.logEnable);

        ev("PayGoods", "{\"bill_no\":\"b-1\",\"zoneId\":\"z2\",\"goodsTokenUrl\":\"/tok/9\",\"discountType\":\"x\"}");
        JSONObject cb = last("PayCallback");
        assertEquals("buyGoods", cb.getString("name"));
        // Not marked paid, the goods payment reports resultCode 2 and a saved amount of 0.
        assertEquals(2, cb.getInt("resultCode"));
        assertEquals(0, cb.getInt("realSaveNum"));
        APMidasGoodsRequest g = (APMidasGoodsRequest) APMidasPayAPI.launched.get(0);
        // The bill number is appended to pf with an underscore, and the discountType "x" is not
        // passed on.
        assertEquals(Arrays.asList(r.pf + "_b-1", "/tok/9", ""), Arrays.asList(g.pf, g.goodsTokenUrl, g.mpInfo.discountType));

        String m = "\",\"serviceType\":3,\"remark\":\"r\",\"zoneId\":\"z2\"}";
        ev("PayMonth", "{\"serviceCode\":\"LTMCLUB" + m);
        ev("PayMonth", "{\"serviceCode\":\"CJCLUBT" + m);
        ev("PayMonth", "{\"serviceCode\":\"OTHER" + m);
        // Goods plus two months make three launches, so the OTHER service code launched nothing.
        assertEquals(3, APMidasPayAPI.launched.size());
        assertEquals("/续费会员", ((APMidasMonthRequest) APMidasPayAPI.launched.get(1)).serviceName);
        assertEquals("/续费超级会员", ((APMidasMonthRequest) APMidasPayAPI.launched.get(2)).serviceName);
        // Likewise only three PayCallbacks arrived, none for OTHER.
        assertEquals(3, TestSupport.sentToGame("PayCallback").size());
        assertEquals("buyMonth", last("PayCallback").getString("name"));

        APMidasPayAPI.setNextPaymentPaid(true);
        ev("PaySubscribe", "{\"buyNum\":30,\"serviceCode\":\"S\",\"serviceName\":\"N\",\"productId\":\"p\",\"remark\":\"r\",\"zoneId\":\"z2\"}");
        cb = last("PayCallback");
        assertEquals("buySubscribe", cb.getString("name"));
        // A paid subscription reports its buyNum of 30 as the saved amount.
        assertEquals(30, cb.getInt("realSaveNum"));

        ev("GetRewardInfo", "{\"name\":\"PayGame\",\"zoneId\":\"z3\"}");
        ev("GetRewardInfo", "{\"name\":\"PayGoods\",\"zoneId\":\"z4\"}");
        ev("GetRewardInfo", "{\"name\":\"PayMonth\",\"zoneId\":\"z5\"}");
        List<String> info = TestSupport.sentToGame("GetRewardInfoCallback");
        // Only PayGame and PayGoods are answered; PayMonth gets no callback.
        assertEquals(2, info.size());
        cb = new JSONObject(info.get(0));
        assertEquals(Arrays.asList("Success", "PayGame", "mp"), Arrays.asList(cb.getString("flag"), cb.getString("name"), cb.getString("reqType")));
        JSONObject res = new JSONObject(cb.getString("result"));
        assertEquals(Arrays.asList("1450015906", "z3", r.open_id), Arrays.asList(res.getString("offerId"), res.getString("zoneId"), res.getString("openId")));
        assertEquals("1450016082", new JSONObject(new JSONObject(info.get(1)).getString("result")).getString("offerId"));
    }

    @Test
    public void payWithoutSessionAsksLoginAndBadJsonSendsNothing() throws Exception {
        TestSupport.startGame();
        ev("PayInit", "{\"logEnabled\":true}");
        // Without a sign-in, PayInit makes no init request.
        assertNull(APMidasPayAPI.initRequest);
        ev("PayGame", "{\"zoneId\":");
        ev("PaySubscribe", "{\"buyNum\":1}");
        // The cut-off JSON and the subscribe event launch nothing and send nothing to the game.
        assertTrue(APMidasPayAPI.launched.isEmpty());
        assertTrue(UnityPlayer.sent.isEmpty());

        ev("PayGame", "{\"zoneId\":\"z1\",\"price\":6}");
        // A well-formed PayGame without a session asks the game to log in, with an empty message,
        // instead of paying.
        assertEquals(Arrays.asList(""), TestSupport.sentToGame("NeedLogin"));
        assertTrue(TestSupport.sentToGame("PayCallback").isEmpty());
        ev("GetRewardInfo", "{\"name\":\"PayGame\",\"zoneId\":\"z1\"}");
        JSONObject cb = last("GetRewardInfoCallback");
        assertEquals("Failure", cb.getString("flag"));
        assertEquals(-1, cb.getInt("resultCode"));
        // The two messages are NeedLogin and the failed GetRewardInfoCallback.
        assertEquals(2, UnityPlayer.sent.size());
    }
}
