package com.dalrerio.scanner.activities;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's ViewModelStore. onLayoutSelected invokes it directly.
 */
public final class ActivityStoreProducer2 extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelStore store = this.activity.getViewModelStore();
        return store;
    }

    public ActivityStoreProducer2(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
}
