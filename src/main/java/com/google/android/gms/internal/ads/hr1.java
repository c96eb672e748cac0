package com.google.android.gms.internal.ads;

import kotlin.jvm.functions.Function0;

import lazy.LazyBinding;

public final class hr1 {
    private hr1() {
    }

    /** Makes a lazily built value. */
    public static LazyBinding k(Function0<?> initializer) {
        return new LazyBinding(initializer);
    }
}
