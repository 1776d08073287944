/*
 * Lists the facilities of a Repository through FacilityListAdapter and passes a tapped item to an
 * optional listener. For repositories whose id is not 0, a long press opens a context menu whose
 * single entry removes the facility, saves the repository to file and refreshes the list.
 * setFacilityList must be called before the context menu is used.
 */
package pl.obdanex.m.fragment;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import pl.obdanex.m.R;

import app.facility.FacilityListAdapter;
import app.repository.EventRecord;
import app.repository.EventLog;
import app.repository.Facility;
import app.repository.Repository;

public class FacilityListFragment extends ListFragment implements
		android.widget.AdapterView.OnItemClickListener {
	
	Repository facilityList;
	
	FacilityListAdapter adapter; 

	/**
	 * Optional; while it is null, item taps are ignored.
	 */
	ItemSelectListener itemSelectListener = null;

	public static interface ItemSelectListener {
		public void onItemSelected(Facility facility);
	}

	public void setItemSelectListener(ItemSelectListener listener) {
		itemSelectListener = listener;
	}

	public FacilityListFragment() {
	}

	/**
	 * The adapter is built with getActivity(), so this needs the fragment to be attached.
	 */
	public void setFacilityList(Repository facilityList) {
		adapter = new FacilityListAdapter(this.getActivity(),
				R.layout.facility_list_item, facilityList);
		setListAdapter(adapter);
		this.facilityList = facilityList;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Facility facility = (Facility) getListAdapter().getItem(info.position);

		switch (item.getItemId()) {
		// Id 0 is the only menu item added in onCreateContextMenu, so this handles its single
		// remove entry.
		case 0:
			facilityList.removeFacility(facility);
			facilityList.saveToFile(getActivity());
			adapter.notifyDataSetChanged();
			EventLog.getInstance().add(
					new EventRecord(
							"FacilityListFragment.contextMenu.removeFromListButton.click",
							"", "FacilityListFragment"));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Repository id 0 gets no context menu, so its items cannot be removed here.
		if (facilityList.getRepositoryId() == 0) {
			return;
		}
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle("");
		String[] menuItems = { "usuń ze schowka" };
		for (int i = 0; i < menuItems.length; i++) {
			// Item ids equal their array index, so the remove entry gets id 0, matching the switch
			// in onContextItemSelected.
			menu.add(0, i, 0, menuItems[i]);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemSelectListener != null) {
			itemSelectListener.onItemSelected(adapter
					.getItem(position));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Done in onStart because getListView needs the fragment's view to exist.
		this.getListView().setOnItemClickListener(this);
		registerForContextMenu(getListView());
	}
}
