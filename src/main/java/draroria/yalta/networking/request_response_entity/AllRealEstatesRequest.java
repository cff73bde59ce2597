/*
 * Builds the listing query: a fixed action name plus optional filters held in a nested data
 * object.
 */
package draroria.yalta.networking.request_response_entity;

public class AllRealEstatesRequest {

    private final String action;
    private Data data;

    /**
     * Without filters data stays null, so the request carries only the action.
     */
    public AllRealEstatesRequest(){

        action ="users.get-all-real-estate";
    }

    public AllRealEstatesRequest(String countRoom, String price_from, String price_to, String rubric, String city, String currency, String operation){

        action ="users.get-all-real-estate";
        // countRoom comes first in the argument list but is stored last in Data; argument order,
        // not field order, decides which value lands where.
        data=new Data(countRoom,price_from, price_to, rubric, city, currency,operation);
    }

    private class Data{

        String price_from, price_to, rubric, city,  currency,operation, countRoom;

        public Data( String countRoom,String price_from, String price_to, String rubric, String city, String currency, String operation){
            this.price_from=price_from;
            this.price_to=price_to;
            this.rubric=rubric;
            this.city=city;
            this.currency=currency;
            this.operation=operation;
            this.countRoom=countRoom;
        }

    }

}
