/*
 * Tests the tasks screen against the stub server: the daily check-in and the share and rate tasks,
 * each paying M coins once. The open helper waits until both task rows have loaded, so no
 * assertion runs against an empty list. Rewards are checked both in the screen's text and toasts
 * and in the server's balance read with server.mb. A second screen opened before the claim, or one
 * reopened after it, shows whether the server refuses a repeat. text is borrowed from WalletTest.
 */
package com.evnomex.hormones;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evnomex.hormones.activity.mine.TaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static com.evnomex.hormones.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskTest extends AppTestBase {

    @Test
    public void checkInRewardsOnceADay() {
        String userId = signIn();
        TaskActivity tasks = open();
        // A second screen opened before the check-in still offers it; the server refuses it there.
        TaskActivity stale = open();
        Button checkIn = (Button) tasks.findViewById(R.id.btn_check_in);
        assertEquals("签到", checkIn.getText().toString());
        // There are seven check-in slots, and a fresh sign-in starts with a balance of zero.
        assertEquals(7, ((ViewGroup) tasks.findViewById(R.id.ll_check_in)).getChildCount());
        assertEquals("我的M币：0", text(tasks.findViewById(R.id.tv_mb)));

        click(checkIn);
        // The button is disabled once the check-in answer is handled. The reward is read from the
        // server rather than fixed, and the toast and balance text must agree with it.
        waitUntil(() -> !checkIn.isEnabled());
        int reward = server.mb(userId);
        assertTrue(reward > 0);
        assertEquals("签到成功 奖励" + reward + " M币", ShadowToast.getTextOfLatestToast());
        assertEquals("已签", checkIn.getText().toString());
        assertEquals("我的M币：" + reward, text(tasks.findViewById(R.id.tv_mb)));

        Button staleCheckIn = (Button) stale.findViewById(R.id.btn_check_in);
        // The stale screen never saw the check-in, so its button stays enabled; the refusal must
        // come from the server, and the balance stays at the single reward.
        assertTrue(staleCheckIn.isEnabled());
        click(staleCheckIn);
        waitForToast("今天已经签到过了");
        assertEquals(reward, server.mb(userId));
    }

    @Test
    public void shareAndPraiseTasksClaimTheirRewardsOnce() {
        String userId = signIn();
        TaskActivity tasks = open();
        ViewGroup list = (ViewGroup) tasks.findViewById(R.id.ll_task);
        assertEquals("分享应用", text(list.getChildAt(0).findViewById(R.id.tv_title)));
        assertEquals("给应用评分", text(list.getChildAt(1).findViewById(R.id.tv_title)));
        Button share = (Button) list.getChildAt(0).findViewById(R.id.btn_check_in);
        assertEquals("分享", share.getText().toString());

        // Without the WeChat client the share stops at a hint.
        share.performClick();
        // shareTo picks WeChat in the share popup; without a registered client the share stops at
        // the hint with no reward.
        shareTo(R.id.rl_wechat);
        waitForToast("请先安装微信客户端");
        assertEquals(0, server.mb(userId));

        // Once a WeChat client is registered with ShareSDK, the same share completes and the
        // balance becomes 10.
        ShareSDK.installClient(Wechat.NAME, "wx-1", "tester", "m", "");
        share.performClick();
        shareTo(R.id.rl_wechat);
        waitForToast("分享成功 奖励10 M币");
        assertEquals(10, server.mb(userId));

        Button praise = (Button) list.getChildAt(1).findViewById(R.id.btn_check_in);
        assertEquals("评分", praise.getText().toString());
        praise.performClick();
        // Rating opens the market page for this app's own package.
        Intent market = shadowOf(tasks).getNextStartedActivity();
        assertEquals("market://details?id=" + tasks.getPackageName(), market.getDataString());
        // Four seconds on the main looper lets the rating claim run after the market page opens;
        // the balance then totals 20, 10 from each task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitUntil(() -> "已完成".equals(text(list.getChildAt(1).findViewById(R.id.btn_check_in))));
        assertEquals(20, server.mb(userId));

        // Once claimed, a reopened screen shows both tasks done and offers neither again.
        TaskActivity reopened = open();
        ViewGroup done = (ViewGroup) reopened.findViewById(R.id.ll_task);
        assertEquals("已完成", text(done.getChildAt(0).findViewById(R.id.btn_check_in)));
        assertEquals("已完成", text(done.getChildAt(1).findViewById(R.id.btn_check_in)));
        // A completed task's button has no click listener, so tapping it cannot claim again.
        assertFalse(done.getChildAt(0).findViewById(R.id.btn_check_in).hasOnClickListeners());
    }

    private static TaskActivity open() {
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Returns only after both task rows exist; callers look rows up by index 0 and 1.
        waitUntil(() -> ((ViewGroup) tasks.findViewById(R.id.ll_task)).getChildCount() == 2);
        return tasks;
    }

    static void shareTo(int platform) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View target = popup.getContentView().findViewById(platform);
        target.performClick();
        // Picking a platform must also dismiss the popup.
        assertFalse(popup.isShowing());
    }
}
