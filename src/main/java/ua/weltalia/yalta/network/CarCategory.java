/*
 * Pairs a numeric id with a category label and lets it travel between Android components as a
 * Parcelable; getValue gives the label while toString gives the id as text.
 */
package ua.weltalia.yalta.network;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class CarCategory implements GenericArrayEntity, Parcelable
{
    public int id;
    public String category;

    public CarCategory(int id, String category)
    {
        this.id = id;
        this.category = category;
    }

    @NotNull
    @Override
    public String getValue()
    {
        return category;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order, int then string, must match the read order in the private Parcel
        // constructor or fields come back swapped or garbled.
        dest.writeInt(this.id);
        dest.writeString(this.category);
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CarCategory> CREATOR = new Creator<CarCategory>()
    {
        @Override
        public CarCategory createFromParcel(Parcel source)
        {
            return new CarCategory(source);
        }

        @Override
        public CarCategory[] newArray(int size)
        {
            return new CarCategory[size];
        }
    };

    private CarCategory(Parcel in)
    {
        this.id = in.readInt();
        this.category = in.readString();
    }

    @Override
    public String toString()
    {
        return String.valueOf(id);
    }


}
