package api.model;

/**
 * A pay-channel event as ConfigListenerRegistry hands it on: its label and its state
 * (0 and 2 count as success, any other as failure).
 */
public class LabeledValue {
    public String label;
    public int count;

    public LabeledValue(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
