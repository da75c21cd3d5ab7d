package unnamed;

/** A row of the server/network picker: its stable id and the entry's JSON text. */
public class ListItem {
    /**
     * Both fields are final, so a changed entry needs a new ListItem.
     */
    public final long id;
    public final String json;

    public ListItem(long id, String json) {
        this.id = id;
        this.json = json;
    }
}
