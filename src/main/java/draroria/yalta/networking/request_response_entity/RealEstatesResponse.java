/*
 * Response carrying a RealEstate array plus the inherited status and message.
 */
package draroria.yalta.networking.request_response_entity;

import entity.RealEstate;

public class RealEstatesResponse extends AbstractResponse {

    private RealEstate[] data;

    public RealEstate[] getData(){
        return data;
    }

}
