/*
 * Stand-in for the Tencent QQ SDK's IUiListener, which no registry serves: the answer to a QQ
 * share (the stand-in Tencent answers onCancel).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
