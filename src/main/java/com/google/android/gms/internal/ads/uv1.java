package com.google.android.gms.internal.ads;

/** Null checks that throw. */
public final class uv1 {
    private uv1() {
    }

    public static void d(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void f(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
