package unnamed;

/** A saved entry's name and its index in the stored list. */
public class NetworkItem {
    private final String label;
    private final int position;

    public NetworkItem(String label, int position) {
        this.label = label;
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }
}
