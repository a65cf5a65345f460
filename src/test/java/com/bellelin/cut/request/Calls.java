/*
 * Helpers that drive DataRepository's suspend calls from Java tests. repository() starts and
 * resets BackendServer and clears the stored user, then hands out the repository singleton. call()
 * blocks on one suspend call and returns whatever its callback received. signIn() chains the
 * SMS-code request and the bind-phone login through call(), then stores the user. Tests call
 * repository() in setUp before using the other two.
 */
package com.bellelin.cut.request;

import static org.junit.Assert.assertNotNull;

import backend.BackendServer;
import com.bellelin.cut.base.UserInfoState;
import com.tencent.mmkv.MMKV;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.RuntimeEnvironment;

/** Runs DataRepository's suspend calls from Java tests and signs users in as the app does. */
final class Calls {
    private Calls() {
    }

    /**
     * The Java view of a repository suspend method: the result callback, plus the continuation
     * Kotlin adds as the last parameter.
     */
    interface Request<T> {
        Object send(RequestResult.ResultCallback<T> callback, Continuation<? super kotlin.Unit> continuation);
    }

    /** Starts the backend stand-in (before the repository is first built) and a fresh state. */
    static DataRepository repository() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Clears the key signIn() writes, so each test starts signed out whatever an earlier test
        // stored.
        MMKV.defaultMMKV().removeValueForKey("userInfoBean");
        return DataRepository.getInstance();
    }

    /** Runs one request to its end and returns what reached its callback. */
    @SuppressWarnings("unchecked")
    static <T> RequestResult<T> call(Request<T> request) throws InterruptedException {
        AtomicReference<RequestResult<T>> got = new AtomicReference<>();
        // runBlocking returns only once the suspend call has finished, so a callback fired during
        // the call has already filled got.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> request.send(result -> got.set((RequestResult<T>) result), continuation));
        // A call that finishes without invoking its callback fails here instead of handing back
        // null.
        assertNotNull("the callback was not called", got.get());
        return got.get();
    }

    /** Phone sign-in as PhoneLoginActivity does it: get the SMS code, log in, keep the user info. */
    static UserInfoState signIn(DataRepository repo, String phone) throws InterruptedException {
        RequestResult<Object> sent = call((cb, c) -> repo.loginWithGetVerify(phone, "com.bellelin.cut", cb, c));
        if (!sent.getStatus().getSuccess()) {
            // A failed step stops the sign-in with the server's message as the assertion text.
            throw new AssertionError(sent.getStatus().getContent());
        }
        // The code comes from BackendServer for this phone, the same one the previous request made
        // it send.
        RequestResult<UserInfoState> login = call((cb, c) -> repo.loginBindPhone(phone, BackendServer.smsCode(phone), cb, c));
        if (!login.getStatus().getSuccess()) {
            throw new AssertionError(login.getStatus().getContent());
        }
        // Stored under the key repository() clears, so the next test begins signed out again.
        MMKV.defaultMMKV().encode("userInfoBean", login.getResult());
        return login.getResult();
    }
}
