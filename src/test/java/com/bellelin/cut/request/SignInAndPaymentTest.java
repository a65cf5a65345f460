/*
 * Covers the flows that rest on outside services. BackendServer refuses the login code exchange
 * and CDK redemption. Payment orders are created but stay unpaid until the test marks one paid
 * through BackendServer, and only then does the user read back as VIP. Orders, users and VIP state
 * all live on the server, reset for each test by Calls.repository().
 */
package com.bellelin.cut.request;

import static com.bellelin.cut.request.Calls.call;
import static com.bellelin.cut.request.Calls.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.bellelin.cut.base.AliPayBean;
import com.bellelin.cut.base.CDKBean;
import com.bellelin.cut.base.PurchaseInfo;
import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.base.WXPayBean;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What stays shut without the real services: WeChat sign-in, CDK codes, payments. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndPaymentTest {
    private DataRepository repo;

    @Before
    public void setUp() throws Exception {
        repo = Calls.repository();
    }

    @Test
    public void weChatCodeExchangeIsRefused() throws Exception {
        // The server cannot verify this code, so the login fails.
        RequestResult<UserInfoState> login = call((cb, c) -> repo.requestWxLogin("code-from-wechat", cb, c));

        assertFalse(login.getStatus().getSuccess());
    }

    @Test
    public void aCdkCodeIsRefused() throws Exception {
        signIn(repo, "13800000003");

        RequestResult<CDKBean> cdk = call((cb, c) -> repo.requestCDK("VIP-2024-FREE", cb, c));

        // Even a signed-in user's CDK redemption is refused.
        assertFalse(cdk.getStatus().getSuccess());
    }

    @Test
    public void ordersStayUnpaidUntilTheTestPaysThem() throws Exception {
        signIn(repo, "13800000003");
        RequestResult<WXPayBean> wx = call((cb, c) -> repo.wxPay(1, cb, c));
        RequestResult<AliPayBean> ali = call((cb, c) -> repo.aliPay(2, cb, c));

        RequestResult<List<PurchaseInfo>> orders = call((cb, c) -> repo.requestVipInfo(cb, c));
        RequestResult<UserInfoState> unpaid = call((cb, c) -> repo.requestUserInfo(cb, c));
        // Both orders are created successfully although nothing has paid for them.
        assertTrue(wx.getStatus().getSuccess());
        assertTrue(ali.getStatus().getSuccess());
        assertEquals(2, orders.getResult().size());
        assertFalse(orders.getResult().get(0).getPaid());
        assertFalse(orders.getResult().get(1).getPaid());
        // Two orders listed, neither paid, so the user is not VIP yet.
        assertFalse(unpaid.getResult().isVIP());

        // markPaid returns true for a trade number it knows; the user-info read right after shows
        // VIP, so VIP follows the server's payment state.
        assertTrue(BackendServer.markPaid(wx.getResult().getTradeNo()));
        RequestResult<UserInfoState> paid = call((cb, c) -> repo.requestUserInfo(cb, c));
        assertTrue(paid.getResult().isVIP());
    }
}
