/*
 * A text event that the add-listing screen takes back as its new description.
 */
package common;

public class FromDetailsEvent extends ToDetailsEvent {
    public FromDetailsEvent(String text) {
        super(text);
    }
}
