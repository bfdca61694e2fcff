/*
 * Dialog built in code with a title row, a close mark, a search field and a fixed-height list.
 * Callers set the title, hint, items and close listener, then call showDialog. showDialog turns
 * each item into an Item by serializing it with Gson and reading the named id and name fields. The
 * list starts with every Item, each text change refills it with the Items whose name contains the
 * query, and a tap passes the tapped Item to the listener.
 */
package common.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists items by name, filtered by a search box. Any object can be an item: its id
 * and name are read from the JSON fields named in {@link #showDialog}.
 */
public class SearchDialog extends Dialog {

    /**
     * Holds the id and name as text, both taken from the item's JSON form.
     */
    public static class Item {
        private final String id;
        private final String name;

        Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // ArrayAdapter displays toString, so the list shows the name.
            return name;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Item item);
    }

    private final TextView titleView;
    private final TextView closeView;
    private final EditText searchEdit;
    private final ListView listView;
    /**
     * Holds the caller's list as given; it is read only when showDialog runs.
     */
    private List<?> items = new ArrayList<>();

    public SearchDialog(Context context) {
        super(context);
        // Must run before setContentView; the dialog draws its own title row instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels; at density 2 that is 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextSize(18);
        closeView.setPadding(pad, 0, 0, 0);
        header.addView(closeView);
        root.addView(header);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        root.addView(searchEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        // The list is a fixed 320 dp tall, so long lists scroll inside it.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (320 * context.getResources().getDisplayMetrics().density)));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    /**
     * Without a listener the close mark does nothing; the dialog is not dismissed automatically.
     */
    public void setOnCloseClickListener(android.view.View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void showDialog(String idField, String nameField, OnItemSelectedListener listener) {
        Gson gson = new Gson();
        List<Item> all = new ArrayList<>();
        for (Object item : items) {
            // getAsJsonObject throws if an item serializes to something other than a JSON object,
            // such as a plain string.
            JsonObject json = gson.toJsonTree(item).getAsJsonObject();
            // A missing or null field becomes empty text; for example, an item with numeric id 5
            // and no name gives id "5" and name "".
            all.add(new Item(text(json.get(idField)), text(json.get(nameField))));
        }
        // The adapter gets its own copy because clear and add change that list, while all must
        // keep every item for later filters.
        ArrayAdapter<Item> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(all));
        listView.setAdapter(adapter);
        // Reads from the adapter, so the position refers to the filtered list, not to the original
        // items; the dialog stays open after a selection.
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onItemSelected(adapter.getItem(position)));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed and lower-cased with the default locale, as are the names;
                // an empty query matches every name and restores the full list.
                String query = s.toString().trim().toLowerCase();
                adapter.clear();
                for (Item item : all) {
                    if (item.getName().toLowerCase().contains(query)) adapter.add(item);
                }
            }
        });
        show();
    }

    private static String text(JsonElement element) {
        // Non-string primitives come back as their text form; a JSON object here would make
        // getAsString throw.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
