/*
 * Packs the fields of a new property listing into a nested data object paired with a fixed action
 * name that identifies the add operation.
 */
package draroria.yalta.networking.request_response_entity;

public class AddRealEstateRequest {

    String  action = "users.add-real-estate";
    Data data;

    public AddRealEstateRequest(String countRoom, String  dwelling, String floor,
                                String description, String photos, long price,
                                String address, double lat, double lng, String phone,String operation,String rubric,String city,String currency) {

        // Arguments pass through by position, so their order here must match the Data constructor;
        // swapping two String parameters such as rubric and city would still compile yet send each
        // value under the other's name.
        data=new Data(countRoom,dwelling,floor,description,photos,price,address,lat,lng,phone,operation,rubric,city,currency);
    }

    /**
     * Holds the listing values; price is a whole-number long and coordinates are doubles, while
     * room count and floor stay text.
     */
    private class Data{
        private String countRoom, dwelling, floor, description, photos;
        private  long price;
        private  String address;
        private  double lat, lng;
        private String phone,operation, rubric, city, currency;
        private Data( String countRoom, String dwelling, String floor,
                          String description, String photos, long price,
                          String address, double lat, double lng, String phone,String operation,String rubric,String city,String currency) {

            this.countRoom = countRoom;
            this.dwelling = dwelling;
            this.floor = floor;
            this.description = description;
            this.photos = photos;
            this.price = price;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.phone = phone;
            this.operation=operation;
            this.rubric=rubric;
            this.city=city;
            this.currency = currency;

        }


    }


}
