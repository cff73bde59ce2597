/*
 * Common status and message read by response types; nothing here assigns either field.
 */
package draroria.yalta.networking.request_response_entity;

public abstract class AbstractResponse {

    private  String message;
    private  String status;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
