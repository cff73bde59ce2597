package common;

/**
 * Carries the description text to the details fragment through the sticky EventBus.
 */
public class ToDetailsEvent {
    private final String text;

    public ToDetailsEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
