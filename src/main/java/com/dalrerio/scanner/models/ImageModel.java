/*
 * Holds an image's Uri, a time value and a file path as final fields so they can travel in a
 * Parcel. writeToParcel writes uri, time and path in that order, and ImageModelCreator reads them
 * back in the same order, so the two must change together.
 */
package com.dalrerio.scanner.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class ImageModel implements Parcelable, Serializable {
    public static final Parcelable.Creator<ImageModel> CREATOR = new ImageModelCreator();
    public final String path;
    public final long time;
    public final Uri uri;

    public ImageModel(Uri imageUri, long time, String imagePath) {
        this.uri = imageUri;
        this.time = time;
        this.path = imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.uri, flags);
        parcel.writeLong(this.time);
        parcel.writeString(this.path);
    }

    public static final class ImageModelCreator implements Parcelable.Creator<ImageModel> {
        @Override
        public ImageModel createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so readParcelable, readLong and readString
            // consume the parcel in the order writeToParcel wrote it.
            return new ImageModel((Uri) parcel.readParcelable(ImageModel.class.getClassLoader()), parcel.readLong(), parcel.readString());
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    }

    // Bit 4 of the mask selects an empty image path
    public ImageModel(Uri imageUri, long time, String imagePath, int mask) {
        // With mask 5, 5 & 4 is 4, so the path becomes the empty string. With mask 3, 3 & 4 is 0,
        // so imagePath is kept.
        this(imageUri, time, (mask & 4) != 0 ? "" : imagePath);
    }
}
