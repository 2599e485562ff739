/*
 * Tests the M-coin screen and the VIP screen it leads to, against the stub server with a signed-in
 * user seeded with 7 coins. Offers load asynchronously, so the test waits for three coin rows
 * before reading them. Each purchase goes through the payment popup, chosen with payWith. Both
 * payment routes end unpaid here, and the test checks that neither the server balance nor the
 * membership text changes. text is also used by TaskTest.
 */
package com.evnomex.hormones;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnomex.hormones.activity.mine.MyMbActivity;
import com.evnomex.hormones.activity.mine.MyVipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

    @Test
    public void mbTopUpAndVipPurchaseEndUnpaid() {
        String userId = signIn();
        // A distinctive balance of 7 lets the test tell that failed payments left the total
        // unchanged.
        server.giveMb(userId, 7);
        MyMbActivity mb = Robolectric.buildActivity(MyMbActivity.class).setup().get();
        ViewGroup offers = (ViewGroup) mb.findViewById(R.id.ll_mb_info);
        ViewGroup vipOffers = (ViewGroup) mb.findViewById(R.id.ll_vip_info);
        waitUntil(() -> offers.getChildCount() == 3);
        assertEquals("7 M币", text(mb.findViewById(R.id.tv_mb)));
        assertEquals("60 M币", text(offers.getChildAt(0).findViewById(R.id.tv_my_mb_title)));
        assertEquals("￥6", text(offers.getChildAt(0).findViewById(R.id.btn_recharge)));
        // The VIP offers are checked straight after the wait for coin offers, so both lists must
        // be filled by the same load.
        assertEquals(3, vipOffers.getChildCount());

        // WeChat is not installed here; Alipay makes the order and the Alipay SDK leaves it unpaid.
        offers.getChildAt(0).findViewById(R.id.btn_recharge).performClick();
        payWith(R.id.tv_pay_wechat);
        waitForToast("请先安装微信客户端");
        // The popup is opened again for each attempt, so payWith always finds a fresh popup.
        offers.getChildAt(0).findViewById(R.id.btn_recharge).performClick();
        payWith(R.id.tv_pay_alipay);
        waitForToast("支付失败");
        assertEquals(7, server.mb(userId));
        assertEquals("7 M币", text(mb.findViewById(R.id.tv_mb)));

        // Tapping the second VIP offer starts MyVipActivity, which is then built from that intent.
        vipOffers.getChildAt(1).performClick();
        Intent next = shadowOf(mb).getNextStartedActivity();
        assertEquals(MyVipActivity.class.getName(), next.getComponent().getClassName());
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class, next).setup().get();
        ViewGroup cards = (ViewGroup) vip.findViewById(R.id.ll_vip);
        waitUntil(() -> cards.getChildCount() == 3);
        String notMember = "您目前尚未成为星橙会员，会员享有以下尊贵特权";
        assertEquals(notMember, text(vip.findViewById(R.id.tv_vip_type)));
        assertEquals("星橙白金会员", text(cards.getChildAt(1).findViewById(R.id.tv_layout_vip_type)));
        assertEquals("￥168", text(cards.getChildAt(1).findViewById(R.id.tv_layout_vip_fee)));
        cards.getChildAt(1).findViewById(R.id.tv_layout_my_vip).performClick();
        payWith(R.id.tv_pay_alipay);
        waitForToast("支付失败");
        assertEquals(notMember, text(vip.findViewById(R.id.tv_vip_type)));
        // For a non-member the membership time row stays hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.ll_vip_time).getVisibility());
        assertEquals(7, server.mb(userId));
    }

    private static void payWith(int method) {
        // Takes the most recently shown popup, so it must be called right after the click that
        // opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(method).performClick();
    }

    static String text(View view) {
        // The cast to TextView also covers Buttons, which TaskTest reads with it.
        return ((TextView) view).getText().toString();
    }
}
