/*
 * Safe-parcel value that holds a string m and a float n. writeToParcel writes them as fields 1 and
 * 2 inside an object header, and CREATOR is the Parcelable.Creator used to build instances back
 * from a parcel.
 */
package com.google.android.gms.internal.mlkit_language_id_bundled;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import app.image.tools.PdfPageRenderer;

import f.h.b.b.g.h.i_2;

public final class zzj extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzj> CREATOR = new i_2();
    public final String m;
    public final float n;

    public zzj(String m, float n) {
        this.m = m;
        this.n = n;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every field must be written between this call and finishObjectHeader, which takes the
        // returned position.
        int beginObjectHeader = PdfPageRenderer.beginObjectHeader(parcel, 20293);
        PdfPageRenderer.writeString(parcel, 1, this.m, false);
        float value = this.n;
        // Header of field 2 with a 4-byte payload
        parcel.writeInt(262146);
        parcel.writeFloat(value);
        PdfPageRenderer.finishObjectHeader(parcel, beginObjectHeader);
    }
}
