package ua.weltalia.yalta.network;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class CarBrand implements GenericArrayEntity, Parcelable
{
    public int id;
    public String brand;

    public CarBrand(int id, String brand)
    {
        this.id = id;
        this.brand = brand;
    }

    @NotNull
    @Override
    public String getValue()
    {
        return brand;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor: id first, then brand.
        dest.writeInt(this.id);
        dest.writeString(this.brand);
    }

    public static final Creator<CarBrand> CREATOR = new Creator<CarBrand>()
    {
        @Override
        public CarBrand createFromParcel(Parcel source)
        {
            return new CarBrand(source);
        }

        @Override
        public CarBrand[] newArray(int size)
        {
            return new CarBrand[size];
        }
    };

    private CarBrand(Parcel in)
    {
        this.id = in.readInt();
        this.brand = in.readString();
    }

    @Override
    public String toString()
    {
        // Returns the id, not the name. getValue supplies the display text.
        return String.valueOf(id);
    }


}
