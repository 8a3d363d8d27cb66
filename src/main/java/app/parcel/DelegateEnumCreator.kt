/*
 * Rebuilds a DelegateEnum from a parcel by reading the constant's name and passing it to valueOf;
 * a null or unknown name throws.
 */
package app.parcel

import android.os.Parcel
import com.ixsafen.blazesdk.delegates.models.DelegateEnum

class DelegateEnumCreator : android.os.Parcelable.Creator<DelegateEnum> {
    override fun createFromParcel(parcel: Parcel): DelegateEnum {
        val itemEnumName = parcel.readString()
        return DelegateEnum.valueOf(itemEnumName!!)
    }

    override fun newArray(size: Int): Array<DelegateEnum?> {
        return arrayOfNulls(size)
    }
}
