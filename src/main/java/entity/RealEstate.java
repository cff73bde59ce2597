/*
 * Carries one listing's fields, filled by Gson, and lets it pass between Android components as a
 * Parcelable. The parcel layout is fixed: id, then the thirteen text fields as one string array in
 * a set order, then the photo array, then lat and lng. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. lat and lng have no getters.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One real-estate listing as the server sends it; field names are the JSON keys Gson fills.
 */
public class RealEstate implements Parcelable {
    private int id;
    private String countRoom, dwelling, floor, description, price, address, phone,
            operation, rubric, city, currency, date, problem;
    private String[] photo;
    private double lat, lng;

    public int getId() { return id; }
    public String[] getPhoto() { return photo; }
    public String getCountRoom() { return countRoom; }
    public String getDwelling() { return dwelling; }
    public String getFloor() { return floor; }
    public String getPrice() { return price; }
    public String getCurrency() { return currency; }
    public String getAddress() { return address; }
    public String getCity() { return city; }
    public String getRubric() { return rubric; }
    public String getOperation() { return operation; }
    public String getDescription() { return description; }
    public String getPhone() { return phone; }
    public String getProblem() { return problem; }
    public String getDate() { return date; }

    protected RealEstate(Parcel in) {
        id = in.readInt();
        // The indices s[0]..s[12] must follow the array order in writeToParcel. Adding or moving a
        // text field means changing both places, or values end up in the wrong fields.
        String[] s = in.createStringArray();
        countRoom = s[0]; dwelling = s[1]; floor = s[2]; description = s[3]; price = s[4];
        address = s[5]; phone = s[6]; operation = s[7]; rubric = s[8]; city = s[9];
        currency = s[10]; date = s[11]; problem = s[12];
        photo = in.createStringArray();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Parcel string arrays allow null elements, so a field missing from the JSON travels as
        // null and comes back as null.
        dest.writeStringArray(new String[]{countRoom, dwelling, floor, description, price,
                address, phone, operation, rubric, city, currency, date, problem});
        // A null photo array is written as such, and createStringArray returns null for it on the
        // reading side.
        dest.writeStringArray(photo);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<RealEstate> CREATOR = new Creator<RealEstate>() {
        @Override
        public RealEstate createFromParcel(Parcel in) { return new RealEstate(in); }

        @Override
        public RealEstate[] newArray(int size) { return new RealEstate[size]; }
    };
}
