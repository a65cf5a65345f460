/*
 * Drives PhoneLoginViewModel without its activity. It asks the server to text a code to a phone,
 * reads that code back through BackendServer.smsCode and signs in with it, polling each LiveData
 * result in turn. The calls run in order: the code is read only after the send result reports
 * success.
 */
package com.bellelin.cut.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import backend.BackendServer;

import com.bellelin.cut.base.UserInfoState;
import com.bellelin.cut.request.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Phone sign-in as PhoneLoginActivity drives it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginViewModelTest {

    /**
     * Returns null after about five seconds of polling, which then fails the test at the next
     * getStatus call.
     */
    private static <T> T await(LiveData<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.getValue();
    }

    @Test
    public void theTextedCodeSignsTheUserInWithThatPhone() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        PhoneLoginViewModel viewModel = new PhoneLoginViewModel();
        String phone = "13900000031";

        // The second argument is passed as it stands alongside the phone.
        viewModel.loginWithGetVerify(phone, "com.bellelin.cut");
        RequestResult<Object> sent = await(viewModel.getVerifyResult());
        assertTrue(sent.getStatus().getSuccess());

        viewModel.loginBindPhone(phone, BackendServer.smsCode(phone));
        RequestResult<UserInfoState> login = await(viewModel.getResultBean());
        // The status content is used as the failure message, so a refused sign-in reports the
        // server's reason.
        assertTrue(login.getStatus().getContent(), login.getStatus().getSuccess());
        // The signed-in user must carry the phone the code was texted to.
        assertEquals(phone, login.getResult().getPhoneNum());
    }
}
