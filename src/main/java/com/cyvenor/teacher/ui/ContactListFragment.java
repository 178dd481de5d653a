/*
 * Shows the contacts tab: a list of the contacts stored on the device, plus buttons that open the
 * class screen or the add-friend screen. The list is reloaded from DemoHelper each time the
 * fragment resumes. Tapping a row opens that contact's detail screen, passing its user name as the
 * extra "id".
 */
package com.cyvenor.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvenor.teacher.ui.contacts.AddFriendActivity;
import com.cyvenor.teacher.ui.contacts.ClassActivity;
import com.cyvenor.teacher.ui.contacts.ContactDetailActivity;
import com.easemob.chatuidemo.domain.EaseUser;
import com.example.shiyunteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 通讯录 tab: the class contacts, adding a friend, and the contacts kept by the chat helper.
 */
public class ContactListFragment extends Fragment implements View.OnClickListener {
	private ListView mList;
	/**
	 * Holds the rows in the same order as the adapter's names, so one list position indexes both.
	 */
	private List<EaseUser> mContacts = new ArrayList<EaseUser>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_contacts_fragment_layout, container, false);
		view.findViewById(R.id.contact_class).setOnClickListener(this);
		view.findViewById(R.id.contact_add).setOnClickListener(this);
		mList = (ListView) view.findViewById(R.id.contact_list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), ContactDetailActivity.class).putExtra("id",
						mContacts.get(position).getUsername()));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume, so contacts saved while another screen was in front appear. The
		// row order is whatever order the map's values come in.
		mContacts = new ArrayList<EaseUser>(DemoHelper.getInstance().getContactList().values());
		List<String> names = new ArrayList<String>();
		for (EaseUser user : mContacts) {
			names.add(user.getNick());
		}
		mList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onClick(View v) {
		// Any click other than the class row opens AddFriendActivity.
		startActivity(new Intent(getActivity(), v.getId() == R.id.contact_class ? ClassActivity.class
				: AddFriendActivity.class));
	}
}
