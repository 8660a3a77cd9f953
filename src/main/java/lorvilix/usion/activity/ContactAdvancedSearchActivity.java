/*
 * Collects advanced contact-search criteria from eight text fields and a sort spinner. It passes
 * them to the result screen as intent extras. The spinner displays the label array, but the
 * selected position indexes the value array, so the two arrays must keep the same order and
 * length. The result screen is started for a result with request code 7, and it also receives
 * every extra of this screen's own intent.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import lorvilix.usion.R;

public class ContactAdvancedSearchActivity extends UsionActivity {

	boolean selectMode;

	ScrollView scrollView;
	EditText idInput;
	EditText nameInput;
	EditText locationInput;
	EditText deptIdInput;
	EditText workPhoneInput;
	EditText positionInput;
	EditText businessDescInput;
	EditText workStatusInput;
	Spinner sortSpinner;

	Button searchButton;
	Button cancelButton;

	String[] sortLabels;
	String[] sortValues;

	/**
	 * Each field is trimmed, so whitespace-only input is sent as an empty string. The extra keys
	 * must match the ones the result screen reads, including the spelling "deptID".
	 */
	public void onClickSearch(View v) {

		String id = idInput.getText().toString().trim();
		String name = nameInput.getText().toString().trim();
		String location = locationInput.getText().toString().trim();
		String deptId = deptIdInput.getText().toString().trim();
		String workPhone = workPhoneInput.getText().toString().trim();
		String position = positionInput.getText().toString().trim();
		String businessDesc = businessDescInput.getText().toString().trim();
		String workStatus = workStatusInput.getText().toString().trim();
		// The spinner position indexes sortValues, so the chosen label maps to the value at the
		// same index.
		String sort = sortValues[sortSpinner.getSelectedItemPosition()];

		Intent i = new Intent(context, ContactAdvancedSearchResultActivity.class);

		i.putExtra("enableAdvance", true);
		i.putExtra("id", id);
		i.putExtra("name", name);
		i.putExtra("location", location);
		i.putExtra("deptID", deptId);
		i.putExtra("workPhone", workPhone);
		i.putExtra("position", position);
		i.putExtra("businessDesc", businessDesc);
		i.putExtra("workStatus", workStatus);
		i.putExtra("sort", sort);
		// putExtras runs after the search fields, so an incoming extra with the same key, such as
		// "name", replaces the typed value. It also forwards "search_type", which the result
		// screen reads to choose its mode.
		i.putExtras(getIntent());

		startActivityForResult(i, 7);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_advanced_search_activity);

		// A missing "select" extra means false.
		selectMode = getIntent().getBooleanExtra("select", false);

		sortLabels = getResources().getStringArray(R.array.person_sortique_label);
		sortValues = getResources().getStringArray(R.array.person_sortique);

		idInput = (EditText) findViewById(R.id.id_edit);
		nameInput = (EditText) findViewById(R.id.name_edit);
		locationInput = (EditText) findViewById(R.id.address_edit);
		deptIdInput = (EditText) findViewById(R.id.dept_id_edit);
		workPhoneInput = (EditText) findViewById(R.id.work_phone_edit);
		positionInput = (EditText) findViewById(R.id.position_edit);
		businessDescInput = (EditText) findViewById(R.id.business_desc_edit);
		workStatusInput = (EditText) findViewById(R.id.work_status_edit);
		sortSpinner = (Spinner) findViewById(R.id.sort_spinner);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		searchButton = (Button) findViewById(R.id.search_button);
		cancelButton = (Button) findViewById(R.id.btnExit);

		scrollView.setOnTouchListener(new HideKeyboardTouchListener(this));

		GroupDropDownAdapter adapter = new GroupDropDownAdapter(this, context, sortLabels);
		sortSpinner.setAdapter(adapter);
	}
}
