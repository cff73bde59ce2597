/*
 * Requests deletion of one listing, identified by its numeric id_estate together with a phone
 * number, under a fixed action name.
 */
package draroria.yalta.networking.request_response_entity;

public class RemoveRealEstateRequest {

    public final String  action;
    public Data data;

    /**
     * Both values go into the nested data object; action stays outside it.
     */
    public RemoveRealEstateRequest(String phone, int id_estate) {
        action = "users.remove-real-estate";
        data=new Data(phone,id_estate);
    }

    private class Data {

        private String phone;
        private int id_estate;

        public Data(String  phone, int id_estate) {
            this.phone=phone;
            this.id_estate=id_estate;
        }
    }

}
