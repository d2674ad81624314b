/*
 * Stand-in for the Tencent QQ SDK's UiError, which no registry serves: the error passed to
 * IUiListener.onError (the stand-in never reports one).
 */
package com.tencent.tauth;

public class UiError {
}
