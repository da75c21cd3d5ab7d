package unnamed;

import org.json.JSONObject;

/** Receives the entry an editor dialog saves. */
public interface SaveListener {
    void onSave(JSONObject json);
}
