/*
 * Carries a PDF's Uri and page count as final fields so they can be parcelled. writeToParcel
 * writes uri then pageCount, and PdfModelCreator reads them back in that same order, so changing
 * one requires changing the other.
 */
package com.dalrerio.scanner.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class PdfModel implements Parcelable, Serializable {
    public static final Parcelable.Creator<PdfModel> CREATOR = new PdfModelCreator();
    public final int pageCount;
    public final Uri uri;

    public PdfModel(Uri pdfUri, int pageCount) {
        this.uri = pdfUri;
        this.pageCount = pageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.uri, flags);
        parcel.writeInt(this.pageCount);
    }

    public static final class PdfModelCreator implements Parcelable.Creator<PdfModel> {
        @Override
        public PdfModel createFromParcel(Parcel parcel) {
            // The class loader of PdfModel is passed so that readParcelable can rebuild the Uri
            // object.
            return new PdfModel((Uri) parcel.readParcelable(PdfModel.class.getClassLoader()), parcel.readInt());
        }

        @Override
        public PdfModel[] newArray(int size) {
            return new PdfModel[size];
        }
    }
}
