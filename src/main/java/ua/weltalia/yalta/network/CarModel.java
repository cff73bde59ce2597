package ua.weltalia.yalta.network;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class CarModel implements GenericArrayEntity, Parcelable
{
    public int id;
    public String model;

    public CarModel(int id, String model)
    {
        this.id = id;
        this.model = model;
    }

    @NotNull
    @Override
    public String getValue()
    {
        return model;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor: id first, then model.
        dest.writeInt(this.id);
        dest.writeString(this.model);
    }

    public static final Creator<CarModel> CREATOR = new Creator<CarModel>()
    {
        @Override
        public CarModel createFromParcel(Parcel source)
        {
            return new CarModel(source);
        }

        @Override
        public CarModel[] newArray(int size)
        {
            return new CarModel[size];
        }
    };

    private CarModel(Parcel in)
    {
        this.id = in.readInt();
        this.model = in.readString();
    }

    @Override
    public String toString()
    {
        // Returns the id, not the name. getValue supplies the display text.
        return String.valueOf(id);
    }


}
