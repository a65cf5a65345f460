// Stand-in for the Qiyu customer-service SDK (no registry serves it): the answer to a request.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
