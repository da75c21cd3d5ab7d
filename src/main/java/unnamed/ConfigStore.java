package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The log list of the main screen's sheet: the lines of {@link Logger}, from the last clearing on, newest at the bottom. */
public class ConfigStore extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LinearLayoutManager layoutManager;
    private final Context context;
    private final List<String> lines = new ArrayList<>();
    /** How many of the log's lines were cleared away. */
    private int cleared;

    public ConfigStore(LinearLayoutManager layoutManager, Context context) {
        this.layoutManager = layoutManager;
        this.context = context;
        refresh();
    }

    /** Shows the log's lines as they stand now and scrolls to the newest. */
    public void refresh() {
        String text = Logger.getLogText();
        // An empty log gives no rows rather than one blank row. The -1 limit keeps trailing empty
        // lines.
        List<String> all = text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\n", -1));
        // This keeps subList's start in range should the log hold fewer lines than were cleared.
        cleared = Math.min(cleared, all.size());
        lines.clear();
        lines.addAll(all.subList(cleared, all.size()));
        notifyDataSetChanged();
        // The max keeps an empty list scrolling to 0 rather than -1.
        layoutManager.scrollToPosition(Math.max(0, lines.size() - 1));
    }

    /** Empties the list; the lines logged later show. */
    public void clear() {
        // Only the rows shown count; lines logged since the last refresh still appear at the next
        // one.
        cleared += lines.size();
        lines.clear();
        notifyDataSetChanged();
    }

    /** A new session starts with an empty list. */
    public void reset() {
        // Refreshing first makes the clear cover every line logged so far.
        refresh();
        clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        // The size is in sp, the default unit.
        line.setTextSize(11);
        return new RecyclerView.ViewHolder(line) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}
