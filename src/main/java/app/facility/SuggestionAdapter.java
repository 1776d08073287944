/*
 * Feeds an autocomplete field with Attribute suggestions. On the filter's worker thread, the typed
 * text is sent with a fixed provider list and a limit of 20 to SuggestClient's getSuggestion call.
 * Replies are cached per exact text in a static map shared by all instances, and are then turned
 * into Attribute objects. publishResults replaces the adapter's contents and the parallel items
 * list on the UI thread, and getView renders value, description and category for each entry.
 */
package app.facility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.obdanex.m.R;

import app.api.ApiErrors;
import app.api.SuggestClient;

import app.repository.Attribute;

public class SuggestionAdapter extends ArrayAdapter<Attribute> {
	/**
	 * Mirrors the last published suggestions; it is separate from the list given to super and is
	 * filled only in publishResults.
	 */
	private List<Attribute> items = new ArrayList<>();
	private Context context;

	public SuggestionAdapter(Context context, int resource,
			List<Attribute> items) {
		super(context, resource, items);

		this.context = context;
	}

	public List<Attribute> getItems() {
		return items;
	}

	private boolean filterPending = false;

	/**
	 * local cache: key: filter query value: JSONArray of results
	 */
	private static HashMap<String, JSONArray> cache = new HashMap<String, JSONArray>();

	@Override
	public Filter getFilter() {
		return suggestionFilter;
	}

	Filter suggestionFilter = new Filter() {
		@Override
		public String convertResultToString(Object resultValue) {
			// The text put into the input field when the user picks a suggestion.
			return ((Attribute) resultValue).getValue();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			ArrayList<Attribute> suggestions = new ArrayList<Attribute>();
			if (constraint != null) {

				// Only a cache miss calls the API; entries are keyed by the exact typed text and
				// nothing here ever removes them.
				if (!cache.containsKey(constraint.toString())) {
					JSONArray params = new JSONArray();

					JSONArray provArray = new JSONArray();
					JSONObject searchConstraints = new JSONObject();
					try {
						provArray.put("City");
						provArray.put("Place");
						provArray.put("Lake");
						provArray.put("Land");
						searchConstraints.accumulate("providers",
								provArray);
						searchConstraints.accumulate("limit", 20);
						// The request parameters are [typed text, {providers: [City, Place, Lake,
						// Land], limit: 20}].
						params.put(constraint);
						params.put(searchConstraints);
					} catch (JSONException e) {
						
						e.printStackTrace();
					}

					try {
						JSONArray results = (JSONArray) SuggestClient
								.getInstance().call("getSuggestion", params);
						cache.put(constraint.toString(), results);

					} catch (ApiErrors.ApiException e) {
						// An API failure caches nothing, so the same text is tried again next
						// time. The empty result has count 0, so the current suggestions stay on
						// screen.
						return new FilterResults();
					}
				}
				JSONArray jsuggestions = cache.get(constraint.toString());
				try {
					for (int i = 0; i < jsuggestions.length(); i++) {
						suggestions.add(new Attribute(jsuggestions
								.getJSONObject(i)));
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}

				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				return new FilterResults();
			}

		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults filterResults) {
			ArrayList<Attribute> list = (ArrayList<Attribute>) filterResults.values;

			// A result with count 0 (a null constraint, a failure or no matches) leaves the
			// previous suggestions in place; values are read only when count is above 0.
			if (filterResults.count > 0) {
				clear();
				synchronized (items) {
					items.clear();
					for (Attribute obj : list) {
						// Each suggestion goes into both the adapter and items, keeping the two
						// lists in step.
						add(obj);
						items.add(obj);
					}
				}
				notifyDataSetChanged();
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.suggestion_list_item, null);
		}

		Attribute suggestion = getItem(position);
		TextView nameView = (TextView) v.findViewById(R.id.nameTextView);
		nameView.setText(suggestion.getValue());

		TextView descriptionView = (TextView) v
				.findViewById(R.id.descriptionTextView);

		String descriptionText = suggestion.getDescription();
		// An empty description hides its view; a recycled row shows it again.
		if (descriptionText.equals(""))
			descriptionView.setVisibility(View.GONE);
		else {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(suggestion.getDescription());
		}

		TextView categoryView = (TextView) v
				.findViewById(R.id.categoryTextView);
		// The category line is always set and never hidden, unlike the description.
		categoryView.setText(suggestion.getCategoryDescription());

		return v;
	}

}
