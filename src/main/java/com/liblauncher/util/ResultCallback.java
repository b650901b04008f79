package com.liblauncher.util;

/** Result of a TaskRunner task, on the main thread. */
public interface ResultCallback {
    /** result: null on success, else the error text; resultCode: 0 success, -1 failure. */
    void back(String result, int resultCode);
}
