/*
 * Rebuilds a ModelEnum from a parcel by reading the constant's name and passing it to valueOf; a
 * null or unknown name throws.
 */
package app.parcel

import android.os.Parcel
import com.ixsafen.blazesdk.delegates.models.ModelEnum

class ModelEnumCreator : android.os.Parcelable.Creator<ModelEnum> {
    override fun createFromParcel(parcel: Parcel): ModelEnum {
        val itemEnumName = parcel.readString()
        return ModelEnum.valueOf(itemEnumName!!)
    }

    override fun newArray(size: Int): Array<ModelEnum?> {
        return arrayOfNulls(size)
    }
}
