package com.selvelor.mobile.android.pek2.tfa;

public final class R {
    private R() {}
}
