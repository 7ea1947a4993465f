/*
 * Downloads the whole grid list once and keeps every node in grids. Each time a node is opened or
 * closed, it rebuilds a flat visible list and a parallel depths list. Expansion state is stored on
 * the nodes themselves, so showTree always recomputes from grids instead of patching the list. The
 * ArrayAdapter is bound to the visible list object, which is why that same list is cleared and
 * refilled rather than replaced.
 */
package com.renronix.shqwggl.android.gridtree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.api.ServerConstants;
import com.renronix.shqwggl.android.bean.SyncGridBean;
import com.renronix.shqwggl.android.message.SyncGridDataMessage;
import com.renronix.shqwggl.android.ui.BaseActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid picker: shows the tree from sync/grid; tapping a node with children opens or closes it,
 * tapping a leaf (a 网格) returns RESULT_OK with wg_name, wg_id and the ids of its 社区 (sq_id),
 * 办事处 (bsc_id) and 区 (qu_id) ancestors.
 */
public class TreeActivity extends BaseActivity {

	private List<SyncGridBean> grids = new ArrayList<SyncGridBean>();
	private List<SyncGridBean> visible = new ArrayList<SyncGridBean>();
	/**
	 * depths.get(i) is the tree depth of visible.get(i); addVisible fills both lists together, so
	 * they must always stay the same length.
	 */
	private List<Integer> depths = new ArrayList<Integer>();
	private ArrayAdapter<SyncGridBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tree);
		actionBar.setTitle("选择网格");

		adapter = new ArrayAdapter<SyncGridBean>(this,
				android.R.layout.simple_list_item_1, visible) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				SyncGridBean node = getItem(position);
				view.setText((node.hasChild ? (node.expanded ? "－ " : "＋ ") : "") + node.name);
				// Each level indents 40 px on top of a 16 px base, so a depth-2 row starts at 2 ×
				// 40 + 16 = 96 px.
				view.setPadding(depths.get(position) * 40 + 16, view.getPaddingTop(),
						view.getPaddingRight(), view.getPaddingBottom());
				return view;
			}
		};
		ListView listView = (ListView) findViewById(R.id.tree_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SyncGridBean node = visible.get(position);
				if (node.hasChild) {
					// The flag lives on the node, so a branch that was open stays open when an
					// ancestor is closed and reopened.
					node.expanded = !node.expanded;
					showTree();
				} else {
					Intent data = new Intent();
					data.putExtra("wg_name", node.name);
					String[] keys = { "wg_id", "sq_id", "bsc_id", "qu_id" };
					// Walking up from the leaf fills wg_id, sq_id, bsc_id and qu_id with the leaf,
					// its parent, its grandparent and its great-grandparent. The walk stops early
					// once find returns null, so a shallow leaf leaves the upper keys unset.
					for (int i = 0; i < keys.length && node != null; i++) {
						data.putExtra(keys[i], node.id);
						node = find(node.parentId);
					}
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		new GridTask().execute();
	}

	/**
	 * A linear search of grids by id that returns null when no node matches; the ancestor walk
	 * calls it once per level.
	 */
	private SyncGridBean find(String id) {
		for (SyncGridBean node : grids) {
			if (node.id.equals(id)) {
				return node;
			}
		}
		return null;
	}

	/** Lists the roots and, below each expanded node, its children. */
	private void showTree() {
		visible.clear();
		depths.clear();
		addVisible(null, 0);
		adapter.notifyDataSetChanged();
	}

	private void addVisible(SyncGridBean parent, int depth) {
		for (SyncGridBean node : grids) {
			// A null parent selects the roots, meaning nodes without a parent. Otherwise it
			// selects the children whose parentId equals the parent's id. Each chosen node is
			// followed at once by its own subtree when expanded, which gives depth-first order.
			if (parent == null ? !node.hasParent : parent.id.equals(node.parentId)) {
				visible.add(node);
				depths.add(depth);
				if (node.expanded) {
					addVisible(node, depth + 1);
				}
			}
		}
	}

	private class GridTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String res = null;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("access_token", accessToken);
				HttpRequest request = HttpRequest.post(ipPort + ServerConstants.SYNC_GRID_URL)
						.form(data);
				// Any non-200 status or exception leaves res null, and onPostExecute reports that
				// as no connection.
				if (request.code() == 200) {
					res = request.body();
				}
			} catch (Exception e) {
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Crouton.showText(TreeActivity.this, "无法连接服务器", Style.ALERT);
				return;
			}
			SyncGridDataMessage msg = new Gson().fromJson(result, SyncGridDataMessage.class);
			// The tree is replaced only when the code is "200" and grids came back; otherwise the
			// old tree stays and the server's message is shown.
			if ("200".equals(msg.code) && msg.grids != null) {
				grids = msg.grids;
				showTree();
			} else {
				Crouton.showText(TreeActivity.this, msg.msg, Style.ALERT);
			}
		}
	}
}
