package com.dalrerio.scanner.activities;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's default view-model factory: to a ViewModelLazy, which invokes it only
 * when the value is first needed, and to onLayoutSelected, which invokes it directly.
 */
public final class ActivityFactoryProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }

    public ActivityFactoryProducer(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
}
