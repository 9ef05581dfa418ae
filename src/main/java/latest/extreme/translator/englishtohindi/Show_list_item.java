/*
 * Reads all saved pairs once in onCreate into references and binds them to a SimpleAdapter row
 * layout. On a tap it copies that pair into AppState's static fields and starts
 * MySavedDataActivity, which reads them from there, so the fields must be set before
 * startActivity.
 */
package latest.extreme.translator.englishtohindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import latest.extremegedget.myphotokeyboard.R;

/**
 * Lists the saved translations; tapping one shows it in MySavedDataActivity.
 */
public class Show_list_item extends Activity {
    ListView savedList;
    ArrayList<HashMap<String, String>> references;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_list_item);
        savedList = findViewById(R.id.savedlist);
        ReferenceDao dao = new ReferenceDao(getApplicationContext());
        // Loaded only here, so pairs saved while this screen is open appear only when it is
        // created again.
        references = dao.getAllReferences();
        // The rows are already plain maps, so the helper can be closed before the adapter reads
        // them.
        dao.close();
        // The key and id arrays pair up by position: "input" goes into savedinput and "output"
        // into savedoutput.
        savedList.setAdapter(new SimpleAdapter(this, references, R.layout.show_list_item_row,
                new String[]{"input", "output"}, new int[]{R.id.savedinput, R.id.savedoutput}));
        savedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes references directly, because the adapter shows that same list
                // in the same order.
                AppState.selectedText = references.get(position).get("input");
                AppState.selectedValue = references.get(position).get("output");
                startActivity(new Intent(Show_list_item.this, MySavedDataActivity.class));
            }
        });
    }
}
