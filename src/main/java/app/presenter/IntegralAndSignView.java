/*
 * Display contract for an integral and sign screen: guess-like goods, integral home data, a
 * red-packet draw result and a sign result, each through its own show method, plus
 * ResultCallback.onResult.
 */
package app.presenter;

import app.base.mvp.ResultCallback;
import com.dorrivik.ymsh.model.DrawRedPacketBean;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import com.dorrivik.ymsh.model.SignBean;

public interface IntegralAndSignView extends ResultCallback {
    void showGuessLikeGoods(GuessLikeGoodsListBean guessLikeGoodsList);

    void showIntegralHome(IntegralHomeDataBean integralHomeData);

    void showDrawRedPacket(DrawRedPacketBean drawRedPacket);

    void showSign(SignBean sign);
}
