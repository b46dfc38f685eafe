/*
 * Runs one SQL statement that the user types, through rawQuery on the DatabaseHandler database,
 * and shows each returned row as one list item of "column = value" lines. Blank input is rejected
 * before the database is touched. An SQLiteException puts its message on the input field and
 * leaves the list empty.
 */
package valleza.com.axis;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import valleza.com.axis.Database_Sqlite.DatabaseHandler;

import java.util.ArrayList;

/**
 * Runs one SQL statement against the local database and lists the rows as "column = value"
 * pairs.
 */
public class SqlQuery extends AppCompatActivity {
    EditText ed_query;
    Button btn_run;
    ListView lst_result;
    DatabaseHandler databaseHandler;
    ArrayList<String> ar_rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sql_query);
        bindControl();
        databaseHandler = new DatabaseHandler(this);
        btn_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runQuery();
            }
        });
    }

    private void bindControl() {
        ed_query = (EditText) findViewById(R.id.edt_sqlQuery_query);
        btn_run = (Button) findViewById(R.id.btn_sqlQuery_run);
        lst_result = (ListView) findViewById(R.id.lst_sqlQuery_result);
    }

    private void runQuery() {
        // Because the input is trimmed, input made only of spaces counts as empty.
        String str_query = ed_query.getText().toString().trim();
        if (str_query.length() == 0) {
            ed_query.setError("Enter Query");
            ed_query.setFocusable(true);
            return;
        }
        // Every new adapter is backed by this same list, so results from the last run are cleared
        // here rather than added to.
        ar_rows.clear();
        Cursor cursor = null;
        try {
            cursor = databaseHandler.getReadableDatabase().rawQuery(str_query, null);
            if (cursor.moveToFirst()) {
                // Walks from the first row until the cursor is past the last one; a result with no
                // rows leaves the list empty.
                while (cursor.isAfterLast() == false) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        if (i > 0) {
                            row.append("\n");
                        }
                        // Example: a row with columns a=1 and b=x becomes "a = 1", then "b = x" on
                        // the next line; StringBuilder appends a null value as the text null.
                        row.append(cursor.getColumnName(i)).append(" = ").append(cursor.getString(i));
                    }
                    ar_rows.add(row.toString());
                    cursor.moveToNext();
                }
            }
        } catch (SQLiteException e) {
            // Rows gathered before the failure are thrown away, so a failed run never shows a
            // partial result.
            ar_rows.clear();
            ed_query.setError(e.getMessage());
        } finally {
            // Runs on success and on failure; the cursor is still null when rawQuery itself
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // This line is also reached after an error, so the list always shows the outcome of the
        // latest run.
        ArrayAdapter<String> ar_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_rows);
        lst_result.setAdapter(ar_adapter);
    }
}
