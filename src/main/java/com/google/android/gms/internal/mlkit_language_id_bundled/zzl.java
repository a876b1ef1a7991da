/*
 * Safe-parcel value that holds one boxed Float, written as field 1 inside an object header;
 * CREATOR rebuilds it from a parcel.
 */
package com.google.android.gms.internal.mlkit_language_id_bundled;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import app.image.tools.PdfPageRenderer;

import f.h.b.b.g.h.j_2;

public final class zzl extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzl> CREATOR = new j_2();
    public final Float m;

    public zzl(Float m) {
        this.m = m;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = PdfPageRenderer.beginObjectHeader(parcel, 20293);
        // m is a boxed Float, so it can hold null as well as a number.
        PdfPageRenderer.writeFloatObject(parcel, 1, this.m, false);
        PdfPageRenderer.finishObjectHeader(parcel, beginObjectHeader);
    }
}
