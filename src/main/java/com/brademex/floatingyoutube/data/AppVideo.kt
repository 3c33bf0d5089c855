/*
 * Video record that Room stores keyed by id and that is passed between components as a Parcelable.
 * The parcel constructor and writeToParcel must handle the seven strings and then the isQueue flag
 * in the same order; changing one without the other shifts every value read back.
 */
package com.brademex.floatingyoutube.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

@Entity
data class AppVideo(@PrimaryKey var id: String,
                    var title: String,
                    var thumbUrl: String,
                    var duration: String,
                    var publishedAt: String,
                    var channelName: String,
                    var channelLogoUrl: String) : Parcelable {

    /**
     * Declared outside the primary constructor, so it is left out of equals, hashCode and copy,
     * though Room still stores it as a column.
     */
    var isQueue: Boolean = false

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isQueue = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(thumbUrl)
        parcel.writeString(duration)
        parcel.writeString(publishedAt)
        parcel.writeString(channelName)
        parcel.writeString(channelLogoUrl)
        parcel.writeByte(if (isQueue) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppVideo> {
        override fun createFromParcel(parcel: Parcel): AppVideo {
            return AppVideo(parcel)
        }

        override fun newArray(size: Int): Array<AppVideo?> {
            return arrayOfNulls(size)
        }
    }
}
