/*
 * Shows the saved favourites in a multi-select grid and lets the user delete some of them. The
 * list is read from the JSON file "fileHistory" into list and handed to GridAdapter. After
 * deletions it is written back to that file. updateList repeats the read so the grid can be
 * refreshed from outside.
 */
package com.calrara.driver.fragment;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.adapter.GridAdapter;
import com.calrara.driver.mycollect.Mycollect;
import com.calrara.driver.mycollect.MycollectRsp;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import java.util.ArrayList;

public class MycollectView {
	public static  int COLLECT = 11;
	private GridView mGridView;
	private GridAdapter mGridAdapter;
	private TextView mActionText;
	private View currentView;
	private Mycollect mycollect;
	public Context context;
	private String EDITOR = "删除";
	private String COMPLETE = "完成";
	private boolean enterEditMode = true;
	private RelativeLayout topback;
	private TextView editor;
	private ArrayList<Mycollect> list;

	public MycollectView(View currentView) {
		this.currentView = currentView;
		creatMycollect();

	}
	

	public MycollectView(View currentView, Context context) {
		this.currentView = currentView;
		this.context = context;
		creatMycollect();
	}
	
	/**
	 * Re-reads the file and replaces the adapter's contents, so changes saved elsewhere appear in
	 * the grid.
	 */
	public void updateList(){
		
		readCollectList();
		mGridAdapter.clearList();
		mGridAdapter.updateList(list);
		mGridAdapter.notifyDataSetChanged();
	}

	public void creatMycollect() {
		init();
	}

	public void init() {
		// The list must be read before the adapter is built from it.
		readCollectList();
		mGridView = (GridView) currentView.findViewById(R.id.gridview);
		mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		editor = (TextView) currentView.findViewById(R.id.top_editor);
		topback = (RelativeLayout) currentView.findViewById(R.id.top_view_iconrl);
		mGridAdapter = new GridAdapter(context, list);
		mGridView.setAdapter(mGridAdapter);
		editor.setOnClickListener(click);
	}
	OnClickListener click = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// 完成编辑时删除已选中的收藏并保存
			if(!editor.getText().equals(EDITOR)){
				editor.setText(EDITOR);
				mGridAdapter.seteditor(enterEditMode);
				// Stepping i back after a removal re-checks the element that shifted into slot i.
				// With A and B marked in [A, B, C], A goes at i=0, B then moves to slot 0 and also
				// goes, leaving [C].
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isDelect()){
						list.remove(i);
						i--;
					}
				}
				mGridAdapter.clearList();
				mGridAdapter.updateList(list);
				// The remaining favourites are wrapped in a MycollectRsp and written back as JSON,
				// so the deletions persist.
				MycollectRsp mrsp = new MycollectRsp();
				mrsp.setMycollect(list);
				Utils.saveFile("fileHistory", MycollectRsp.toJSONString(mrsp), false);
				
				mGridAdapter.notifyDataSetChanged();
			}else{
				editor.setText(COMPLETE);
				mGridAdapter.seteditor(enterEditMode);
				mGridAdapter.notifyDataSetChanged();
			}
			// enterEditMode starts true and flips on every click, so seteditor receives alternating
			// values.
			enterEditMode = !enterEditMode;
		}
	};
	
	public void readCollectList(){
		String text = Utils.getFileRead("fileHistory");
		// A missing file, an empty object, an empty string or Contents.EMPTY each give an empty
		// list instead of a parse.
		if (text==null||text.equals("{}")||text.equals("")||text.equals(Contents.EMPTY)) {
			list = new ArrayList<Mycollect>();
			
		}else{
			MycollectRsp mrsp = MycollectRsp.parse(text);
			list = mrsp.getMycollect();
		}
	}
}
