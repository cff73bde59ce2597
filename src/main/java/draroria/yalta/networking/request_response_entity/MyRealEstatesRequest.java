/*
 * Requests the listings tied to one phone number, pairing a fixed action name with that phone in
 * nested data.
 */
package draroria.yalta.networking.request_response_entity;

public class MyRealEstatesRequest {

    private final String action;
    private Data data;

    public MyRealEstatesRequest(String phone){
        action ="users.get-my-real-estate";
        data=new Data(phone);
    }

    private class Data{

        String phone;

        private Data(String phone){
            this.phone=phone;
        }
    }
}
